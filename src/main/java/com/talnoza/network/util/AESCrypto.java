/*
 * Decrypts a Base64 AES/CBC/PKCS5Padding payload and parses the plaintext as JSON, returning a
 * JSONObject or, if that fails, a JSONArray. One overload uses the KEY constant and the other
 * takes the key from the caller. In both, the key's UTF-8 bytes serve as both the AES key and the
 * IV, so the key must encode to exactly 16 bytes, the AES block size, or cipher.init throws. Every
 * failure reaches the caller as an exception.
 */
package com.talnoza.network.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AESCrypto {
    private static final String KEY = "YOUR_16_BYTE_KEY";

    public static Object decrypt(String base64CipherText) throws Exception {
        // 1. 去除空白字符并解码Base64
        String cleaned = base64CipherText.replaceAll("[\\s]+", "");
        byte[] cipherBytes = Base64.decode(cleaned, Base64.DEFAULT);

        // 2. 初始化密钥和初始化向量
        SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(KEY.getBytes(StandardCharsets.UTF_8));

        // 3. 创建解密器并初始化
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        // 4. 执行解密
        byte[] decryptedBytes = cipher.doFinal(cipherBytes);
        String json = new String(decryptedBytes, StandardCharsets.UTF_8);

        // 尝试解析为 JSONObject
        try {
            // The object form is tried first; a top-level array makes it throw JSONException and
            // falls through to the array parse, so callers must check the returned type with
            // instanceof.
            return new JSONObject(json);
        } catch (JSONException e) {
            // 如果失败，尝试解析为 JSONArray
            try {
                return new JSONArray(json);
            } catch (JSONException ex) {
                // 如果两者都失败，抛出异常
                throw new Exception("解密后的字符串不是有效的JSON格式", ex);
            }
        }
    }

    /**
     * Same steps as the one-argument overload, using a caller-supplied key; getBytes("UTF-8")
     * declares UnsupportedEncodingException, which the throws Exception clause covers.
     */
    public static Object decrypt(String base64CipherText, String key) throws Exception {
        // 1. 去除空白字符并解码Base64
        String cleaned = base64CipherText.replaceAll("[\\s]+", "");
        byte[] cipherBytes = Base64.decode(cleaned, Base64.DEFAULT);

        // 2. 初始化密钥和初始化向量
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(key.getBytes("UTF-8"));

        // 3. 创建解密器并初始化
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        // 4. 执行解密
        byte[] decryptedBytes = cipher.doFinal(cipherBytes);
        String json = new String(decryptedBytes, "UTF-8");

        // 尝试解析为 JSONObject
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // 如果失败，尝试解析为 JSONArray
            try {
                return new JSONArray(json);
            } catch (JSONException ex) {
                // 如果两者都失败，抛出异常
                throw new Exception("解密后的字符串不是有效的JSON格式", ex);
            }
        }
    }
}
