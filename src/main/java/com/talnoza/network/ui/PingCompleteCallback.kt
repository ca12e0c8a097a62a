/*
 * Handles the real-connection ping result and starts the service through
 * V2RayServiceManager.startVService on the first valid result that arrives before the timeout.
 */
package com.talnoza.network.ui

import android.util.Log
import com.talnoza.network.handler.PingCallBack
import com.talnoza.network.handler.V2RayServiceManager
import kotlin.jvm.internal.Ref

/**
 * Ping完成回调，用于处理Ping结果
 */
class PingCompleteCallback(
    private val pingSuccess: Ref.BooleanRef,
    private val hasTimedOut: Ref.BooleanRef,
    private val fragment: MainFragment,
    private val content: String,
    private val language: String,
    private val proxy: String,
    private val host: String
) : PingCallBack {
    override fun onPostComplete(pingResult: Long) {
        // 检查是否成功获取到新的ping值且未超时
        if (pingResult != -1L && !pingSuccess.element && !hasTimedOut.element) {
            Log.d("com.talnoza.network", "真连接ping值: $pingResult")
            // The flag is set before the service starts, so a later result or the timeout sees
            // success and does not act again.
            pingSuccess.element = true
            fragment.host = host
            // 连接成功
            // The blank and false arguments are passed as fixed values on this path.
            V2RayServiceManager.startVService(
                fragment.requireContext(),
                content,
                language,
                proxy,
                "",
                false
            )
        }
    }

}
