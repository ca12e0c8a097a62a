/*
 * Posts the fixed version string as a version form field to a caller-supplied URL and passes the
 * reply to the callback.
 */
package com.talnoza.network.util

import com.talnoza.network.handler.PostCallback
import com.talnoza.network.util.Requests.requestUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 更新版本号
 */
suspend fun updateData(
    postCallback: PostCallback,
    url : String
) {
    try {
        val version = "1.3.26"
        val postData = "version=$version"

        val result = withContext(Dispatchers.IO) {
            // The caller's url is used as-is, with no domain prefix or signing.
            requestUtil.post(url, postData)
        }
        postCallback.onPostComplete(result)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
