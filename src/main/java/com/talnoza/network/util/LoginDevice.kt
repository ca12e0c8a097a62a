/*
 * Logs the device in. The request runs on the IO dispatcher and the reply's data field is
 * decrypted into a JSON object. Its token, device id, expiry and package type are saved to MMKV,
 * and then the decrypted object is passed to the callback. Any failure is printed and the callback
 * is not called.
 */
package com.talnoza.network.util

import com.talnoza.network.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun loginDevice(callback: PostCallback, data: String) {
    try {
        val result = withContext(Dispatchers.IO) {
            fetchDeviceLogin(data)
        }
        val decryptedData = AESCrypto.decrypt(JSONObject(result).getString("data")) as JSONObject
        // 获取 token、user_id、过期时间、会员等级
        val token = decryptedData.getString("token")
        // user_id is filled from the reply's device_id field.
        val userId = decryptedData.getString("device_id")
        val expireTime = decryptedData.getString("expired_time")
        // All four reads happen before any write, so a missing field or a non-numeric package_type
        // throws before anything is saved.
        val vipGrade = decryptedData.getInt("package_type")
        // 保存token
        Requests.mmkv.encode("token", token)
        // 保存user_id
        Requests.mmkv.encode("user_id", userId)
        // 保存过期时间
        Requests.mmkv.encode("expire_time", expireTime)
        // 保存会员等级
        Requests.mmkv.encode("vip_grade", vipGrade)
        // 设置登录状态为未登录
        Utils.loginStatus = false
        // 通过回调返回解密后的设备登录数据
        callback.onPostComplete(decryptedData.toString())
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
