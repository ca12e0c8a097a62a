/*
 * Buys VIP through the main screen's buy button, the plan list and the pay page, against a
 * StubServer. The main screen is started from the launcher intent. Setup waits until the plan list
 * is in MMKV, the discount event has started and the device id is known. Started screens are taken
 * from Robolectric's queue of started intents. Results are read from views, the latest dialog,
 * MMKV and the server's orders map, whose status a test can set or mark as paid.
 */
package com.talnoza.network.activity

import com.talnoza.network.until
import com.talnoza.network.startServer
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnoza.network.R
import com.talnoza.network.util.Requests
import com.talnoza.network.util.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import stubs.server.StubServer
import java.time.Duration

// Buy VIP from the main screen's buy button, against the stand-in server.
@RunWith(RobolectricTestRunner::class)
class BuyVipTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun start() {
        server = startServer(true)
        main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // All three conditions are polled together, so setup fails if any of them is still false
        // after ten seconds.
        until { Requests.mmkv.decodeString("vip_list") != null && Utils.isStartNewEvent() && Utils.deviceID.isNotEmpty() }
    }

    @After
    fun stop() = server.stop()

    /**
     * Intents are popped until one names the wanted class. If none does, nextStartedActivity
     * returns null, the sequence ends and first throws NoSuchElementException. Intents popped on
     * the way are lost.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // The main screen's notification permission request may come first in the queue.
        val intent = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == type.name }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)!!.text.toString()
    private fun dialogTitle() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.title)?.text.toString()
    private fun press(button: Int) = ShadowDialog.getLatestDialog().findViewById<Button>(button)!!.performClick()
    /**
     * measure(0, 0) is an UNSPECIFIED measure, and the fixed 1080x4000 layout makes the
     * RecyclerView create its rows. Before a layout, getChildAt returns null. The index matches
     * the adapter position only while every row fits in those 4000 pixels.
     */
    private fun row(list: RecyclerView, i: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return list.getChildAt(i)
    }

    private fun register(login: LoginActivity, name: String) {
        login.findViewById<EditText>(R.id.tie_login_username)!!.setText(name)
        login.findViewById<EditText>(R.id.tie_login_password)!!.setText("secret1")
        login.findViewById<Button>(R.id.user_re_layout_register_button)!!.performClick()
        until { Utils.loginStatus && login.isFinishing }
    }

    private fun logIn(name: String) {
        main.get().findViewById<View>(R.id.frag_user_center)!!.performClick()
        register(next(main.get(), LoginActivity::class.java), name)
    }

    // Buy button -> plans of the gold (0) or super (1) tier -> the plan's pay page.
    private fun openPlan(tier: Int, plan: Int): PayActivity {
        main.get().findViewById<View>(R.id.frag_buy_vip)!!.performClick()
        val vip = next(main.get(), VipActivity::class.java)
        assertEquals("限时折扣：全部套餐八折", text(vip, R.id.purchase_event_tv))
        if (tier == 1) vip.findViewById<View>(R.id.super_vip)!!.performClick()
        val list = vip.findViewById<RecyclerView>(R.id.recyclerview_vip)!!
        assertEquals(4, list.adapter!!.itemCount)
        // The event's discounted price, with the regular one struck through beside it.
        assertEquals(View.VISIBLE, row(list, plan).findViewById<View>(R.id.vip_discount_original_price)!!.visibility)
        row(list, plan).performClick()
        return next(vip, PayActivity::class.java)
    }

    /**
     * single() throws unless the server holds exactly one order, so each test creates one.
     */
    private fun order() = server.orders.values.single()

    @Test
    fun planThenLoginThenOrderStaysPending() {
        val pay = openPlan(0, 0)
        assertEquals("黄金会员 月卡", text(pay, R.id.text_pay_type))
        assertEquals("RMB 15", text(pay, R.id.text_pay_price))
        pay.findViewById<View>(R.id.btn_confirm_pay)!!.performClick()
        assertEquals("提示", dialogTitle())
        press(R.id.btn_right)
        // peekNextStartedActivity leaves the intent in the queue, so next() below still finds it.
        val login = shadowOf(pay).peekNextStartedActivity()
        assertEquals("pay", login.getStringExtra("action"))
        register(next(pay, LoginActivity::class.java), "dave")
        pay.findViewById<View>(R.id.btn_confirm_pay)!!.performClick()
        until { dialogTitle() == "支付订单" }
        val browser = shadowOf(pay).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(server.base() + "pay/" + order().number, browser.dataString)
        press(R.id.btn_right)
        until { dialogTitle() == "正在查询" }
        assertEquals(1, order().status)
    }

    @Test
    fun paidOrderShowsTheNewGradeOnTheMainScreen() {
        // The grade starts at 0. The super tier and the second pay channel are chosen, and the
        // order is marked paid before the query. Then MMKV's vip_grade becomes 1 and the main
        // screen shows 30 days.
        logIn("erin")
        assertEquals(0, Requests.mmkv.decodeInt("vip_grade"))
        val pay = openPlan(1, 0)
        assertEquals("超级会员 月卡", text(pay, R.id.text_pay_type))
        row(pay.findViewById(R.id.recycler_pay_channel_list)!!, 1).performClick()
        pay.findViewById<View>(R.id.btn_confirm_pay)!!.performClick()
        until { dialogTitle() == "支付订单" }
        server.markPaid(order().number)
        press(R.id.btn_right)
        until { dialogTitle() == "购买成功" && Requests.mmkv.decodeInt("vip_grade") == 1 }
        until { text(main.get(), R.id.tv_expire_time) == "会员: 30 天" }
        // Earlier intents are cleared so that the intent read after the last press is the one it
        // started.
        shadowOf(pay).clearNextStartedActivities()
        press(R.id.btn_right)
        assertEquals(MainActivity::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)
    }

    @Test
    fun usdtPageShowsQrCountdownAndChecksPayment() {
        logIn("frank")
        val pay = openPlan(0, 3)
        row(pay.findViewById(R.id.recycler_pay_channel_list)!!, 2).performClick()
        assertEquals("USDT 19.17", text(pay, R.id.text_pay_price))
        pay.findViewById<View>(R.id.btn_confirm_pay)!!.performClick()
        until { shadowOf(pay).peekNextStartedActivity()?.component?.className == UPayActivity::class.java.name }
        val upay = next(pay, UPayActivity::class.java)
        assertEquals("19.17", text(upay, R.id.u_price))
        assertTrue(text(upay, R.id.tv_address).startsWith("T"))
        val qr = upay.findViewById<ImageView>(R.id.iv_qrcode)!!
        assertNotNull((qr.drawable as BitmapDrawable).bitmap)
        val check = upay.findViewById<Button>(R.id.btn_check_payment)!!
        assertEquals(View.GONE, check.visibility)
        // idleFor advances Robolectric's clock by four seconds and runs the delayed tasks that
        // fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(text(upay, R.id.tv_countdown).startsWith("剩余时间: 14:5"))
        assertEquals(View.VISIBLE, check.visibility)
        qr.performClick()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.iv_full_qrcode)!!.drawable)
        check.performClick()
        press(R.id.btn_right)
        until { dialogTitle() == "正在查询" }
        order().status = 5
        check.performClick()
        press(R.id.btn_right)
        until { dialogTitle() == "金额不符" }
        assertEquals("付款与订单金额不符", text(upay, R.id.tv_countdown))
    }
}
