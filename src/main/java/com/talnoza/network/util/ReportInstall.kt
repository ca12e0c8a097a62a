/*
 * Sends the install report on the IO dispatcher and stores first_open as true only when the
 * reply's code is 1000. The reply is logged, and errors are printed.
 */
package com.talnoza.network.util

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun reportInstall(data: String) {
    try {
        val result = withContext(Dispatchers.IO) {
            fetchInstallResult(data)
        }
        // Any other code leaves first_open unchanged. A reply without a code field throws and
        // skips the log.
        if (JSONObject(result).getInt("code") == 1000) {
            Requests.mmkv.encode("first_open", true)
        }
        Log.d("com.talnoza.network", "安装结果: $result")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
