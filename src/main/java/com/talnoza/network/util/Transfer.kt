package com.talnoza.network.util

import com.talnoza.network.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's start-up configuration (server addresses and update info, fields A, B, C, isUpdate,
 * updateUrl) and the version report. getA reads it from the DNS TXT record named by MMKV
 * "txt_domain" (DnsTxtResolver); getA2 fetches it over HTTP in the form GsonParser.parseResponse
 * reads. Each hands the text (or "-1") to the callback.
 */
object Transfer {
    suspend fun updateData(postCallback: PostCallback, url: String) {
        com.talnoza.network.util.updateData(postCallback, url)
    }

    suspend fun getA(postCallback: PostCallback) {
        val domain = Requests.mmkv.decodeString("txt_domain")
        val result = withContext(Dispatchers.IO) {
            try {
                if (domain.isNullOrEmpty()) "-1" else DnsTxtResolver.queryTxt(domain)
            } catch (e: Exception) {
                "-1"
            }
        }
        postCallback.onPostComplete(result)
    }

    suspend fun getA2(postCallback: PostCallback) {
        val result = withContext(Dispatchers.IO) {
            Requests.requestUtil.get(Requests.domain + "api/v1/app/config")
        }
        postCallback.onPostComplete(result)
    }
}
