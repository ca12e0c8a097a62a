/*
 * Fetches the node list for the stored server choice on the IO dispatcher and passes the raw
 * response to the callback.
 */
package com.talnoza.network.util

import com.talnoza.network.handler.PostCallback
import com.talnoza.network.util.Requests.hashSignUrl
import com.talnoza.network.util.Requests.mmkv
import com.talnoza.network.util.Requests.requestUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取服务列表
 */
suspend fun prepareService(
    postCallback: PostCallback
) {
    try {
        val nodeSelect = mmkv.decodeString("select_server", "智能选择")

        // The default choice asks for all nodes with GetNodeAll, and it also applies when nothing
        // is stored. Any other stored value is appended after the signed query as the language
        // parameter.
        val nodeUrl : String = if (nodeSelect == "智能选择"){
            mmkv.decodeString("node_url", "http://203.0.113.10:666/api/v1/?") + hashSignUrl("act=GetNodeAll")
        }else {
            mmkv.decodeString("node_url_country", "http://203.0.113.10:666/api/v1/?")+
                    hashSignUrl("act=GetNodeQuery") +"&language=" +
                    nodeSelect
        }

        val result = withContext(Dispatchers.IO) {
            requestUtil.get(nodeUrl)
        }

        // Exceptions skip this call, so the callback is not told of failures.
        postCallback.onPostComplete(result)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
