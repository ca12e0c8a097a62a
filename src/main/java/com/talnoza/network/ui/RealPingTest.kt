/*
 * Decodes the content into a config and runs a real ping on it in the caller's coroutine context.
 * It then delivers the result to the callback on the main thread.
 */
package com.talnoza.network.ui

import android.util.Log
import com.talnoza.network.handler.AngConfigManager
import com.talnoza.network.handler.PingCallBack
import com.talnoza.network.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun realPingTest(
    content: String,
    fragment: MainFragment,
    pingCallBack: PingCallBack
) {
    try {
        val config = AngConfigManager.getConfig(Utils.decode(content))
        if (config != null) {
            val pingResult = fragment.startRealPing(config)
            withContext(Dispatchers.Main) {
                pingCallBack.onPostComplete(pingResult)
            }
        } else {
            // No callback is made when the config is null or when an exception is thrown.
            Log.d("com.talnoza.network", "realPingTest: config为null")
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
