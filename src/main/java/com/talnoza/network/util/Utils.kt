package com.talnoza.network.util

import android.content.Context
import android.content.res.Configuration
import android.util.Base64
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.talnoza.network.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale

object Utils {
    // Account state, kept in MMKV under the keys the login calls write.
    var token: String
        get() = Requests.mmkv.decodeString("token") ?: ""
        set(value) {
            Requests.mmkv.encode("token", value)
        }

    val username: String
        get() = Requests.mmkv.decodeString("username") ?: ""

    var password: String
        get() = Requests.mmkv.decodeString("password") ?: ""
        set(value) {
            Requests.mmkv.encode("password", value)
        }

    // The device login stores the server's device id as "user_id".
    val deviceID: String
        get() = Requests.mmkv.decodeString("user_id") ?: ""

    var loginStatus: Boolean
        get() = Requests.mmkv.decodeBool("login_status", false)
        set(value) {
            Requests.mmkv.encode("login_status", value)
        }

    // Before any login has stored one, a time long past, so the screen shows the account as expired.
    val expireTime: String
        get() = Requests.mmkv.decodeString("expire_time") ?: "1970-01-01 00:00:00"

    fun getLoginStatusInt(): Int = if (loginStatus) 1 else 0

    fun getIP(): String = Requests.mmkv.decodeString("user_ip") ?: ""

    // The app has no language setting of its own: the system's locale.
    fun getLocale(context: Context): Locale = context.resources.configuration.locales[0]

    fun getDarkModeStatus(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    // Base64 (standard or URL-safe, padding optional) to text; "" when it is not Base64.
    fun decode(text: String): String = try {
        String(Base64.decode(text.trim().replace('-', '+').replace('_', '/'), Base64.NO_WRAP))
    } catch (e: IllegalArgumentException) {
        ""
    }

    // Region names of the node server, kept whole as "server_name" for RoutingActivity.
    suspend fun intServiceName() {
        try {
            val result = withContext(Dispatchers.IO) {
                Requests.requestUtil.get(
                    Requests.mmkv.decodeString("node_url", "http://203.0.113.10:666/api/v1/?") +
                            Requests.hashSignUrl("act=GetServiceName")
                )
            }
            if (JSONObject(result).getInt("code") == 1000) {
                Requests.mmkv.encode("server_name", result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun prepareService(postCallback: PostCallback) {
        com.talnoza.network.util.prepareService(postCallback)
    }

    suspend fun uploadNodeData(body: JSONObject) {
        try {
            val postData = "host=${URLEncoder.encode(body.getString("host"), "UTF-8")}" +
                    "&device_id=${URLEncoder.encode(body.getString("deviceId"), "UTF-8")}"
            withContext(Dispatchers.IO) {
                Requests.requestUtil.post(Requests.domain + "api/v1/node/upload", postData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun prepareTransfer(postCallback: PostCallback) {
        com.talnoza.network.util.prepareTransfer(postCallback)
    }

    suspend fun initIP() {
        loadIp()
    }

    suspend fun initIP(postCallback: PostCallback) {
        loadIpWithCallback(postCallback)
    }

    suspend fun initVisitor(postCallback: PostCallback, data: String) {
        loginDevice(postCallback, data)
    }

    // The install report is sent from the IP lookup's callback, with the IP it found.
    fun initInstalled(lifecycleOwner: LifecycleOwner, android: String) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            loadIpWithCallback(InstallPostCallback(android, lifecycleOwner))
        }
    }
}
