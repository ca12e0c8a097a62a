/*
 * Looks up the device IP on the IO dispatcher, reads the query field from the JSON reply and
 * stores it under user_ip. Any failure is only printed.
 */
package com.talnoza.network.util

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun loadIp() {
    try {
        val result = withContext(Dispatchers.IO) {
            fetchIpFromApi()
        }
        Log.d("com.talnoza.network", "ip接口数据: $result")
        // 解析出 ip 并保存到 MMKV
        val query = JSONObject(result).getString("query")
        Requests.mmkv.encode("user_ip", query)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
