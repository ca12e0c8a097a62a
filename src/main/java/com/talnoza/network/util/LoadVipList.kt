/*
 * Fetches the VIP list off the main thread and decrypts the reply's data field with AESCrypto. It
 * caches the resulting array as a string under vip_list and logs each entry. Errors are printed
 * and leave any earlier cached list in place.
 */
package com.talnoza.network.util

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun loadVipList() {
    try {
        val result = withContext(Dispatchers.IO) {
            fetchVipList()
        }
        Log.d("com.talnoza.network", "getVipList: $result")
        val encryptedData = JSONObject(result).getString("data")
        // The cast throws if decryption yields anything other than a JSONArray; the catch absorbs
        // this before anything is saved.
        val decryptedData = AESCrypto.decrypt(encryptedData) as JSONArray

        // 保存到 MMKV
        Requests.mmkv.encode("vip_list", decryptedData.toString())

        // 遍历保存的 VIP 列表
        for (i in 0 until decryptedData.length()) {
            Log.d("com.talnoza.network", "getVipList: ${decryptedData.getJSONObject(i)}")
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
