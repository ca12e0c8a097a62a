package com.talnoza.network.util

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * Blocking HTTP calls; run them on Dispatchers.IO. Each returns the response body, or "-1" when
 * the request could not be made. The stored token, when there is one, goes along as a Bearer token.
 */
class RequestUtil {
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    fun get(url: String): String = call(Request.Builder().url(url).get())

    fun post(url: String, form: String): String =
        call(Request.Builder().url(url).post(form.toRequestBody(FORM)))

    fun delete(url: String): String = call(Request.Builder().url(url).delete())

    private fun call(builder: Request.Builder): String {
        return try {
            val token = Utils.token
            if (token.isNotEmpty()) builder.header("Authorization", "Bearer $token")
            client.newCall(builder.build()).execute().use { it.body?.string() ?: "-1" }
        } catch (e: Exception) {
            e.printStackTrace()
            "-1"
        }
    }

    private companion object {
        val FORM = "application/x-www-form-urlencoded".toMediaType()
    }
}
