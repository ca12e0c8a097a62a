/*
 * Looks up the IP like loadIp but also passes it on. The parsed query goes to the callback first
 * and is then saved under user_ip; any failure sends the fallback string to the callback instead.
 */
package com.talnoza.network.util

import android.util.Log
import com.talnoza.network.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun loadIpWithCallback(callback: PostCallback) {
    try {
        val result = withContext(Dispatchers.IO) {
            fetchIpFromApiV2()
        }
        Log.d("com.talnoza.network", "ip接口数据V2: $result")
        // A reply without a query field throws here, so the callback receives the fallback instead
        // of a partial value.
        val query = JSONObject(result).getString("query")
        // 调用传入的回调，并将结果通过回调返回
        callback.onPostComplete(query)
        // 将结果保存到 MMKV
        Requests.mmkv.encode("user_ip", query)
    } catch (e: Exception) {
        // 失败时通过回调返回未知 ip
        callback.onPostComplete("未知ip")
        e.printStackTrace()
    }
}
