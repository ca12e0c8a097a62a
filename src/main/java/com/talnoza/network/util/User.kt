/*
 * Builds URL-encoded form bodies for login, logout and password change and posts them through the
 * private post helper, which runs the blocking request on Dispatchers.IO. register and signIn pass
 * straight to the top-level functions of the same names in this package.
 */
package com.talnoza.network.util

import com.talnoza.network.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder

/**
 * Account calls; each hands the server's answer (or "-1") to the callback on the caller's thread.
 */
object User {
    suspend fun login(
        account: String,
        password: String,
        deviceID: String,
        channelSource: String,
        ip: String,
        version: String,
        isMobile: Boolean,
        postCallback: PostCallback
    ) {
        // Each text field goes through enc so that an '&' or '=' inside a password cannot split
        // the form; isMobile is written as true or false.
        val postData = "account=${enc(account)}&password=${enc(password)}&device_id=${enc(deviceID)}" +
                "&channel=${enc(channelSource)}&ip=${enc(ip)}&version=${enc(version)}&is_mobile=$isMobile"
        post("api/v1/auth/login", postData, postCallback)
    }

    suspend fun register(account: String, password: String, deviceID: String, postCallback: PostCallback) {
        com.talnoza.network.util.register(account, password, deviceID, postCallback)
    }

    suspend fun logOut(postCallback: PostCallback) {
        post("api/v1/auth/logout", "", postCallback)
    }

    suspend fun modifyPwd(newPassword: String, postCallback: PostCallback) {
        post("api/v1/user/password", "password=${enc(newPassword)}", postCallback)
    }

    suspend fun signIn(postCallback: PostCallback) {
        com.talnoza.network.util.signIn(postCallback)
    }

    private fun enc(value: String): String = URLEncoder.encode(value, "UTF-8")

    /**
     * If the request or the callback throws, the trace is printed and the callback gets nothing.
     */
    private suspend fun post(path: String, postData: String, postCallback: PostCallback) {
        try {
            val result = withContext(Dispatchers.IO) {
                Requests.requestUtil.post(Requests.domain + path, postData)
            }
            postCallback.onPostComplete(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
