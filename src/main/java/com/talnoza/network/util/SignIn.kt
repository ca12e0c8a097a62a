/*
 * Performs the daily sign-in with an empty POST body, logs the reply and forwards it to the
 * callback.
 */
package com.talnoza.network.util

import android.util.Log

import com.talnoza.network.handler.PostCallback
import com.talnoza.network.util.Requests.domain
import com.talnoza.network.util.Requests.requestUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 用户签到
 */
suspend fun signIn(
    postCallback: PostCallback,
) {
    try {
        val postData = ""

        val result = withContext(Dispatchers.IO) {
            requestUtil.post(domain + "api/v1/user/sign/daily", postData)
        }
        // Logged before the callback, so the result is recorded even if the callback throws.
        Log.d("com.talnoza.network","签到结果: $result")
        postCallback.onPostComplete(result)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
