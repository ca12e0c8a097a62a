/*
 * Runs three Robolectric tests of the VIP, ad and link screens against a StubServer that start
 * creates before each test and stop shuts down after it, so each test begins with that server's
 * data. The VIP test walks through the plan list, the login gate and a failed Google Play setup.
 * It then puts PayingPlay in place of the screen's billing client; PayingPlay's launchBillingFlow
 * marks the order paid on the server and hands the purchase back to that same screen. The ad test
 * sends a WebActivity to the background and back, then follows the LoadingActivity it starts. The
 * link test sends node links to UrlSchemeActivity by share and view intents, then checks the
 * stored server list and the toasts.
 */
package com.talnoza.network.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.talnoza.network.R
import com.talnoza.network.activity.MainActivity
import com.talnoza.network.handler.MmkvManager
import com.talnoza.network.until
import java.io.File
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.talnoza.network.ShadowFileImageDecoder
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/**
 * VIP plans with Google Play, the ad on coming back and node links by intent, against the stand-in server, each started
 * as the host starts it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFileImageDecoder::class])
class OlderScreensPaymentAdAndLinkTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in start before every test and stopped in stop, so no server or paid order carries over
     * from one test to the next.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = startOldApi()
    }

    @After
    fun stop() = server.stop()

    /**
     * Needs an exact, whole-text match on a TextView that is shown, so a longer text that only
     * contains the words, or a hidden view, does not count.
     */
    private fun Activity.shown(text: String) =
        views(window.decorView).any { it is TextView && it.text.toString() == text && it.isShown }

    /** Test code only: a Play Store that charges at once and tells the server so (markPaid). */
    private inner class PayingPlay(val screen: VipActivity) : BillingClient() {
        /**
         * Stays false until startConnection runs, so isReady tells the screen the truth before
         * setup.
         */
        private var ready = false
        private fun ok() = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        override fun isReady() = ready
        /**
         * Answers at once on the calling thread, whereas the BillingClient stub posts its
         * BILLING_UNAVAILABLE answer to the main looper.
         */
        override fun startConnection(listener: BillingClientStateListener) {
            ready = true
            listener.onBillingSetupFinished(ok())
        }
        override fun isFeatureSupported(feature: String) = ok()
        /**
         * Reports no earlier purchases, so there is nothing left over for the screen to consume or
         * restore.
         */
        override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
            listener.onQueryPurchasesResponse(ok(), listOf())
        /**
         * Returns the single product vip_0 whatever the params ask for, so any plan the screen
         * picks maps to it.
         */
        override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
            listener.onProductDetailsResponse(ok(), QueryProductDetailsResult.create(listOf(ProductDetails("vip_0"))))
        /**
         * The order number is the text after "orderno=" in the stored googlenotify value; a value
         * such as "...&orderno=42" gives "42". Without that marker, substringAfter returns the
         * whole string. The order is marked paid before the purchase is reported, so the server
         * already counts it as paid when the screen handles the purchase.
         */
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
            server.markPaid(CommUrlApi.getLocalKV(app, "googlenotify").substringAfter("orderno="))
            // Called directly, before launchBillingFlow returns. purchaseState 0 is anything but
            // 4, so the Purchase stub reports it as PURCHASED; acknowledged false leaves the
            // purchase unacknowledged.
            screen.onPurchasesUpdated(ok(), listOf(Purchase("""{"productId":"vip_0","purchaseToken":"t1","purchaseState":0,"acknowledged":false}""", "")))
            return ok()
        }
        /**
         * Echoes the token from the params, as though Play had consumed that purchase.
         */
        override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
            listener.onConsumeResponse(ok(), params.purchaseToken)
    }

    @Test
    fun vipPlansAndGooglePlay() {
        var screen = launch(VipActivity::class.java)
        var list = views(screen.window.decorView).filterIsInstance<ListView>().first()
        // The plan list fills in asynchronously, so the test waits until four rows are there
        // before reading them.
        until { list.adapter?.count == 4 }
        until { (list.adapter as VipAdapter).mList[3].insale_desc.startsWith("限时优惠 23小时59分") } // the year plan's promo countdown
        // Switching the tab reloads the list, which is why the next check waits for the first
        // row's text to change.
        screen.text("超级会员").performClick()
        until { (list.adapter as VipAdapter).mList.first().mid_desc == "超级会员 30 天" }
        // A plan tapped while logged out must bring up the login prompt instead of billing.
        list.performItemClick(null, 0, 0)
        screen.press("立即登录")
        // The prompt's button starts LoginActivity for a result, not with a plain start.
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)

        // A new screen is launched after login so that the plan list is loaded as the logged-in
        // buyer.
        login("buyer01")
        screen = launch(VipActivity::class.java)
        list = views(screen.window.decorView).filterIsInstance<ListView>().first()
        until { list.adapter?.count == 4 }
        screen.text("我的订单").performClick()
        // The orders page opens through a "url" extra that points at the server's tickets path.
        assertTrue(shadowOf(screen).nextStartedActivityForResult.intent.getStringExtra("url")!!.startsWith(server.base() + "myapi/tickets?"))
        list.performItemClick(null, 0, 0)
        until { screen.shown("Billing service unavailable on device.") } // the stand-in: no Google Play here

        // Swaps the private field by name through reflection. If VipActivity renames
        // billingClient, getDeclaredField throws NoSuchFieldException here.
        VipActivity::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.set(screen, PayingPlay(screen))
        screen.press("重试")
        until { screen.shown("支付成功，会员已到账") }
        // Fetches the user from the server and stores it, so the level set by the paid order shows
        // up in the local values.
        CommUrlApi.updateUserInfo(app, CommUrlApi.getUserInfo(app))
        assertEquals("2", CommUrlApi.getLocalKV(app, "user_level"))
    }

    @Test
    fun comingBackShowsTheAd() {
        lastGetUpdate = 0 // top-level values outlive a test in the same sandbox
        // Same reason as the line above: this top-level value also survives from earlier tests.
        com.talnoza.network.lastReloadAd = 0
        // setup takes the activity through create, start and resume, with the site URL and an
        // empty title.
        val host = Robolectric.buildActivity(WebActivity::class.java,
            Intent(app, WebActivity::class.java).putExtra("url", server.base() + "site/").putExtra("title", "")).setup()
        until { CommUrlApi.getLocalKV(app, "notice_message") == "欢迎使用" } // the notice has no link (action)
        host.pause().stop() // to the background: info and ad images refreshed
        // The ad image in the cache is what LoadingActivity later shows; the test waits for it
        // before coming back.
        until { File(app.cacheDir, "sub/ads_1").exists() }
        host.start().resume()
        // Coming back to the foreground must start LoadingActivity by itself; the test launches it
        // next with that same intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoadingActivity::class.java.name, intent.component!!.className)
        val ad = launch(LoadingActivity::class.java, intent)
        ad.text("倒计时2秒").performClick() // no closing before the minimum time
        assertTrue(!ad.isFinishing)
        // Tapping the image must open the site address as the intent's data, not as an extra.
        ad.findViewById<View>(R.id.loadingImg).performClick()
        assertEquals(server.base() + "site/", shadowOf(app).nextStartedActivity.dataString)
        until { ad.shown("跳过广告") }
        until { ad.isFinishing } // auto close
        File(app.cacheDir, "sub/ads_1").delete()
        // Launched with no intent extras and no cached image, the screen finishes at once.
        assertTrue(launch(LoadingActivity::class.java).isFinishing) // no ad image left to show
    }

    @Test
    fun importNodeLinksByIntent() {
        // Two links on separate lines; the text after each "#" becomes the remarks "a" and "b",
        // and their order must be kept.
        val links = "vless://id1@127.0.0.1:1080?type=tcp#a\nvless://id2@127.0.0.1:1081?type=tcp#b"
        // A plain-text share is imported, then MainActivity is started and the screen finishes.
        var screen = launch(UrlSchemeActivity::class.java, Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, links))
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("a", "b"), MmkvManager.decodeServerList().map { it.remarks })
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)

        // The url parameter holds text with no link in it, so the import fails.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("talnoza://install-config?url=" + Uri.encode("no links here")))
        // Checks that the manifest sends the talnoza scheme to UrlSchemeActivity.
        assertEquals(UrlSchemeActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        screen = launch(UrlSchemeActivity::class.java, view)
        assertEquals("导入失败", ShadowToast.getTextOfLatestToast())
        // With no url parameter at all, the import also fails and the screen still finishes.
        screen = launch(UrlSchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("talnoza://install-config")))
        assertEquals("导入失败", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }
}
