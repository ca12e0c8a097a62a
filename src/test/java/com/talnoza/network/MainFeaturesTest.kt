/*
 * Drives a fully set-up MainActivity against a StubServer started before it, using until to wait
 * for views and MMKV values that background requests fill in. Each test starts a fresh server and
 * activity, and the server is stopped afterwards. The helpers read texts from the activity, from
 * showing dialogs found by title and from the latest toast.
 */
package com.talnoza.network

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talnoza.network.activity.MainActivity
import com.talnoza.network.util.ImageCacheManager
import com.talnoza.network.util.LogcatRecorder
import com.talnoza.network.util.Requests
import com.talnoza.network.util.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

// Sign-in, events, page ads and the drawer of the running main screen, against the stand-in server.
@RunWith(RobolectricTestRunner::class)
class MainFeaturesTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun start() {
        // The server must be up before setup, because the activity sends its start-up requests
        // during setup.
        server = startServer(false)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun stop() = server.stop()

    private fun text(id: Int) = main.get().findViewById<TextView>(id)!!.text.toString()
    private fun click(id: Int) = main.get().findViewById<View>(id)!!.performClick()
    /**
     * A missing view yields the text "null" rather than an exception, so a comparison simply
     * fails.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)?.text.toString()
    /**
     * getShownDialogs also keeps dismissed dialogs, hence the isShowing filter.
     */
    private fun dialogs(title: String) = ShadowDialog.getShownDialogs().filter { it.isShowing && it.text(R.id.title) == title }
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message_text_view)?.text.toString()

    @Test
    fun signInTwice() {
        until { text(R.id.tv_expire_time).startsWith("会员: ") }
        click(R.id.frag_recommend)
        // The first sign-in of the day changes the button text and opens one success dialog.
        until { text(R.id.frag_recommend) == "明日再来" && dialogs("签到成功").size == 1 }
        // A recreated activity signs in again; the server refuses a second sign-in on the same
        // day, and the failure dialog shows its message.
        main.recreate()
        until { text(R.id.tv_expire_time).startsWith("会员: ") }
        click(R.id.frag_recommend)
        until { dialogs("签到失败").size == 1 }
        assertEquals("错误信息：今天已经签到过了", dialogs("签到失败")[0].text(R.id.content))
    }

    @Test
    fun eventShowsOncePerDay() {
        until { dialogs("新春活动").size == 1 && Utils.isStartNewEvent() }
        assertEquals("限时折扣：全部套餐八折", Requests.mmkv.decodeString("new_event_message"))
        assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.main_top_event_layout)!!.visibility)
        val event = dialogs("新春活动")[0]
        // Ticking the box and closing should keep the event dialog away for the rest of the day,
        // even across recreate.
        event.findViewById<CheckBox>(R.id.cb_no_more_today)!!.isChecked = true
        event.findViewById<Button>(R.id.btn_right)!!.performClick()
        main.recreate()
        until { main.get().findViewById<View>(R.id.main_top_event_layout)!!.visibility == View.VISIBLE }
        // Gives background requests time, then runs what they posted to the main looper, so the
        // dialog's absence is not merely early.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, dialogs("新春活动").size)
    }

    @Test
    fun bannerShowsTheServersAdsAndOpensItsLink() {
        val banner = main.get().findViewById<ViewPager2>(R.id.top_ad_banner)!!
        // Waits for both ads and for the pager's inner RecyclerView to lay out a page before that
        // page is clicked.
        until { banner.adapter?.itemCount == 2 && (banner.getChildAt(0) as RecyclerView).childCount > 0 }
        assertEquals(2, main.get().findViewById<ViewGroup>(R.id.top_ad_indicator)!!.childCount)
        (banner.getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        assertEquals(server.base() + "site/", shadowOf(main.get()).nextStartedActivity.dataString)
        until { ImageCacheManager.getCachedImagePath(app, server.base() + "img/splash.png") != null }
    }

    @Test
    fun logUploadArrives() {
        LogcatRecorder.logFile(app).writeText("recorded line")
        click(R.id.upload_log)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_right)!!.performClick()
        until { toast() == app.getString(R.string.dialog_log_success_desc) }
        // The server received exactly the file's one line.
        assertEquals(listOf("recorded line"), server.logs)
    }

    @Test
    fun updateCheckWithAndWithoutANewerVersion() {
        click(R.id.drawer_update)
        until { toast() == "已是最新版本" }
        // With a newer version on the server, the same button downloads the package and starts an
        // install intent for it.
        server.latestVersion = "1.4.0"
        click(R.id.drawer_update)
        until { text(R.id.progress_tip_tv) == "下载完成" }
        assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.main_update_frame)!!.visibility)
        assertEquals("100%", text(R.id.progress_tv))
        assertEquals("application/vnd.android.package-archive", shadowOf(main.get()).nextStartedActivity.type)
    }
}
