/*
 * Runs five Robolectric tests of the login, user, line, share and web screens, each against a
 * StubServer that start makes before the test and stop shuts down after it. Results are checked
 * through the values CommUrlApi stores locally, the latest toast and the activities or services
 * that Robolectric records as started. Several tests log in or change stored values before they
 * launch a screen, because the screen reads that state when it opens.
 */
package com.talnoza.network.ui

import com.talnoza.network.until
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.talnoza.network.service.V2RayProxyOnlyService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class OlderScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = startOldApi()
    }

    @After
    fun stop() = server.stop()

    /**
     * Finds an EditText by its exact hint. first throws NoSuchElementException if no field has
     * that hint, so a changed hint fails the test right here.
     */
    private fun Activity.edit(hint: String) = views(window.decorView).filterIsInstance<EditText>().first { it.hint == hint }

    @Test
    fun loginRegisterAndPhoneCode() {
        var screen = launch(LoginActivity::class.java)
        screen.edit("输入账号").setText("tester01")
        screen.edit("输入密码").setText("123")
        // The password "123" is refused by the format check; the toast is asserted with no
        // waiting, so it must appear before any server answer.
        screen.text("注     册").performClick()
        assertEquals("密码格式不对，账号6-30个字符", ShadowToast.getTextOfLatestToast())
        screen.edit("输入密码").setText("secret01")
        screen.text("注     册").performClick()
        // A successful registration logs the user in and closes the screen, and the account name
        // is stored as user_nick.
        until { screen.isFinishing }
        assertEquals("tester01", CommUrlApi.getLocalKV(app, "user_nick"))

        screen = launch(LoginActivity::class.java)
        screen.edit("输入账号").setText("tester01")
        screen.edit("输入密码").setText("wrong-pass")
        screen.text("登     录").performClick()
        // A wrong password gets the server's error text and leaves the screen open for another
        // try.
        until { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        screen.edit("输入密码").setText("secret01")
        screen.text("登     录").performClick()
        until { screen.isFinishing }
        assertTrue(CommUrlApi.isLogin(app))

        screen = launch(LoginActivity::class.java)
        assertEquals("tester01", screen.edit("输入账号").text.toString()) // last account remembered
        screen.text("忘记密码?").performClick()
        // "Forgot password" opens a page through the "url" extra, under the server base.
        assertEquals(server.base() + "myapi/forgot", shadowOf(app).nextStartedActivity.getStringExtra("url"))
        screen.text("手机登录").performClick()
        screen.edit("手机号码").setText("13800000000")
        screen.text("发送验证码").performClick()
        until { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // After a code is sent, the send button turns into a disabled resend countdown whose text
        // starts with "重发(".
        assertTrue(views(screen.window.decorView).any { it is TextView && it.text.startsWith("重发(") && !it.isEnabled })
        // Reads the first code the server recorded for this number; !! throws if none was sent.
        screen.edit("验证码").setText(server.old.phoneCodes["13800000000"]!![0])
        screen.text("登     录").performClick()
        until { screen.isFinishing }
        assertEquals("13800000000", CommUrlApi.getLocalKV(app, "user_nick"))
        launch(LoginActivity::class.java).text("手机登录:仅限国内手机号登录") // last tab remembered
    }

    @Test
    fun userPageAfterLoginAndLogout() {
        var screen = launch(UserActivity::class.java)
        // A visitor is shown as "游客" followed by the stored code.
        screen.text("游客" + CommUrlApi.getLocalKV(app, "code"))
        login("tester02")
        // Orders plan 0 through CommUrlApi.getAction and pays it on the server, then refreshes the
        // stored user so that the page shows the membership.
        val order = JSONObject(CommUrlApi.getAction(app, server.base() + "myapi/ticket?plan=0")).getString("orderno")
        server.markPaid(order)
        CommUrlApi.updateUserInfo(app, CommUrlApi.getUserInfo(app))
        screen = launch(UserActivity::class.java)
        screen.text("tester02")
        screen.text("版本号:v1.3.26")
        // The version line on the page must match the version the server reports.
        assertEquals("1.3.26", server.old.version)
        screen.text("黄金会员").performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(views(screen.window.decorView).any { it is TextView && it.text.startsWith("会员到期时间: ") })
        val list = views(screen.window.decorView).filterIsInstance<ListView>().first()
        list.performItemClick(null, 0, 0) // 官网, in the app
        assertEquals(server.base() + "site/", shadowOf(app).nextStartedActivity.getStringExtra("url"))
        list.performItemClick(null, 1, 1) // 在线客服, in the browser
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        // SERIAL_EXECUTOR runs its tasks one at a time, in the order they were queued, so this
        // last task counts down only after the tasks queued before it have finished.
        CountDownLatch(1).apply { AsyncTask.SERIAL_EXECUTOR.execute { countDown() } }.await() // the screens' InfoTasks have stored the user
        CommUrlApi.setLocalKV(app, "user_level", "")
        launch(UserActivity::class.java).text("升级会员") // a member whose level is not stored
        // The third row logs out, which closes the page and clears the login.
        list.performItemClick(null, 2, 2)
        assertTrue(screen.isFinishing)
        assertTrue(!CommUrlApi.isLogin(app))
    }

    @Test
    fun chooseNodeWithGates() {
        var screen = launch(LineActivity::class.java)
        var list = views(screen.window.decorView).filterIsInstance<ListView>().first()
        until { list.adapter?.count == 3 } // the open group and its two nodes
        // Row 1 is a node under the open group; tapping it while logged out asks for login first.
        list.performItemClick(null, 1, 1)
        screen.press("立即登录")
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)

        login("tester03")
        screen = launch(LineActivity::class.java)
        list = views(screen.window.decorView).filterIsInstance<ListView>().first()
        until { list.adapter?.count == 3 }
        screen.text("VIP线路").performClick()
        // The VIP tab shows its three groups plus the open group's one node, four rows in all.
        until { list.adapter?.count == 4 } // three groups, the first one open
        list.performItemClick(null, 1, 1)
        // A VIP node chosen by a user without VIP leads to VipActivity, started for a result.
        screen.press("升级VIP")
        assertEquals(VipActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
        screen.text("免费线路").performClick()
        // Row 2 on the free tab is the second node. Choosing it stores its id and name, starts the
        // proxy service and closes the screen.
        list.performItemClick(null, 2, 2)
        until { screen.isFinishing }
        assertEquals("2", CommUrlApi.getLocalKV(app, "area_id"))
        assertEquals("node2", CommUrlApi.getLocalKV(app, "area_name"))
        assertEquals(V2RayProxyOnlyService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun bindReferrerAndRules() {
        login("referrer1")
        // Keeps the first account's promotion code to bind with after switching accounts.
        val code = CommUrlApi.getLocalKV(app, "code")
        login("tester04")
        server.old.colors = "" // a rules table without row colours
        val screen = launch(ShareActivity::class.java)
        until { views(screen.window.decorView).any { it is TextView && it.text == "推广人数" } }
        // Views that are not images with bitmaps count as width 0, because ?: binds tighter than
        // >=; at least one image must be 100 pixels wide or more.
        assertTrue(views(screen.window.decorView).any { ((it as? ImageView)?.drawable as? BitmapDrawable)?.bitmap?.width ?: 0 >= 100 }) // QR code
        screen.edit("输入对方推广码").setText("NOCODE")
        screen.text("绑定").performClick()
        // An unknown code gets the server's error toast, and nothing is bound.
        until { ShadowToast.getTextOfLatestToast() == "推广码不存在" }
        screen.edit("输入对方推广码").setText(code)
        screen.text("绑定").performClick()
        until { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        // The referrer's code is stored locally only after a successful bind.
        assertEquals(code, CommUrlApi.getLocalKV(app, "recomm_code"))
        screen.text("保存二维码").performClick()
        assertEquals("二维码已保存到相册", ShadowToast.getTextOfLatestToast())
        CommUrlApi.setLocalKV(app, "api_share_qr", "")
        // With api_share_qr emptied, the save must return without throwing.
        screen.text("保存二维码").performClick() // nothing to encode: no crash
        screen.text("复制链接").performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // The copied link ends with this user's own code, not the referrer's.
        assertTrue(clip.endsWith("/redirect?code=" + CommUrlApi.getLocalKV(app, "code")))

        login("referrer1")
        val mine = launch(ShareActivity::class.java)
        // The referrer's page counts the one bound user and the coins earned from that binding.
        mine.text("已推广1人,共10个金币")
    }

    @Test
    fun webPageOpens() {
        val url = server.base() + "myapi/forgot"
        val screen = launch(WebActivity::class.java, Intent(app, WebActivity::class.java).putExtra("url", url).putExtra("title", "找回密码"))
        screen.text("找回密码")
        val web = views(screen.window.decorView).filterIsInstance<WebView>().first()
        // The page loads the URL passed in the extra, unchanged.
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val place = web.layoutParams as FrameLayout.LayoutParams
        // The WebView's top margin plus its height must fit within the screen height.
        assertTrue(place.topMargin + place.height <= app.resources.displayMetrics.heightPixels)
        // The first ImageView in the tree is the back button, and tapping it closes the page.
        views(screen.window.decorView).filterIsInstance<ImageView>().first().performClick()
        assertTrue(screen.isFinishing)
    }
}
