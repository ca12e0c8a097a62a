/*
 * Sends order creation, order status lookup and log upload to the server. Each method builds its
 * URL and form or query and hands a blocking request to the shared call helper, which runs it on
 * Dispatchers.IO and then invokes the callback on the caller's dispatcher.
 */
package com.talnoza.network.util

import com.talnoza.network.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder

/**
 * Orders and log upload; each hands the server's answer (or "-1") to the callback.
 */
object Order {
    /**
     * payType is URL-encoded; packageLevel is an Int, so it needs no encoding.
     */
    suspend fun payOrder(packageLevel: Int, payType: String, postCallback: PostCallback) {
        call(postCallback) {
            Requests.requestUtil.post(
                Requests.domain + "api/v1/order/create",
                "package_level=$packageLevel&pay_type=${URLEncoder.encode(payType, "UTF-8")}"
            )
        }
    }

    suspend fun getOrderResult(postCallback: PostCallback, payOrder: String) {
        call(postCallback) {
            Requests.requestUtil.get(
                Requests.domain + "api/v1/order/result?order_number=${URLEncoder.encode(payOrder, "UTF-8")}"
            )
        }
    }

    suspend fun uploadLog(logContent: String, postCallback: PostCallback) {
        call(postCallback) {
            Requests.requestUtil.post(
                Requests.domain + "api/v1/log/upload",
                "content=${URLEncoder.encode(logContent, "UTF-8")}"
            )
        }
    }

    /**
     * An exception from the request or from the callback is printed and swallowed, so the callback
     * may never be called.
     */
    private suspend fun call(postCallback: PostCallback, request: () -> String) {
        try {
            val result = withContext(Dispatchers.IO) { request() }
            postCallback.onPostComplete(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
