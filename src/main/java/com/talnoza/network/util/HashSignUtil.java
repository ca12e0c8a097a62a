/*
 * Adds a timestamp in Unix seconds and a SHA-256 signature to a query string. The signature is the
 * hex digest of the query plus timestamp, with SECRET_KEY appended directly.
 */
package com.talnoza.network.util;

import android.util.Log;

import java.security.MessageDigest;

public class HashSignUtil {
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public static String createSign(String query) {
        long timestamp = System.currentTimeMillis() / 1000;
        Log.d("com.talnoza.network", "系统签名时间: " + timestamp);

        // Example: "a=1" at time T becomes "a=1&timestamp=T", and the signature covers that string
        // followed by the secret.
        String signedPart = query + "&timestamp=" + timestamp;

        String sign = sha256(signedPart + SECRET_KEY);
        return signedPart + "&sign=" + sign;
    }

    public static String sha256(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] b = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte value : b) {
                String hex = Integer.toHexString(0xff & value);
                // Pads single-digit bytes, so the digest is always 64 hex characters.
                if (hex.length() == 1) sb.append('0');
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException("SHA256加密失败", e);
        }
    }
}
