package com.talnoza.network.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.Settings
import com.talnoza.network.handler.V2RayServiceManager
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

/**
 * Arrays are var at top level, so any caller may replace the domain lists at runtime.
 */
public var default_random_domain = arrayOf("https://www.random-a.example:20000", "https://www.random-b.example:20000", "https://www.random-c.example:20000")

public var default_backup_domain = arrayOf("https://www.backup-a.example:20000", "https://www.backup-b.example:20000", "https://www.backup-c.example:20000")

public var lastCheckToken:Int = 0

public var lastGetUpdate:Int = 0

/**
 * The older generation's server calls and local values. The server calls block: run them off the
 * main thread. Each returns the reply text, or "" when no base answered.
 */
object CommUrlApi {
    private const val INFO_INTERVAL = 60
    private const val UPDATE_INTERVAL = 300

    fun getLocalKV(context: Context, key: String): String =
        context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE).getString(key, "").toString()

    fun setLocalKV(context: Context, key: String, value: String) {
        context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE).edit().putString(key, value).commit()
    }

    fun isLogin(context: Context): Boolean = getLocalKV(context, "user_token") != ""

    fun isVip(context: Context): Boolean = isLogin(context) && (getLocalKV(context, "user_level").toIntOrNull() ?: 0) >= 2 &&
            (getLocalKV(context, "user_endtime").toLongOrNull() ?: 0) > System.currentTimeMillis() / 1000

    fun getVersionName(context: Context): String =
        "${context.packageManager.getPackageInfo(context.packageName, 0).versionName}"

    /** The install's id, kept under SUB_UNICODE as AngApplication's NoticeTask keeps it. */
    @SuppressLint("HardwareIds")
    private fun deviceId(context: Context): String {
        var id = getLocalKV(context, "SUB_UNICODE")
        if (id == "") {
            id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) + Build.SERIAL
            setLocalKV(context, "SUB_UNICODE", id)
        }
        return id
    }

    private fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

    /** url with the fields every request of this API carries, then opt (which starts with &). */
    fun build_url(context: Context, url: String, opt: String): String =
        url + (if (url.contains("?")) "&" else "?") + "platform=android&ver=" + enc(getVersionName(context)) +
                "&deviceid=" + enc(deviceId(context)) + "&token=" + enc(getLocalKV(context, "user_token")) + opt

    /** The local value api_host (runs on this machine, tests) or else the built-in domains, random ones first. */
    private fun request(context: Context, path: String, form: String?): String {
        val host = getLocalKV(context, "api_host")
        val bases = if (host != "") listOf(host) else default_random_domain.toList().shuffled() + default_backup_domain
        for (base in bases) {
            val ret = http(build_url(context, base.trimEnd('/') + path, ""), form)
            if (ret != "") return ret
        }
        return ""
    }

    /** GET, or POST of a form when there is one. */
    private fun http(url: String, form: String?): String = try {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 10000
        conn.readTimeout = 15000
        if (form != null) {
            conn.doOutput = true
            conn.outputStream.use { it.write(form.toByteArray()) }
        }
        conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    /** Keeps each field of a reply's data under its own local key; returns the reply's code (-1 if unreadable). */
    private fun store(context: Context, result: String): Int = try {
        val obj = JSONObject(result)
        if (obj.optInt("code", -1) == 0) {
            val data = obj.getJSONObject("data")
            data.keys().forEach { setLocalKV(context, it, data.get(it).toString()) }
        }
        obj.optInt("code", -1)
    } catch (e: JSONException) {
        -1
    }

    fun getInfo(context: Context): String = request(context, "/myapi/info", null)

    fun getUserInfo(context: Context): String = request(context, "/myapi/userinfo", null)

    fun updateInfo(context: Context, result: String) {
        store(context, result)
    }

    /** A token the server no longer knows (401) logs out here too. */
    fun updateUserInfo(context: Context, result: String) {
        if (store(context, result) == 401) clearUser(context)
    }

    fun doLogin(context: Context, account: String, verify: String, passwd: String): String =
        request(context, "/myapi/login", "account=${enc(account)}&verify=${enc(verify)}&passwd=${enc(passwd)}")

    fun doRegister(context: Context, account: String, verify: String, passwd: String): String =
        request(context, "/myapi/register", "account=${enc(account)}&verify=${enc(verify)}&passwd=${enc(passwd)}")

    fun sendVerify(context: Context, phone: String): String = request(context, "/myapi/verify", "phone=${enc(phone)}")

    private fun clearUser(context: Context) {
        for (key in arrayOf("user_token", "user_level", "level_name", "user_endtime", "user_nick")) setLocalKV(context, key, "")
    }

    /** Ends the session here at once; the server is told, and the visitor's info fetched, in the background. */
    fun logout(context: Context) {
        val form = "token=" + enc(getLocalKV(context, "user_token"))
        clearUser(context)
        Thread {
            request(context, "/myapi/logout", form)
            updateInfo(context, getInfo(context))
        }.start()
    }

    fun bindRecomm(context: Context, recomm_code: String): String = request(context, "/myapi/bind", "recomm_code=${enc(recomm_code)}")

    fun getRules(context: Context): String = request(context, "/myapi/rules", null)

    fun getNodeList(context: Context, action: String): String = request(context, "/myapi/nodes?type=${enc(action)}", null)

    /** The node chosen in LineActivity (area_id, country_id), or "" when the server refuses it. */
    fun getNode(context: Context): String = try {
        val obj = JSONObject(request(context, "/myapi/node?id=${enc(getLocalKV(context, "area_id"))}&cid=${enc(getLocalKV(context, "country_id"))}", null))
        if (obj.optInt("code", -1) == 0) obj.getString("node") else ""
    } catch (e: JSONException) {
        ""
    }

    /** Connects to the node as the current generation does: its link (Base64) and, for a label, the chosen area's name. */
    fun switchNode(context: Context, node: String) {
        V2RayServiceManager.startVService(context, node, getLocalKV(context, "area_name"), "0", "", false)
    }

    fun getVipList(context: Context, action: String): String = request(context, "/myapi/vips?type=${enc(action)}", null)

    fun getAction(context: Context, url: String): String = http(build_url(context, url, ""), null)

    fun postContents(context: Context, url: String, body: String): String = http(url, body)

    /** Refreshes the user's info, at most once a minute, when logged in. */
    fun getMyInfoInterval(context: Context) {
        val now = (System.currentTimeMillis() / 1000).toInt()
        if (isLogin(context) && lastCheckToken + INFO_INTERVAL <= now) {
            lastCheckToken = now
            InfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context)
        }
    }

    /** Refreshes the app's info (lines, plans, links, share and ad values), at most once in five minutes. */
    fun getUpdateInterval(context: Context) {
        val now = (System.currentTimeMillis() / 1000).toInt()
        if (lastGetUpdate + UPDATE_INTERVAL <= now) {
            lastGetUpdate = now
            Thread { updateInfo(context, getInfo(context)) }.start()
        }
    }

    class InfoTask : AsyncTask<Context, Void, String>() {
        override fun doInBackground(vararg params: Context): String {
            val context = params[0]
            return if (isLogin(context)) getUserInfo(context).also { updateUserInfo(context, it) }
            else getInfo(context).also { updateInfo(context, it) }
        }
    }

    /** In the browser. */
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** In the app's WebActivity, without a title. */
    fun openCustomUrl(context: Context, url: String) {
        context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", "")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun openCustomUrlnew(activity: Activity, url: String, requestCode: Int) {
        openWebUrl(activity, "", url, requestCode)
    }

    fun openWebUrl(activity: Activity, title: String, url: String, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, WebActivity::class.java).putExtra("url", url).putExtra("title", title), requestCode)
    }

    fun canOpenUrl(context: Context, url: String): Boolean =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(context.packageManager) != null
}
