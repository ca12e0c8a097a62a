/*
 * Drives the account screens through their own click handlers under Robolectric, with a StubServer
 * behind both APIs and the push service's binder bound. Robolectric records startActivity without
 * launching anything, so each step takes the intent the previous screen started and builds that
 * activity. The outcome is read from Utils' login state, toasts, dialogs and views. Server-side
 * effects are confirmed by a separate login request whose reply code is returned.
 */
package com.talnoza.network.activity

import com.talnoza.network.until
import com.talnoza.network.startServer
import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.talnoza.network.R
import com.talnoza.network.activity.accountmanger.AccountSettingActivity
import com.talnoza.network.activity.accountmanger.DeleteAccountActivity
import com.talnoza.network.activity.accountmanger.ModifyPwdActivity
import com.talnoza.network.handler.PostCallback
import com.talnoza.network.util.Requests
import com.talnoza.network.util.Utils
import org.json.JSONObject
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

// The account screens from their buttons, against the stand-in server.
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun start() {
        // Passing true binds the push service, so bindService calls from the app get a real
        // binder.
        server = startServer(true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Every test starts only once Utils.deviceID is non-empty. until idles the main looper
        // every 5 ms and fails the test after ten seconds.
        until { Utils.deviceID.isNotEmpty() }
    }

    @After
    fun stop() = server.stop()

    /**
     * If there is no toast or no such view, the safe-call chain yields null and toString turns it
     * into the string "null". A comparison then fails instead of throwing.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message_text_view)?.text.toString()
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id)!!.text.toString()
    private fun click(screen: Activity, id: Int) = screen.findViewById<View>(id)!!.performClick()
    /**
     * The latest dialog is used as it stands; a missing button id throws a NullPointerException.
     */
    private fun dialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<Button>(id)!!.performClick()

    // The screen the given one started, run as the system would.
    private inline fun <reified T : Activity> next(from: Activity): T {
        // nextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once. The assertion fails when a different screen was started.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun submit(login: LoginActivity, name: String, password: String, button: Int) {
        login.findViewById<EditText>(R.id.tie_login_username)!!.setText(name)
        login.findViewById<EditText>(R.id.tie_login_password)!!.setText(password)
        click(login, button)
    }

    /**
     * Registers through the login screen's register button and waits for the login to finish.
     * Pausing and resuming MainActivity is the step after which the tests expect its views to show
     * the logged-in state.
     */
    private fun register(name: String, password: String = "secret1") {
        click(main.get(), R.id.frag_user_center)
        val login = next<LoginActivity>(main.get())
        submit(login, name, password, R.id.user_re_layout_register_button)
        until { Utils.loginStatus && login.isFinishing }
        main.pause().resume()
    }

    private fun accountSettings(): AccountSettingActivity {
        click(main.get(), R.id.frag_user_center)
        val centre = next<UserCenterActivity>(main.get())
        click(centre, R.id.account_manage)
        return next(centre)
    }

    // Another device logging in: the server's code.
    private fun loginCode(name: String, password: String): Int {
        var code = 0
        Requests.login(main.get(), name, password, "other", "001", "1.3.26", "", false, object : PostCallback {
            override fun onPostComplete(result: String) { code = JSONObject(result).getInt("code") }
        })
        until { code != 0 }
        return code
    }

    /**
     * Used after logging out or deleting the account. It checks that MainActivity was started,
     * then waits for a new token after the resume and expects the user-centre drawer entry to be
     * gone.
     */
    private fun backAtMainAsVisitor(from: Activity) {
        until { !Utils.loginStatus }
        val back = shadowOf(from).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        main.pause().resume()
        until { Utils.token.isNotEmpty() }
        assertEquals(View.GONE, main.get().findViewById<View>(R.id.drawer_user_center)!!.visibility)
    }

    /**
     * A blank password is refused with a toast before any reply is awaited. A password containing
     * & and + then registers, and the same credentials log in again with code 1000.
     */
    @Test
    fun emptyFieldsAreRefusedThenRegisterShowsTheAccount() {
        click(main.get(), R.id.frag_user_center)
        val login = next<LoginActivity>(main.get())
        submit(login, "dave", "", R.id.user_lg_layout_login_button)
        assertEquals("请输入账号和密码", toast())
        login.finish()
        register("dave", "Maple&3+18")
        assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.drawer_user_center)!!.visibility)
        // The membership line fills in later than the visibility change, so it is polled rather
        // than read at once.
        until { text(main.get(), R.id.tv_expire_time).startsWith("会员: ") }
        assertEquals("dave", Utils.username)
        assertEquals(1000, loginCode("dave", "Maple&3+18"))
    }

    @Test
    fun logOutThenLogInFromThePayment() {
        // Logs out through the settings prompt's right button, then opens PayActivity directly
        // with price extras. Confirming while logged out prompts, and the right button opens
        // LoginActivity with action "pay". A wrong password only shows the error toast. The right
        // one finishes the login screen while the payment screen stays open.
        register("erin")
        click(main.get(), R.id.frag_user_center)
        val centre = next<UserCenterActivity>(main.get())
        assertEquals(listOf("黄金会员", "erin", "版本号：v1.3.26"), listOf(R.id.user_vip_grade, R.id.show_username, R.id.version).map { text(centre, it) })
        click(centre, R.id.account_manage)
        val settings = next<AccountSettingActivity>(centre)
        click(settings, R.id.out_login)
        dialogButton(R.id.btn_right)
        backAtMainAsVisitor(settings)

        // The extras are the ones PayActivity is built with here: a price, a plan index and a
        // second price.
        val order = Intent(app, PayActivity::class.java).putExtra("price", "30").putExtra("index", 1).putExtra("uPrice", "4.5")
        val pay = Robolectric.buildActivity(PayActivity::class.java, order).setup().get()
        click(pay, R.id.btn_confirm_pay)
        dialogButton(R.id.btn_right)
        val login = next<LoginActivity>(pay)
        assertEquals("pay", login.intent.getStringExtra("action"))
        submit(login, "erin", "secret2", R.id.user_lg_layout_login_button)
        until { toast() == "账号或密码错误" }
        submit(login, "erin", "secret1", R.id.user_lg_layout_login_button)
        until { Utils.loginStatus && login.isFinishing }
        assertEquals(false, pay.isFinishing)
    }

    @Test
    fun changedPasswordIsTheOneThatLogsIn() {
        // An empty new password is refused with a toast. After the change succeeds, MainActivity
        // is started. The old password then gets 4001 and the new one 1000.
        register("fay")
        val settings = accountSettings()
        click(settings, R.id.update_password)
        val modify = next<ModifyPwdActivity>(settings)
        click(modify, R.id.modify_pwd_layout)
        assertEquals("密码不能为空", toast())
        modify.findViewById<EditText>(R.id.tie_new_password)!!.setText("secret2")
        click(modify, R.id.modify_pwd_layout)
        until { toast() == "密码修改成功" }
        assertEquals(MainActivity::class.java.name, shadowOf(modify).nextStartedActivity.component!!.className)
        assertEquals(listOf(4001, 1000), listOf("secret1", "secret2").map { loginCode("fay", it) })
    }

    @Test
    fun deletedAccountCannotLogIn() {
        register("gus")
        val settings = accountSettings()
        click(settings, R.id.delete_account)
        val delete = next<DeleteAccountActivity>(settings)
        val warning = delete.findViewById<TextView>(R.id.delete_account_tv)!!.text as Spanned
        val red = warning.getSpans(0, warning.length, ForegroundColorSpan::class.java).single()
        assertEquals("gus", warning.substring(warning.getSpanStart(red), warning.getSpanEnd(red)))
        click(delete, R.id.delete_account_layout)
        assertEquals("密码不能为空", toast())
        delete.findViewById<EditText>(R.id.verify_password)!!.setText("wrong1")
        click(delete, R.id.delete_account_layout)
        dialogButton(R.id.btn_left)
        until { toast() == "密码错误" }
        delete.findViewById<EditText>(R.id.verify_password)!!.setText("secret1")
        click(delete, R.id.delete_account_layout)
        dialogButton(R.id.btn_left)
        backAtMainAsVisitor(delete)
        assertEquals(4001, loginCode("gus", "secret1"))
    }

    @Test
    fun onlineSupportPageLoads() {
        // The button is pressed only once online_url is in MMKV. The page is expected at the
        // server base plus "online/". Robolectric's WebView loads nothing, so onPageFinished is
        // called by hand to see the loading view hidden.
        until { Requests.mmkv.decodeString("online_url") != null }
        click(main.get(), R.id.drawer_online)
        val online = next<OnlineActivity>(main.get())
        val page = online.findViewById<WebView>(R.id.webview)!!
        assertEquals(server.base() + "online/", shadowOf(page).lastLoadedUrl)
        assertEquals(View.VISIBLE, online.findViewById<View>(R.id.server_loading)!!.visibility)
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        assertEquals(View.GONE, online.findViewById<View>(R.id.server_loading)!!.visibility)
    }
}
