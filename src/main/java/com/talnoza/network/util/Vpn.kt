package com.talnoza.network.util

import com.talnoza.network.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Addresses, plans, events and ads from the server. The address calls keep what they get in MMKV
 * under the keys the screens read; the others hand the answer (or "-1") to the callback.
 */
object Vpn {
    suspend fun getUrl() {
        save("api/v1/app/urls", "website_url", "online_url")
    }

    suspend fun getNodeUrl() {
        save("api/v1/app/nodes", "node_url", "node_url_country", "node_transfer")
    }

    suspend fun getVipList() {
        loadVipList()
    }

    suspend fun getActiveEvent(postCallback: PostCallback) {
        get("api/v1/event/active", postCallback)
    }

    suspend fun getActiveNewEvent(postCallback: PostCallback) {
        get("api/v1/event/new", postCallback)
    }

    suspend fun getAdUrl() {
        save("api/v1/app/ads", "ad_show", "ad_start", "ad_url", "ad_url_2", "ad_intent_url", "ad_intent_url_2")
    }

    suspend fun getPageAds(postCallback: PostCallback) {
        get("api/v1/ads/page", postCallback)
    }

    private suspend fun get(path: String, postCallback: PostCallback) {
        try {
            val result = withContext(Dispatchers.IO) {
                Requests.requestUtil.get(Requests.domain + path)
            }
            postCallback.onPostComplete(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Keys missing from the answer keep their stored value; numbers and flags keep their type.
    private suspend fun save(path: String, vararg keys: String) {
        try {
            val result = withContext(Dispatchers.IO) {
                Requests.requestUtil.get(Requests.domain + path)
            }
            val data = AESCrypto.decrypt(JSONObject(result).getString("data")) as JSONObject
            for (key in keys) {
                when (val value = data.opt(key)) {
                    null -> {}
                    is Int -> Requests.mmkv.encode(key, value)
                    is Boolean -> Requests.mmkv.encode(key, value)
                    else -> Requests.mmkv.encode(key, value.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
