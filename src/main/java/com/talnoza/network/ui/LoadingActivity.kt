/*
 * Shows a full-screen ad picked from a rotating list of ads whose image files are cached, with a
 * countdown button over it, then leaves. onCreate reads the ad list and timing values from shared
 * preferences through getLocalKV, chooses the first cached ad from the saved rotation index, and
 * finishes at once if none is cached. A Timer posts a tick message each second to mHandler, which
 * runs on the main thread and counts down min_remain, the seconds before the close button works,
 * and remain, the total seconds on screen. When remain reaches zero the screen closes by itself or
 * offers a close label, depending on auto_close; tapping the image opens the ad's action URI.
 */
package com.talnoza.network.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talnoza.network.lastReloadAd
import java.io.File
import java.util.Timer
import java.util.TimerTask
import org.json.JSONArray
import org.json.JSONObject

class LoadingActivity : BaseActivity() {

    /**
     * Returns an empty string when the key is absent, so callers that parse the result get "" for
     * missing values.
     */
    fun getLocalKV(context: Context, key: String): String {
        var prefsData = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
        return prefsData.getString(key,"").toString()
    }

    fun setLocalKV(context: Context, key: String, value: String) {
        // commit writes synchronously on the calling thread, here the main thread, so the new
        // index is stored before onCreate goes on.
        val save = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE).edit()
        save.putString(key, value)
        save.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("TAG", "LoadingActivity onCreate")
        setContentView(com.talnoza.network.R.layout.layout_loading)
        // Stores when this ad screen opened, in seconds since the epoch, in the package-level
        // lastReloadAd.
        lastReloadAd = (System.currentTimeMillis()/1000).toInt()
        // Screen width in dp; every position below is a fraction of it converted back to pixels.
        val width = resources.displayMetrics.widthPixels/resources.displayMetrics.density
        val height = resources.displayMetrics.heightPixels
        val density = resources.displayMetrics.density
        loadingImg = findViewById(com.talnoza.network.R.id.loadingImg)
        val context = this@LoadingActivity
        loadingClose = TextView(context)
        loadingClose.setSingleLine()
        loadingClose.setTextColor(Color.rgb(255, 255, 255))
        loadingClose.textSize = (width * 0.03).toFloat()
        loadingClose.gravity = Gravity.CENTER
        var params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Countdown button 0.17 of the width wide and 0.065 tall, placed 0.75 across and 0.05
        // down.
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.05).toFloat(), context.resources.displayMetrics).toInt()
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.75).toFloat(), context.resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.17).toFloat(), context.resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.065).toFloat(), context.resources.displayMetrics).toInt()
        var mDrawable = GradientDrawable()

        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.03).toFloat(), context.resources.displayMetrics).toInt()
        mDrawable.setColor(Color.parseColor("#000000"))
        mDrawable.setCornerRadius(radius.toFloat())
        // Half-transparent black, so the ad shows through behind the label.
        mDrawable.setAlpha(128) // 0-255
        loadingClose.background = mDrawable
        addContentView(loadingClose, params)
        val loadingClose2 = TextView(context)
        loadingClose2.setSingleLine()
        loadingClose2.setText("VIP可跳过广告")
        loadingClose2.setTextColor(Color.rgb(255, 255, 255))
        loadingClose2.textSize = (width * 0.027).toFloat()
        loadingClose2.gravity = Gravity.CENTER
        params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Top 0.115 is 0.05 plus 0.065, so this hint line sits directly below the button.
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.115).toFloat(), context.resources.displayMetrics).toInt()
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.74).toFloat(), context.resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.19).toFloat(), context.resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.04).toFloat(), context.resources.displayMetrics).toInt()

        addContentView(loadingClose2, params)
        loadingClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    loadingClose.id -> {
                        // Taps are ignored until the countdown has brought min_remain to 0, or the
                        // VIP path set it to 0 at once.
                        if (min_remain == 0) {
                            finish()
                        }
                    }
                }
            }
        })

        // ads_index is 0 until an ad was shown. The other values come with the server's info:
        // toInt() throws NumberFormatException when one is missing, and JSONArray("") throws.
        var ads_index = getLocalKV(context, "ads_index").toIntOrNull() ?: 0
        var strArray = getLocalKV(context, "ads_loops")
        var json_array = JSONArray(strArray)
        var ads_id = ""

        // starting at the saved index, pick the first ad whose image is cached
        if(json_array.length() > 0) {
            // Scans every entry once, wrapping around: with 3 ads and ads_index 4 the order is 1,
            // 2, 0.
            var i_index = ads_index%json_array.length()
            for(i in i_index..(i_index+json_array.length()-1)) {
                i_index = i%json_array.length()
                var mItem = JSONObject(json_array.get(i_index).toString())
                // An ad counts only if its image exists at cacheDir/sub/ads_<id>.
                var img_file = cacheDir.toString() + File.separator + "sub" + File.separator + "ads_" + mItem.get("id")
                if(File(img_file).exists()) {
                    ads_id = mItem.get("id").toString()
                    action = mItem.get("action").toString()
                    // Stores ads_index+1 whatever entry was used, so the next search starts one
                    // past this search's start: if entry 1 is missing and entry 2 is shown at
                    // index 4, the next start is 5 % 3 = 2.
                    setLocalKV(context, "ads_index", (ads_index+1).toString())
                    break
                }
            }
        }
        // auto_close 1 closes the screen by itself when remain runs out; in reload mode "1" this
        // and the two countdown values come from the reload_ keys instead.
        auto_close = getLocalKV(context, "ads_auto_close").toInt()

        var reload_mode = getLocalKV(context, "ads_mode")
        Log.e("TAG","ads_mode : "+reload_mode)
        if(reload_mode == "1") {
            auto_close = getLocalKV(context, "reload_auto_close").toInt()
        }
        if(ads_id != "") {
            remain = getLocalKV(context, "ads_remain").toInt()
            min_remain = getLocalKV(context, "min_remain").toInt()
            if(reload_mode == "1") {
                remain = getLocalKV(context, "reload_remain").toInt()
                min_remain = getLocalKV(context, "reload_min_remain").toInt()
            }

            loadingClose.setText("倒计时" + min_remain + "秒")
            // VIP lets the user close at once and shortens the stay to the minimum: remain 8 and
            // min_remain 4 become 4 and 0.
            if(CommUrlApi.isVip(context)){
                remain = min_remain
                min_remain = 0
                loadingClose.setText("跳过广告")
            }
            // Fires at once and then every second on the Timer's own thread; it only posts message
            // 1003, so all view changes happen in mHandler on the main thread.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    this@LoadingActivity.mHandler.sendEmptyMessage(1003)
                }
            }, 0, 1000)
            var img_file = cacheDir.toString() + File.separator + "sub" + File.separator + "ads_" + ads_id
            // Same path the selection loop found, checked again before loading.
            if(File(img_file).exists()) {
                var img_url = Uri.fromFile(File(img_file))
                loadingImg.setImageURI(img_url)
                // Opens the chosen ad's action URI with ACTION_VIEW; this screen is not finished
                // by the tap, and its countdown keeps running.
                loadingImg.setOnClickListener {
                    val intent = Intent()
                    intent.setAction("android.intent.action.VIEW")
                    val content_url = Uri.parse(action)
                    Log.e("TAG",action)
                    intent.setData(content_url)
                    startActivity(intent)
                }
            }
        } else {
            finish() // no cached ad image to show
        }
    }

    /**
     * Back is swallowed here and in onKeyDown, so the ad screen can only leave through the close
     * button or the countdown (or at once, when no ad image is cached).
     */
    override fun onBackPressed() {
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so no message 1003 reaches the handler after the activity is gone; a
        // second cancel after the tick already cancelled has no further effect.
        timer.cancel()
    }


    private lateinit var loadingImg: ImageView
    private lateinit var loadingClose: TextView

    /**
     * Defaults used only until onCreate replaces them from preferences; when no ad is found the
     * activity finishes before any tick.
     */
    private var remain = 8
    private var min_remain = 4
    private var auto_close = 1
    /**
     * URI of the chosen ad; stays empty when no cached ad was found.
     */
    private var action = ""
    /**
     * A cancelled Timer cannot be scheduled again, so it serves one countdown per activity.
     */
    private var timer = Timer()
    // once-per-second countdown tick posted by the timer
    private val mHandler = object : Handler() {
        override fun handleMessage(message: Message) {
            when (message.what) {

                // Trace with remain 8 and min_remain 4: ticks 1 to 4 show 4 down to 1 seconds and
                // unlock the button, ticks 5 to 8 show the skip label, and tick 9, about eight
                // seconds in, finds remain 0 and closes or shows the close label.
                1003 -> if (remain == 0) {
                    if(auto_close == 1)
                        finish()
                    else {
                        loadingClose.setText("关闭广告")
                    }
                    // Stops further ticks, so remain stays 0 and this branch runs once.
                    timer.cancel()
                }else if (remain>0) {
                    if (min_remain>0) {
                        loadingClose.setText("倒计时" + min_remain + "秒")
                        min_remain --
                    } else {
                        loadingClose.setText("跳过广告")
                    }
                    loadingClose.visibility = View.VISIBLE
                    remain --
                }
            }
        }
    }

}
