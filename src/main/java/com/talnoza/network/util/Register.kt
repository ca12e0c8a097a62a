package com.talnoza.network.util

import com.talnoza.network.handler.PostCallback
import com.talnoza.network.util.Requests.domain
import com.talnoza.network.util.Requests.requestUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 用户注册
 */
suspend fun register(
    account: String,
    password: String,
    deviceID: String,
    postCallback: PostCallback,
) {
    try {
        val postData = "account=$account&password=$password&device_id=$deviceID"

        val result = withContext(Dispatchers.IO) {
            requestUtil.post(domain + "api/v1/auth/register", postData)
        }

        postCallback.onPostComplete(result)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
