/*
 * Requests forward-node information from the stored node_transfer base URL with a signed GetPorxy
 * query, run on the IO dispatcher.
 */
package com.talnoza.network.util

import com.talnoza.network.handler.PostCallback
import com.talnoza.network.util.Requests.hashSignUrl
import com.talnoza.network.util.Requests.mmkv
import com.talnoza.network.util.Requests.requestUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取转发节点信息
 */
suspend fun prepareTransfer(
    postCallback: PostCallback
) {
    try {

        val result = withContext(Dispatchers.IO) {
            requestUtil.get(
                mmkv.decodeString("node_transfer", "http://203.0.113.10:666/api/v1/?") +
                        hashSignUrl("act=GetPorxy")
            )
        }

        // Only reached on success; a thrown exception is printed and the callback is not invoked.
        postCallback.onPostComplete(result)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
