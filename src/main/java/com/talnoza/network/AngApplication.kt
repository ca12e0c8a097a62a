/*
 * Tracks when the app moves between the foreground and the background, and on each return
 * refreshes remote data and may open a loading screen for a cached ad. A lifecycle callback counts
 * started activities. When the count reaches zero the app is marked as in background, and the next
 * activity start runs back2App. A throttled NoticeTask fetches a notice from a URL kept in shared
 * preferences and stores the response fields there, raising the global isNeedShowNotice when the
 * notice id changes. All timestamps are whole seconds since the epoch.
 */
package com.talnoza.network

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log

import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager

import com.tencent.mmkv.MMKV
import com.talnoza.network.ui.CommUrlApi
import com.talnoza.network.ui.LoadingActivity

import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Minimum gap, in seconds, between two notice fetches; it is compared against epoch seconds.
 */
const val NOTICE_INTERVAL = 300 // 静默期

/**
 * Starts true and is set to true again by getUpdate whenever the server sends a new notice id.
 */
var isNeedShowNotice = true
/**
 * Epoch seconds compared in back2App against the reload interval; while it is 0, the interval
 * check passes at any current time.
 */
var lastReloadAd = 0
var lastDownloadAd = 0

open class AngApplication : MultiDexApplication() {
    companion object{
        const val PREF_LAST_VERSION = "pref_last_version"
    }

    /**
     * 是否首次运行（用于版本更新）
     */
    var firstRun = false
        private set

    /**
     * Number of activities between onStart and onStop; zero means nothing is visible.
     */
    private var appCount:Int = 0
    /**
     * Set by leaveApp and cleared by back2App, so back2App runs once per return to the foreground.
     */
    private var isRunInBackground:Boolean = false
    /**
     * Epoch seconds of the last NoticeTask launch; the initial 0 lets the first check pass.
     */
    private var lastLoadNotice:Int = 0

    override fun onCreate() {
        super.onCreate()
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // 与已记录的版本号不同即视为首次运行
        firstRun = defaultSharedPreferences.getInt(PREF_LAST_VERSION, 0) != 3361310
        // The constant is written back only when it differs, so firstRun is true on the first
        // launch and stays false until the stored value changes.
        if(firstRun){
            defaultSharedPreferences.edit().putInt(PREF_LAST_VERSION, 3361310).apply()
        }
        MMKV.initialize(this)
        initBackgroundCallBack()
    }

    private fun initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val now = (System.currentTimeMillis() / 1000).toInt()
                // With lastLoadNotice 1000, a call at 1299 is skipped and a call at 1300 starts a
                // fetch; the timestamp is updated before the task runs.
                if (lastLoadNotice + NOTICE_INTERVAL <= now) {
                    lastLoadNotice = now
                    NoticeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
                // When one activity hands over to another, the new one starts before the old one
                // stops, so the count never reaches zero during the switch.
                appCount++
                if (isRunInBackground) {
                    back2App(activity)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
                appCount--
                if (appCount == 0) {
                    leaveApp(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
            }

        })
    }

