/*
 * Registers an account by posting form-encoded credentials and device ID to the auth register
 * endpoint, then passes the reply to the callback.
 */
package com.talnoza.network.util

import com.talnoza.network.handler.PostCallback
import com.talnoza.network.util.Requests.domain
import com.talnoza.network.util.Requests.requestUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder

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
        // Each value is URL-encoded so characters like & or = in a password cannot split the form
        // fields.
        val postData = "account=${URLEncoder.encode(account, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&device_id=${URLEncoder.encode(deviceID, "UTF-8")}"

        val result = withContext(Dispatchers.IO) {
            requestUtil.post(domain + "api/v1/auth/register", postData)
        }

        postCallback.onPostComplete(result)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
