/*
 * Starts MainActivity with the intent the launcher gets, against a StubServer. The tests follow
 * the visitor login, account takeover, connect and disconnect, VIP-only lines and routing mode
 * through the screen's views, MMKV and dialogs. grantVpn answers the VPN consent activity with
 * RESULT_OK, and until waits on background work.
 */
package com.talnoza.network

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.talnoza.network.activity.LoginActivity
import com.talnoza.network.activity.MainActivity
import com.talnoza.network.handler.PostCallback
import com.talnoza.network.service.V2RayProxyOnlyService
import com.talnoza.network.ui.RoutingActivity
import com.talnoza.network.util.Requests
import com.talnoza.network.util.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

// The main screen as the launcher starts it, against the stand-in server.
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun start() {
        server = startServer(true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Fails early if the manifest's launcher entry is not MainActivity.
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        main = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
    }

    @After
    fun stop() = server.stop()

    private fun text(id: Int) = main.get().findViewById<TextView>(id)!!.text.toString()
    private fun dialogTitle() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.title)?.text.toString()
    private fun click(id: Int) = main.get().findViewById<View>(id)!!.performClick()

    // The system's VPN consent screen, answered "allow".
    private fun grantVpn() {
        // The consent screen is the next activity started for result; its intent is passed back so
        // that the activity can match the result to its request.
        val consent = shadowOf(main.get()).nextStartedActivityForResult
        shadowOf(main.get()).receiveResult(consent.intent, Activity.RESULT_OK, null)
    }

    // Robolectric records started services without running them: run the VPN service the app started.
    private fun runVpnService() {
        val isVpn = { i: android.content.Intent -> i.component?.className == V2RayProxyOnlyService::class.java.name }
        until { shadowOf(app).allStartedServices.any(isVpn) }
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(V2RayProxyOnlyService::class.java, shadowOf(app).allStartedServices.first(isVpn)).create().startCommand(0, 1)
    }

    @Test
    fun launchShowsTheVisitorState() {
        // The visitor login has filled the expiry label, and first_open is set.
        until { text(R.id.tv_expire_time).startsWith("会员: ") && Requests.mmkv.decodeBool("first_open", false) }
        until { Requests.mmkv.decodeString("server_name") != null && Requests.mmkv.decodeString("vip_list") != null }
        // Any dialog shown since launch counts, including ones already dismissed.
        assertTrue(ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(R.id.title)?.text == "恭喜获得免费会员" })
        assertEquals("点击连接", text(R.id.server_status_tv))
        assertEquals("智能选择", text(R.id.tv_region))
        // The activity has bound to a service by this point.
        assertTrue(shadowOf(app).boundServiceConnections.isNotEmpty())
    }

    @Test
    fun accountPushedOutByTwoOtherDevicesIsLoggedOut() {
        // Waits for the visitor login to store a device id before logging in to an account.
        until { Utils.deviceID.isNotEmpty() }
        click(R.id.frag_user_center)
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        login.findViewById<EditText>(R.id.tie_login_username)!!.setText("carol")
        login.findViewById<EditText>(R.id.tie_login_password)!!.setText("secret1")
        login.findViewById<Button>(R.id.user_re_layout_register_button)!!.performClick()
        // The account login succeeded and the login screen closed itself.
        until { Utils.loginStatus && login.isFinishing }
        var answers = 0
        repeat(2) {
            // Two logins of the same account from other device ids; the counter only shows that
            // both answers arrived, whatever they said.
            Requests.login(main.get(), "carol", "secret1", "other$it", "001", "1.3.26", "", false, object : PostCallback {
                override fun onPostComplete(result: String) { answers++ }
            })
        }
        until { answers == 2 }
        // Resuming makes the screen check the account again, which logs it out and shows the
        // takeover dialog.
        main.pause().resume()
        until { !Utils.loginStatus }
        assertEquals("已在别处登录", dialogTitle())
    }

    @Test
    fun connectThenDisconnect() {
        until { text(R.id.tv_expire_time).startsWith("会员: ") }
        click(R.id.start_server_layout)
        grantVpn()
        runVpnService()
        until { text(R.id.server_status_tv) == "点击断开" }
        // The start log line ends with the chosen node's name.
        val started = ShadowLog.getLogsForTag("com.talnoza.network").first { it.msg.startsWith("startVService: ") }.msg
        // The chosen node must be one of node1 to node4.
        assertTrue(started, started.substringAfterLast(' ') in listOf("node1", "node2", "node3", "node4")) // one that answered; node5 is down
        // The server also records that node as in use.
        until { server.nodeInUse.containsValue(started.substringAfterLast(' ')) }
        // A second click on the same button disconnects.
        click(R.id.start_server_layout)
        until { text(R.id.server_status_tv) == "点击连接" }
    }

    @Test
    fun linesAreForVipOnly() {
        until { Requests.mmkv.decodeString("server_name") != null }
        click(R.id.select_server_card)
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        val list = routing.findViewById<RecyclerView>(R.id.line_recyclerView)!!
        // Only rows already laid out in the list are searched.
        val usa = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.line_name)!!.text == "美国" }
        usa.performClick()
        // A non-VIP is refused with a long toast, and no select_server is stored.
        assertEquals("超级会员才可以使用，请升级为超级会员", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.message_text_view)!!.text)
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        assertEquals(null, Requests.mmkv.decodeString("select_server"))
        // A vip_grade of 1 is enough for the line to be accepted.
        Requests.mmkv.encode("vip_grade", 1)
        usa.performClick()
        assertEquals("美国", Requests.mmkv.decodeString("select_server"))
        // Runs pending main-thread work so the list redraws; after that, only the chosen row is
        // marked.
        shadowOf(Looper.getMainLooper()).idle()
        val chosen = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.line_check)!!.isSelected }
        assertEquals(listOf("美国"), chosen.map { it.findViewById<TextView>(R.id.line_name)!!.text.toString() })
        // Picking a line starts a connection; once consent is granted, the status reads
        // connecting.
        grantVpn()
        assertEquals("正在连接...", text(R.id.server_status_tv))
    }

    @Test
    fun safeRoutingModeNeedsVip() {
        click(R.id.frag_routing_mode)
        // The left button picks the safe mode; without VIP it opens an upgrade dialog and the mode
        // stays unchanged.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_left)!!.performClick()
        assertEquals("升级会员", dialogTitle())
        assertEquals("极速模式", text(R.id.routing_mode_tv))
        // With vip_grade 1, the same choice takes effect.
        Requests.mmkv.encode("vip_grade", 1)
        click(R.id.frag_routing_mode)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_left)!!.performClick()
        assertEquals("安全模式", text(R.id.routing_mode_tv))
    }
}