    private fun back2App(activity: Activity) {
        // 计算时间间隔
        isRunInBackground = false
        val now = (System.currentTimeMillis() / 1000).toInt()
        // 通知
        if (lastLoadNotice + NOTICE_INTERVAL <= now) {
            lastLoadNotice = now
            NoticeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity)
        }
        CommUrlApi.getMyInfoInterval(this)
        CommUrlApi.getUpdateInterval(this)
        // VIP users skip the ad reload, though the two refresh calls above still run for them.
        if(CommUrlApi.isVip(this)){ return }
        var loadInterval = CommUrlApi.getLocalKV(this, "reload_interval")
        // reload_interval is read as seconds and defaults to 60 when empty.
        var interval = if (loadInterval is String && loadInterval != "") {
            loadInterval.toInt()
        } else {
            60
        }
        if(lastReloadAd + interval > now){ return }
        // 刷新资源
        val reload = CommUrlApi.getLocalKV(this, "reload_ad")
        Log.e("TAG", "reload:$reload")
        // ads_mode is set before the reload check, so it is written even when no ad is shown.
        CommUrlApi.setLocalKV(this, "ads_mode", "1")
        // Reload needs a non-empty, nonzero integer string in reload_ad.
        if (reload != ""  && reload.toInt() != 0) {
            val loops = CommUrlApi.getLocalKV(this, "ads_loops")
            // ads_loops holds a JSON array of objects that each carry an id.
            val msg = JSONArray(loops)
            var adsID = ""
            if (msg.length() > 0) {
                // Picks the first entry whose cache file exists, e.g. id 7 maps to
                // cacheDir/sub/ads_7.
                for (i in 0..(msg.length() - 1)) {
                    val jsonObj = JSONObject(msg.get(i).toString())
                    val fileName = cacheDir.toString() + File.separator + "sub" + File.separator + "ads_" + "${jsonObj.get("id")}"
                    val file = File(fileName)
                    if (file.exists()) {
                        adsID = jsonObj.get("id").toString()
                        break
                    }
                }
            }
            if (adsID != "") {
                // The found id is not passed in the intent; it is only logged below.
                val intent = Intent(activity, LoadingActivity::class.java)
                activity.startActivity(intent)
            }
            Log.e("TAG", "back2app id:" + adsID)
        }
    }

    /**
     * Runs when the last started activity stops and arms back2App for the next start.
     */
    private fun leaveApp(context: Context) {
        isRunInBackground = true
        CommUrlApi.getMyInfoInterval(context)
        CommUrlApi.getUpdateInterval(context)
    }

    /**
     * Runs getUpdate on the thread pool. The lateinit fields context and jsonObj are set during
     * doInBackground and getUpdate, so they can't be read earlier. The lint suppression covers
     * reading Build.SERIAL in getUniqueId.
     */
    @SuppressLint("HardwareIds")
    class NoticeTask : AsyncTask<Context, Void, String>() {

        override fun onPreExecute() {
        }

        override fun doInBackground(vararg params: Context): String {
            // Must be assigned first, because the context field is lateinit.
            context = params[0]

            // An empty api_notice means no notice endpoint has been stored, so nothing is fetched.
            val api = getLocalKV(context, "api_notice")
            if(api==""){
                return ""
            }
            // The response is used only for its side effects on preferences, and the task's result
            // is always empty.
            getUpdate(params[0], api);

            return ""
        }

        override fun onPostExecute(result: String) {
        }

        // 应用版本
        fun getVersionName(context: Context): String {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return "${packageInfo.versionName}"
        }

        // 设备唯一标识
        fun getUniqueId(context: Context): String {
            // The id is built once and cached under SUB_UNICODE, and later calls return the stored
            // value.
            val sp = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
            val deviceid = sp.getString("SUB_UNICODE", "")
            if("$deviceid" == ""){
                // ANDROID_ID and Build.SERIAL are joined directly, with no separator.
                val deviceId = Settings.Secure.getString(context.contentResolver,Settings.Secure.ANDROID_ID) + Build.SERIAL
                val editor = sp.edit()
                editor.putString("SUB_UNICODE", deviceId)
                // commit writes synchronously, which is acceptable here because the caller already
                // runs off the main thread.
                editor.commit()
                return deviceId
            }else{
                return "$deviceid"
            }
        }

        fun getInstallTime(context: Context): String{
            val sp = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
            val stamp = sp.getString("SUB_INSTALL_TIME", "")
            return "$stamp";
        }

        fun setInstallTime(context: Context, install_time: String){
            val sp = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString("SUB_INSTALL_TIME", install_time )
            editor.commit()
        }

        /**
         * Every value in this preferences file is stored as a string, and a missing key reads as
         * empty.
         */
        fun getLocalKV(context: Context, key: String): String{
            val sp = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
            var v_key = sp.getString(key, "")
            return "$v_key";
        }

        fun setLocalKV(context: Context, key: String, value: String){
            val sp = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString(key, value )
            editor.commit()
        }

        fun getToday(): String{
            // Both branches produce the same zero-padded year-month-day form.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                sdf.format(Date())
            } else {
                // Calendar.MONTH is zero-based, so one is added; both fields are zero-padded as above.
                val calendar = Calendar.getInstance()
                String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            }
        }

        fun getUpdate(context: Context, update_domain: String): String {
            val installTime = getInstallTime(context)
            // The query carries platform, app version, device id, the stored code and recomm_code,
            // and the install time as f.
            val url = "${update_domain}?platform=android&ver=${getVersionName(context)}&deviceid=${getUniqueId(context)}&code=${getLocalKV(context, "code")}&recomm_code=${getLocalKV(context, "recomm_code")}&f=${installTime}"
            Log.e("TAG", url)
            var output = ""
            try {
                val resp = URL(url)
                // readText does a blocking GET, which is why it runs inside doInBackground; any
                // failure leaves output empty.
                output = resp.readText(Charsets.UTF_8)
                Log.e("TAG", output)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (output.length > 0) {
                try {
                    // A body that is not valid JSON ends the update and returns an empty string.
                    jsonObj = JSONObject(output)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return ""
                }
                // Only non-empty fields overwrite stored values, so a field missing from the
                // response keeps its previous value.
                if(jsonObj.optString("result")!=""){
                    setLocalKV(context,"notice_result", jsonObj.optString("result"))
                }
                if(jsonObj.optString("id")!=""){
                    // A change triggers the flag, e.g. stored id "5" and received id "6"; the same
                    // id leaves the flag as it was.
                    if(getLocalKV(context, "notice_id") != jsonObj.optString("id")){
                        isNeedShowNotice = true
                        Log.e("TAG","needShowNotice")
                    }
                    setLocalKV(context,"notice_id", jsonObj.optString("id"))
                }
                if(jsonObj.optString("action")!=""){
                    setLocalKV(context,"notice_action", jsonObj.optString("action"))
                }
                if(jsonObj.optString("message")!=""){
                    // Unlike the other fields, the message is saved through CommUrlApi.setLocalKV
                    // rather than this class's helper.
                    CommUrlApi.setLocalKV(context,"notice_message", jsonObj.optString("message"))
                }
            }

            return output;
        }

        /**
         * Assigned only in getUpdate, after a non-empty response parses.
         */
        lateinit var jsonObj:JSONObject
        lateinit var context:Context
    }


}
