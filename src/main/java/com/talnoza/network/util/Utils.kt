package com.talnoza.network.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.Base64
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.talnoza.network.R
import com.talnoza.network.bean.NavigateItem
import com.talnoza.network.handler.PostCallback
import com.talnoza.network.ui.CustomDialog
import com.talnoza.network.ui.EventCustomDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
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
    suspend fun initServiceName() {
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

    // One button (the right one) or two; each button closes the dialog after its listener.
    fun showDialog(context: Context, title: String, content: String, button: String, listener: View.OnClickListener) {
        val dialog = CustomDialog(context, R.style.AlertDialogStyle)
        dialog.setTitle(title)
        dialog.setContent(content)
        dialog.setLeftButtonText(null)
        dialog.setRightButtonText(button)
        dialog.setRightButtonClickListener(listener)
        dialog.showDialog()
    }

    fun showDialog(
        context: Context, title: String, content: String, leftButton: String, rightButton: String,
        leftListener: View.OnClickListener, rightListener: View.OnClickListener
    ) {
        val dialog = CustomDialog(context, R.style.AlertDialogStyle)
        dialog.setTitle(title)
        dialog.setContent(content)
        dialog.setLeftButtonText(leftButton)
        dialog.setRightButtonText(rightButton)
        dialog.setLeftButtonClickListener(leftListener)
        dialog.setRightButtonClickListener(rightListener)
        dialog.showDialog()
    }

    fun showEventDialog(context: Context, title: String, content: String, button: String, listener: View.OnClickListener) {
        val dialog = EventCustomDialog(context, R.style.AlertDialogStyle)
        dialog.setTitle(title)
        dialog.setContent(content)
        dialog.setLeftButtonText(null)
        dialog.setRightButtonText(button)
        dialog.setRightButtonClickListener(listener)
        dialog.showDialog()
    }

    fun dp(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()

    private val flags = mapOf(
        "美国" to R.drawable.us, "日本" to R.drawable.jp, "香港" to R.drawable.hk, "新加坡" to R.drawable.sg,
        "台湾" to R.drawable.tw, "韩国" to R.drawable.kr, "英国" to R.drawable.gb, "德国" to R.drawable.de,
        "法国" to R.drawable.fr, "加拿大" to R.drawable.ca, "澳大利亚" to R.drawable.au, "俄罗斯" to R.drawable.ru,
        "荷兰" to R.drawable.nl, "印度" to R.drawable.`in`, "泰国" to R.drawable.th, "越南" to R.drawable.vn,
        "马来西亚" to R.drawable.my, "菲律宾" to R.drawable.ph, "印度尼西亚" to R.drawable.id, "土耳其" to R.drawable.tr,
        "澳门" to R.drawable.mo, "中国" to R.drawable.cn, "巴西" to R.drawable.br, "阿根廷" to R.drawable.ar,
        "墨西哥" to R.drawable.mx, "意大利" to R.drawable.it, "西班牙" to R.drawable.es, "瑞士" to R.drawable.ch,
        "瑞典" to R.drawable.se, "阿联酋" to R.drawable.ae, "乌克兰" to R.drawable.ua, "以色列" to R.drawable.il,
        "新西兰" to R.drawable.nz, "爱尔兰" to R.drawable.ie, "波兰" to R.drawable.pl, "芬兰" to R.drawable.fi
    )

    // Region name to its flag; "智能选择" and unknown regions get the app's own icon.
    fun getImgResId(name: String): Int = flags[name] ?: R.drawable.ic_stat_name

    // The links of the navigation sheet.
    fun initializeData(): List<NavigateItem> = listOf(
        NavigateItem("Google", R.drawable.google, "https://www.google.com"),
        NavigateItem("YouTube", R.drawable.youtube, "https://www.youtube.com"),
        NavigateItem("Facebook", R.drawable.facebook, "https://www.facebook.com"),
        NavigateItem("X", R.drawable.x, "https://x.com"),
        NavigateItem("Instagram", R.drawable.instagram, "https://www.instagram.com"),
        NavigateItem("WhatsApp", R.drawable.whatsapp, "https://www.whatsapp.com"),
        NavigateItem("Telegram", R.drawable.tg, "https://telegram.org"),
        NavigateItem("ChatGPT", R.drawable.chatgpt, "https://chatgpt.com"),
        NavigateItem("Gmail", R.drawable.gmail, "https://mail.google.com"),
        NavigateItem("Reddit", R.drawable.reddit, "https://www.reddit.com"),
        NavigateItem("Wikipedia", R.drawable.wikipedia, "https://www.wikipedia.org"),
        NavigateItem("Snapchat", R.drawable.snapchat, "https://www.snapchat.com")
    )

    // Times as the server writes them, "yyyy-MM-dd HH:mm:ss"; an unreadable time counts as outside.
    fun isCurrentTimeBetween(start: String, end: String): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val now = System.currentTimeMillis()
        return try {
            now >= sdf.parse(start)!!.time && now <= sdf.parse(end)!!.time
        } catch (e: Exception) {
            false
        }
    }

    // Page ads show unless the server switched ads off (ad_show 0, stored by getAdUrl).
    fun hasReachedAd(): Boolean = Requests.mmkv.decodeInt("ad_show", 1) != 0

    fun isStartNewEvent(): Boolean = Requests.mmkv.decodeBool("is_new_event", false)

    // Which of the two ad pairs (ad_url / ad_url_2) is used: they take turns by day.
    val currentState: Boolean
        get() = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 2 == 0

    // Log out locally: the account's keys are emptied; the device id stays and the visitor login on
    // resume writes expiry and grade anew.
    fun clearUserInform() {
        for (key in arrayOf("username", "password", "token")) Requests.mmkv.encode(key, "")
        Requests.mmkv.encode("vip_grade", 0)
        loginStatus = false
    }

    fun openUri(context: Context, uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
