/*
 * Shows a membership purchase screen built entirely in code: category tabs read from the stored
 * "api_vips" JSON, a list of plans per category fetched by ListTask, and in-house overlays for
 * alerts, payment choice and loading. Tapping a plan either opens a web payment page or takes the
 * Google Play Billing path: TicketTask asks the server for an order, startGooglePay launches the
 * purchase, onPurchasesUpdated queues paid purchases in _purchases, and ConsumeTask reports each
 * one to a stored notify URL before consuming it. vips and vipAdapters are parallel lists indexed
 * by selectIndex. A 50 ms Timer drives the promotion countdowns through a main-thread Handler.
 */
package com.talnoza.network.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.telephony.TelephonyManager
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

import com.talnoza.network.R

import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own billing listener for purchase updates, setup and disconnection. Each nested task
 * is executed with this activity as its Context and casts it back to VipActivity to reach the
 * activity's fields.
 */
class VipActivity : BaseActivity(), PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener  {

    /**
     * Blue header bar holding the back arrow, tab track, indicator, tab labels and orders button;
     * every child is placed by left and top margins computed in dp.
     */
    private lateinit var head_bg : FrameLayout
    /**
     * Rounded pill that marks the selected tab; its layout position stays at tab 0 and
     * selectedItem moves it with translationX.
     */
    private lateinit var indicator : TextView
    /**
     * The plan list; setAdapter swaps its adapter per tab, and the order tasks read the tapped
     * plan from it through _position, so _position only has meaning against the adapter shown when
     * the row was tapped.
     */
    private lateinit var nodeList : ListView
    /**
     * Banner under the header; selectedItem replaces its initial text with the chosen category's
     * desc.
     */
    private lateinit var lineTip : TextView

    /**
     * Holds the three fixed payment entries built in head_layout and is shared by every
     * payment_select overlay.
     */
    lateinit var paymentAdapter : PaymentAdapter
    /**
     * Full-screen transparent overlay built by loading_layout; showLoading and hideLoading toggle
     * it, and while it is visible its clickable flag keeps touches from reaching the list below.
     */
    private lateinit var loading_node_bg : FrameLayout

    /**
     * One adapter per category at the same index as vips; selectedItem treats an adapter with no
     * rows as not loaded and starts a ListTask for it.
     */
    lateinit var vipAdapters : ArrayList<VipAdapter>

    lateinit var vips : ArrayList<Vip>

    /**
     * 1 while the loading overlay is shown, 0 otherwise; UpdateUI skips its countdown pass while
     * this is 1.
     */
    private var loading: Int = 0
    /**
     * Tab width and height in dp, 23% of screen width and 5% of screen height; segWidth is also
     * the step by which the indicator slides between tabs.
     */
    private var segWidth : Float = 0.0f
    private var segHeight : Float = 0.0f

    /**
     * Index of the selected tab; ListTask reads it both to choose which category to fetch and
     * which adapter to show when done.
     */
    var selectIndex : Int = 0
    /**
     * Row of the tapped plan in nodeList, -1 until a row is tapped; startGooglePay, TicketTask and
     * openWebRetry look the plan up by it, and GrantUnhandledToServer rewrites it to match a
     * pending purchase.
     */
    var _position : Int = -1

    /**
     * Queue of purchased, unacknowledged purchases; ConsumeTask works on index 0 and removes it
     * once the consume call returns, so entries are reported in the order they were queued.
     */
    private lateinit var _purchases : ArrayList<Purchase>

    /**
     * Order number taken from the last TicketTask reply that carried code "0" and a notify URL.
     */
    private var orderno : String = ""

    /**
     * Reads a string from the private preferences store, giving "" when the key is absent.
     */
    fun getLocalKV(context: Context, key : String) : String {
        val sp: SharedPreferences = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
        return sp.getString(key, "").toString()
    }

    /**
     * commit writes synchronously on the calling thread, so the value is stored by the time this
     * returns.
     */
    fun setLocalKV(context: Context, key : String, value : String) {
        val sp: SharedPreferences = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putString(key, value)
        editor.commit()
    }

    /**
     * Builds the header and fills vips and vipAdapters from stored JSON; it must run before
     * list_layout and selectedItem, which read these lists and views. w and h are screen pixels
     * divided by density, i.e. dp, and every size below is turned back into pixels with
     * applyDimension.
     */
    fun head_layout() {
        var  w = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        var  h = resources.displayMetrics.heightPixels / resources.displayMetrics.density
        // On a 360 by 640 dp screen this gives segWidth 82.8 dp and segHeight 32 dp.
        segWidth = (w * 0.23).toFloat()
        segHeight = (h * 0.050).toFloat()

        window.decorView.setBackgroundColor(Color.parseColor("#F3F8FA"))

        head_bg = FrameLayout(this)
        head_bg.setBackgroundColor(Color.parseColor("#1AC9EE"))

        // Header bar spans the full width and 7% of screen height, 44.8 dp on a 640 dp screen.
        var params = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w.toFloat(), resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (h * 0.07).toFloat(), resources.displayMetrics).toInt()
        addContentView(head_bg, params)

        var params1 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params1.gravity = Gravity.LEFT
        params1.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (h * 0.07).toFloat(), resources.displayMetrics).toInt()
        params1.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (h * 0.07).toFloat(), resources.displayMetrics).toInt()

        var imageView : ImageView = ImageView(this)
        imageView.setImageResource(R.drawable.back)
        // Stops the 50 ms countdown ticks before the screen closes, so no more messages reach
        // timer_handler after finish.
        imageView.setOnClickListener{
            timer.cancel()
            finish()
        }
        head_bg.addView(imageView, params1)

        vips = ArrayList<Vip>()
        vipAdapters = ArrayList<VipAdapter>()

        // "api_vips" is read as a JSON array of objects with optional key, value and desc: key
        // becomes the tab label, value the action passed to CommUrlApi.getVipList, and desc the
        // banner text. A missing or empty string leaves cnt at 0, so no tabs are drawn and vips
        // stays empty.
        var catelist = getLocalKV(this, "api_vips")
        var jsonCate : JSONArray? = catelist.takeIf { it != "" }?.let {
            JSONArray(it)
        }
        var cnt = 0
        jsonCate?.let {
            if (it.length() > 0) {
                cnt = it.length()
                // Each category gets its own adapter at the same index, so vips[i] and
                // vipAdapters[i] always describe the same category.
                for (i in 0..it.length() - 1) {
                    // Each element is re-parsed from its string form, so it must itself be a JSON
                    // object; a field it lacks keeps whatever Vip() sets.
                    var jo = JSONObject(it.get(i).toString())
                    var tmp = Vip()
                    if (jo.has("key")) {
                        tmp.name = jo.get("key").toString()
                    }
                    if (jo.has("value")) {
                        tmp.action = jo.get("value").toString()
                    }
                    if (jo.has("desc")) {
                        tmp.desc = jo.get("desc").toString()
                    }
                    vips.add(tmp)
                    var adapter = VipAdapter(this)
                    adapter.setList(ArrayList())
                    vipAdapters.add(adapter)
                }
            }
        }

        // Payment entries are fixed with ids 1, 2 and 3; payment_select passes the chosen id to
        // its callback, and id 3 is the one routed to the Google Play order path.
        var list = ArrayList<PaymentItem>()
        var pop1 = PaymentItem()
        pop1.name = "支付宝"
        pop1.id = 1
        pop1.cid = 1
        list.add(pop1)

        var pop2 = PaymentItem()
        pop2.name = "微信支付"
        pop2.id = 2
        pop2.cid = 2
        list.add(pop2)

        var pop3 = PaymentItem()
        pop3.name = "谷歌支付"
        pop3.id = 3
        pop3.cid = 3
        list.add(pop3)

        paymentAdapter = PaymentAdapter(this)
        paymentAdapter.setList(list)

        // With one or two tabs each gets 20% more width, so on a 360 dp screen two tabs take 2 ×
        // 99.36 = 198.72 dp instead of 165.6 dp.
        if (cnt <= 2) {
            segWidth = (segWidth * 1.2).toFloat()
        }
        // Track behind all tab labels, cnt tabs wide and centred: three 82.8 dp tabs on a 360 dp
        // screen give a 248.4 dp track with left margin (360 − 248.4) / 2 = 55.8 dp.
        var segment = TextView(this)
        segment.setTextColor(Color.rgb(255, 255, 255))
        segment.gravity = Gravity.CENTER;
        var params3 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // Centres the track vertically in the header: (h·0.07 − segHeight) / 2, e.g. (44.8 − 32) /
        // 2 = 6.4 dp on a 640 dp screen.
        params3.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((h * 0.07-segHeight)*0.5).toFloat(), resources.displayMetrics).toInt()
        params3.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((w-segWidth*cnt)*0.5).toFloat(), resources.displayMetrics).toInt()
        params3.gravity = Gravity.LEFT
        params3.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (segWidth*cnt).toFloat(), resources.displayMetrics).toInt()
        params3.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, segHeight, resources.displayMetrics).toInt()
        var shape1 = GradientDrawable()
        shape1.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (segHeight*0.5).toFloat(), resources.displayMetrics).toInt().toFloat())
        shape1.setColor(Color.parseColor("#19B2E1"))
        shape1.setStroke(1, Color.parseColor("#FFFFFF"))
        segment.setBackground(shape1)
        head_bg.addView(segment, params3)

        // Orders button fills the gap right of the track: its left margin is where the track ends
        // and its width equals the left gap, e.g. starting at 304.2 dp and 55.8 dp wide on a 360
        // dp screen with three tabs.
        var ordersButton = TextView(this)
        ordersButton.setText("我的订单")
        ordersButton.setTextColor(Color.rgb(255, 255, 255))
        ordersButton.gravity = Gravity.CENTER;
        var params5 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        params5.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((h * 0.07-segHeight)*0.5).toFloat(), resources.displayMetrics).toInt()
        params5.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((w-segWidth*cnt)*0.5 + segWidth*cnt).toFloat(), resources.displayMetrics).toInt()
        params5.gravity = Gravity.LEFT
        params5.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((w-segWidth*cnt)*0.5).toFloat(), resources.displayMetrics).toInt()
        params5.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, segHeight, resources.displayMetrics).toInt()
        // Does nothing when "api_tickets" is not stored; otherwise opens the orders page with
        // request code 10088 for a logged-in user, or offers login with request code 10087, whose
        // return reloads the list.
        ordersButton.setOnClickListener({
            var configs = CommUrlApi.getLocalKV(this, "api_tickets")
            if (configs != "") {
                if (CommUrlApi.isLogin(this)) {
                    CommUrlApi.openWebUrl(
                        this@VipActivity,
                        "我的订单",
                        CommUrlApi.build_url(this, configs, ""),
                        10088
                    )
                } else {
                    build_alert("需要登录后才能查看", "以后再说", "立即登录", {}, {
                        startActivityForResult(
                            Intent(this@VipActivity, LoginActivity::class.java),
                            10087
                        )
                    })
                }
            }
        })
        head_bg.addView(ordersButton, params5)

        // Indicator starts over tab 0 with the same left margin and one tab's width; it is added
        // after the track so it sits above it, and the tab labels added later sit above both.
        indicator = TextView(this)
        indicator.setTextColor(Color.rgb(255, 255, 255))
        indicator.gravity = Gravity.CENTER;
        var params6 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        params6.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((h * 0.07-segHeight)*0.5).toFloat(), resources.displayMetrics).toInt()
        params6.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((w-segWidth*cnt)*0.5).toFloat(), resources.displayMetrics).toInt()
        params6.gravity = Gravity.LEFT
        params6.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (segWidth).toFloat(), resources.displayMetrics).toInt()
        params6.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, segHeight, resources.displayMetrics).toInt()
        var shape2 = GradientDrawable()
        shape2.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (segHeight*0.5).toFloat(), resources.displayMetrics).toInt().toFloat())
        shape2.setColor(Color.parseColor("#1AC9EE"))
        shape2.setStroke(1, Color.parseColor("#FFFFFF"))
        indicator.setBackground(shape2)
        head_bg.addView(indicator, params6)

        lineTip = TextView(this)
        lineTip.setText("开通黄金会员，无广告，不限时长，专属线路")
        lineTip.setBackgroundColor(Color.parseColor("#FFFFFF"))
        lineTip.setTextColor(Color.parseColor("#FF6C00"))
        lineTip.gravity = Gravity.CENTER;
        var params7 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Banner sits right under the header and is 4% of screen height tall: 44.8 dp down and
        // 25.6 dp high on a 640 dp screen.
        params7.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (h * 0.07).toFloat(), resources.displayMetrics).toInt()
        params7.gravity = Gravity.LEFT
        params7.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w.toFloat(), resources.displayMetrics).toInt()
        params7.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (h * 0.04).toFloat(), resources.displayMetrics).toInt()
        addContentView(lineTip, params7)

        // One transparent label per tab at track left + i·segWidth, as tall as the header; each
        // click passes its own index i to selectedItem.
        for (i in 0..cnt-1) {
            var nodeButton = TextView(this)
            nodeButton.setText(vips[i].name)
            nodeButton.setTextColor(Color.rgb(255, 255, 255))
            nodeButton.gravity = Gravity.CENTER;
            // setTextSize without a unit uses sp, so the labels scale with screen height, about
            // 12.8 sp at 640 dp.
            nodeButton.setTextSize((h * 0.02).toFloat())
            var params8 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            params8.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((w-segWidth*cnt)*0.5 + segWidth *i).toFloat(), resources.displayMetrics).toInt()
            params8.gravity = Gravity.LEFT
            params8.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (segWidth).toFloat(), resources.displayMetrics).toInt()
            params8.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (h * 0.07).toFloat(), resources.displayMetrics).toInt()
            nodeButton.setOnClickListener {
                selectedItem(i)
            }
            head_bg.addView(nodeButton, params8)
        }
    }

    /**
     * Looks up the plan at _position and queries its product id; the loading overlay shown earlier
     * stays up until the billing callbacks hide it.
     */
    fun startGooglePay() {
        Log.e("TAG", "startGooglePay....")
        val item = nodeList.getItemAtPosition(_position) as VipItem
        querySkuDetails(item.sku)
    }

    /**
     * Created in onCreate with this activity as purchase listener; the connection itself is opened
     * by connectToBilling.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Starts a connection only when the client is not ready; the outcome arrives in
     * onBillingSetupFinished, which continues the order by running TicketTask.
     */
    fun connectToBilling() {
        Log.e("TAG", "connectToBilling....${billingClient.isReady()}")
        if (!billingClient.isReady()) {
            billingClient.startConnection(this)
        }
    }

    /**
     * On success it first queues leftover unacknowledged purchases, then requests a new order for
     * the plan at _position; on failure it shows the library's message with a retry button that
     * reconnects.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.e("TAG", "onBillingSetupFinished...." + billingResult.debugMessage)
        _this.hideLoading()
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            queryPurchases()
            TicketTask().execute(_this)
        } else {
            build_alert(billingResult.debugMessage, "取消", "重试", {}, {
                connectToBilling()
            })
        }
    }

    override fun onBillingServiceDisconnected() {
        // Reconnects with this same listener, so a successful reconnect reaches
        // onBillingSetupFinished and starts another TicketTask for _position.
        billingClient.startConnection(this)
    }

    /**
     * Asks for one-time product purchases already owned; those that pass handlePurchase are
     * queued, and a non-empty queue is sent to the server through GrantUnhandledToServer.
     */
    fun queryPurchases() {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        ) { query, purchases ->
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
            if (_purchases.size != 0) {
                GrantUnhandledToServer()
            }
        }
    }

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetails: List<SkuDetails>?) {
        TODO("not implemented")
    }

    /**
     * Builds a query for the single sku as an INAPP product; when products come back, the first
     * one launches the purchase screen, otherwise an alert is shown. The outcome of the purchase
     * screen arrives in onPurchasesUpdated.
     */
    fun querySkuDetails(sku: String) {
        Log.e("TAG", "querySkuDetails...." + sku)
        val skuList: MutableList<QueryProductDetailsParams.Product> = ArrayList()
        skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(BillingClient.ProductType.INAPP).build())
        var skuParamsBuilder = QueryProductDetailsParams.newBuilder().setProductList(skuList)
        var billingResult = billingClient.isFeatureSupported("fff")
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Toast.makeText(_this, "查询商品信息失败，请稍后重试", Toast.LENGTH_SHORT).show()
            hideLoading()
        } else {
            billingClient.queryProductDetailsAsync(
                skuParamsBuilder.build()
            ) { result, productDetailsResult ->
                Log.e(
                    "TAG",
                    "msg = " + result.debugMessage + "   skuDetailsList = " + productDetailsResult.productDetailsList.size
                )
                // Only element 0 is used, since a single product id was asked for.
                if (!productDetailsResult.productDetailsList.isEmpty()) {
                    var productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                            .setProductDetails(productDetailsResult.productDetailsList.get(0))
                            .build()
                    )
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build()

                    // Launch the billing flow
                    var billingResult: BillingResult =
                        billingClient.launchBillingFlow(this, billingFlowParams)
                    Log.e(
                        "TAG",
                        "launchBillingFlow code=" + billingResult.responseCode + ", debug=" + billingResult.debugMessage
                    )
                    // When the launch result is not OK, the overlay is hidden and the library's
                    // message shown, posted to the UI thread with runOnUiThread.
                    if (BillingClient.BillingResponseCode.OK != billingResult.responseCode) {
                        runOnUiThread {
                            // Dismiss progress bar
                            _this.hideLoading()
                            _this.build_alert(billingResult.debugMessage, "取消", "确定", {}, {})
                        }
                    }
                } else {
                    Log.e("TAG", "querySkuDetails fail")
                    try {
                        runOnUiThread {
                            Log.e("TAG", "querySkuDetails fail 00")
                            _this.hideLoading()
                            Log.e("TAG", "querySkuDetails fail 01")
                            _this.build_alert("查询商品信息失败，请稍后重试", "取消", "确定", {}, {})
                        }

                    } catch (e: Exception) {
                        Log.e("TAG", "querySkuDetails fail exception:" + e.message)
                    }

                    Log.e("TAG", "querySkuDetails fail 11")
                }
            }
        }
    }

    /**
     * Shows the loading overlay and reports the head of _purchases; ConsumeTask calls this again
     * after each consumed purchase while the queue is not empty.
     */
    fun GrantToServer() {
        showLoading()
        ConsumeTask().execute(this)
    }

    /**
     * Points _position at the row of the shown adapter whose sku equals the first sku of the head
     * purchase, so TicketTask works on that plan; with no match _position keeps its old value, and
     * with several matches the last one wins.
     */
    fun GrantUnhandledToServer() {
        if (_purchases.size > 0) {
            showLoading()
            var purchase : Purchase = _purchases[0]
            var vipadapter = (nodeList.adapter as VipAdapter)
            for (i in 0..vipadapter.count-1) {
                if (vipadapter.mList[i].sku == purchase.skus[0]) {
                    _position = i
                }
            }
            TicketTask().execute(this)
        }
    }

    /**
     * When billing is not connected yet, the TicketTask is started by onBillingSetupFinished
     * instead of here.
     */
    fun ServerTicketCreate() {
        if (!billingClient.isReady()) {
            connectToBilling()
        } else {
            TicketTask().execute(this)
        }
    }

    /**
     * Queues only purchases in the PURCHASED state that are not yet acknowledged; pending or
     * acknowledged ones are ignored. A purchase reported twice is queued twice.
     */
    fun handlePurchase(purchase: Purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                Log.e("TAG", purchase.toString())
                _purchases.add(purchase)
            }
        }
    }

    /**
     * Purchases reported with OK are queued and, if the queue is non-empty, sent to the server; a
     * cancel or any other code only hides the loading overlay.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.e("TAG", "onPurchasesUpdated code=" + billingResult.getResponseCode() + ", debug=" + billingResult.debugMessage)
        if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
            if (_purchases.size != 0) {
                GrantToServer()
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 处理取消购买
            // Handle an error caused by a user cancelling the purchase flow.
            hideLoading()
        } else {
            hideLoading()
            // 处理其他错误
            // Handle any other error codes.
        }
    }

    /**
     * simOperator holds the mobile country code followed by the network code, so the first three
     * characters are the country code; anything shorter than three characters gives "".
     */
    fun getMCC(context: Context): String {
        var telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var operator = telManager.simOperator
        // no SIM: the operator code is empty
        if (operator.length < 3) {
            return ""
        }
        return operator.substring(0, 3)
    }

    /**
     * Builds the plan list under the header and banner. Row taps set _position first, because
     * every later step of the order reads the plan from that index.
     */
    fun list_layout() {
        var  w = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        var  h = resources.displayMetrics.heightPixels / resources.displayMetrics.density

        nodeList = ListView(this)
        nodeList.setBackgroundColor(Color.parseColor("#F3F8FA"))
        nodeList.dividerHeight = 0

        var params = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // 0.11·h is the header's 0.07 plus the banner's 0.04, so the list starts right under the
        // banner: 70.4 dp on a 640 dp screen.
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (h * 0.11).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w.toFloat(), resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (h * 0.92).toFloat(), resources.displayMetrics).toInt()
        addContentView(nodeList, params)

        nodeList.setOnItemClickListener { parent, view, position, id ->
            _position = position

            val listItem = parent.getItemAtPosition(position) as VipItem

            var isweixinInstall: Boolean = false
            // Probes both payment app schemes and reads the SIM country code; these are sent to
            // the server in opt and also decide whether the payment chooser is shown.
            if (CommUrlApi.canOpenUrl(this, "weixin://")) {
                isweixinInstall = true
            }
            var isalipayInstall: Boolean = false
            if (CommUrlApi.canOpenUrl(this, "alipays://")) {
                isalipayInstall = true
            }
            var MCC = getMCC(this)
            var opt = "&weixin=${if (isweixinInstall) 1 else 0}&alipay=${if (isalipayInstall) 1 else 0}&mcc=${MCC}"

            // Checks run in order: not logged in offers login, a promotion not yet started only
            // shows an alert, a plan with enable_desc shows that notice first, and any other plan
            // goes straight to payment.
            if (!CommUrlApi.isLogin(this)) {
                build_alert("需要登录后才能购买", "以后再说", "立即登录", {}, {
                    startActivityForResult(
                        Intent(this@VipActivity, LoginActivity::class.java),
                        10087
                    )
                })
            } else if (listItem.isprom == 1 && listItem.insale == 0) {
                build_alert("促销还未开始", "取消", "确定", {}, {})
            } else if (listItem.enable_desc != "") {
                // The notice is shown first; pressing confirm continues to payment only when
                // enable is 1.
                build_alert(listItem.enable_desc, "取消", "确定", {}, {
                    if (listItem.enable == 1) {
                        // The chooser appears only when the country code is "460" and at least one
                        // of the two app schemes can be opened; otherwise the Google Play order
                        // path is taken directly.
                        if ((MCC == "460") && (isalipayInstall || isweixinInstall)) {
                            payment_select({ cid ->
                                if (cid == 3) {
                                    ServerTicketCreate()
                                } else {
                                    // For ids other than 3 the plan's apiurl keeps host and query
                                    // but its path becomes "/myapi/paylist": a path "/a/buy" with
                                    // query "id=7" turns into "/myapi/paylist?id=7". String
                                    // replace changes every occurrence of the path text. The page
                                    // opens with request code 10086.
                                    var url = listItem.apiurl
                                    var uri: Uri = Uri.parse(listItem.apiurl)
                                    url = url.replace(uri.path.toString(), "/myapi/paylist")
                                    url = CommUrlApi.build_url(this, url, opt);
                                    CommUrlApi.openCustomUrlnew(this, url, 10086)
                                }
                            })
                        } else {
                            ServerTicketCreate()
                        }
                    }
                })
            } else {
                var url = CommUrlApi.build_url(this, listItem.apiurl, opt);
                Log.e("TAG", url)
                if ((MCC == "460") && (isalipayInstall || isweixinInstall)) {
                    payment_select({ cid ->
                        if (cid == 3) {
                            ServerTicketCreate()
                        } else {
                            var url = listItem.apiurl
                            var uri: Uri = Uri.parse(listItem.apiurl)
                            url = url.replace(uri.path.toString(), "/myapi/paylist")
                            url = CommUrlApi.build_url(this, url, opt);
                            CommUrlApi.openCustomUrlnew(this, url, 10086)
                        }
                    })
                } else {
                    ServerTicketCreate()
                }
            }
        }
    }

    /**
     * Adds a new full-screen dimmed overlay on every call; pressing either button hides it rather
     * than removing it, and its clickable flag keeps taps from reaching the views beneath. The
     * confirm button sits 0.15·w right of centre and cancel 0.15·w left of it, each 0.23·w wide.
     */
    fun build_alert(msg : String, cancel : String, sure : String, cancel_callback: () -> Unit, sure_callback: () -> Unit) {
        var  w = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        var  h = resources.displayMetrics.heightPixels / resources.displayMetrics.density

        val  layout0 : FrameLayout = FrameLayout(this)
        layout0.setBackgroundColor(Color.argb(128, 0, 0, 0))
        layout0.setClickable(true)
        layout0.setVisibility(View.VISIBLE)
        var params8 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        params8.gravity = Gravity.CENTER;
        addContentView(layout0, params8)

        val  dialogLayout : FrameLayout = FrameLayout(this)
        dialogLayout.setBackgroundColor(Color.argb(128, 0, 0, 0))
        dialogLayout.setClickable(true)
        dialogLayout.setVisibility(View.VISIBLE)
        var params7 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // Dialog box is 70% by 40% of the screen width, so 252 by 144 dp on a 360 dp screen.
        params7.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.7*w).toFloat(), resources.displayMetrics).toInt()
        params7.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.40*w).toFloat(), resources.displayMetrics).toInt()
        params7.gravity = Gravity.CENTER;
        var shape3 = GradientDrawable()
        shape3.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.01*w).toFloat(), resources.displayMetrics).toInt().toFloat())
        shape3.setColor(Color.parseColor("#80000000"))
        dialogLayout.setBackground(shape3)
        layout0.addView(dialogLayout, params7)

        var tipsTv = TextView(this)
        tipsTv.setText(msg)
        tipsTv.setTextColor(Color.rgb(255, 255, 255))
        tipsTv.setTextSize((h * 0.02).toFloat())
        tipsTv.setSingleLine(false)
        tipsTv.gravity = Gravity.CENTER;
        var params5 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params5.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (-0.09*w).toFloat(), resources.displayMetrics).toInt()
        params5.gravity = Gravity.CENTER;
        params5.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.65*w).toFloat(), resources.displayMetrics).toInt()
        params5.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.20*w).toFloat(), resources.displayMetrics).toInt()
        dialogLayout.addView(tipsTv, params5)

        var sureBtn = ImageView(this)
        sureBtn.setBackgroundResource(R.drawable.enter)
        var params = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.12*h).toFloat(), resources.displayMetrics).toInt()
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.15*w).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.23*w).toFloat(), resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.09*w).toFloat(), resources.displayMetrics).toInt()
        dialogLayout.addView(sureBtn, params)

        var sureTv = TextView(this)
        sureTv.setText(sure)
        sureTv.setTextColor(Color.rgb(255, 255, 255))
        sureTv.setTextSize((h * 0.02).toFloat())
        sureTv.gravity = Gravity.CENTER;
        var params1 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params1.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.12*h).toFloat(), resources.displayMetrics).toInt()
        params1.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.15*w).toFloat(), resources.displayMetrics).toInt()
        params1.gravity = Gravity.CENTER_HORIZONTAL
        params1.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.23*w).toFloat(), resources.displayMetrics).toInt()
        params1.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.09*w).toFloat(), resources.displayMetrics).toInt()
        dialogLayout.addView(sureTv, params1)

        var cancelBtn = ImageView(this)
        cancelBtn.setBackgroundResource(R.drawable.cancel)
        var params3 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        params3.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.12*h).toFloat(), resources.displayMetrics).toInt()
        params3.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (-0.15*w).toFloat(), resources.displayMetrics).toInt()
        params3.gravity = Gravity.CENTER_HORIZONTAL
        params3.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.23*w).toFloat(), resources.displayMetrics).toInt()
        params3.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.09*w).toFloat(), resources.displayMetrics).toInt()
        dialogLayout.addView(cancelBtn, params3)

        var cancelTv = TextView(this)
        cancelTv.setText(cancel)
        cancelTv.setTextColor(Color.rgb(255, 255, 255))
        cancelTv.setTextSize((h * 0.02).toFloat())
        cancelTv.gravity = Gravity.CENTER;
        var params4 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params4.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.12*h).toFloat(), resources.displayMetrics).toInt()
        params4.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (-0.15*w).toFloat(), resources.displayMetrics).toInt()
        params4.gravity = Gravity.CENTER_HORIZONTAL
        params4.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.23*w).toFloat(), resources.displayMetrics).toInt()
        params4.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.09*w).toFloat(), resources.displayMetrics).toInt()
        dialogLayout.addView(cancelTv, params4)

        // The overlay is hidden before the callback runs, so a callback that opens another alert
        // shows it on a fresh overlay.
        sureBtn.setOnClickListener({
            layout0.setVisibility(View.GONE)
            sure_callback.invoke()
        })

        cancelBtn.setOnClickListener({
            layout0.setVisibility(View.GONE)
            cancel_callback.invoke()
        })
    }

    /**
     * Shows a dimmed overlay with the shared payment list docked to the bottom; tapping an entry
     * hides the overlay and passes that entry's id to the callback.
     */
    fun payment_select(sure_callback: (cid : Int) -> Unit) {
        var  w = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        var  h = resources.displayMetrics.heightPixels / resources.displayMetrics.density

        val  layout0 : FrameLayout = FrameLayout(this)
        layout0.setBackgroundColor(Color.argb(128, 0, 0, 0))
        layout0.setClickable(true)
        layout0.setVisibility(View.VISIBLE)
        var params8 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        params8.gravity = Gravity.CENTER;
        addContentView(layout0, params8)

        val  dialogLayout : FrameLayout = FrameLayout(this)
        dialogLayout.setBackgroundColor(Color.argb(128, 0, 0, 0))
        dialogLayout.setClickable(true)
        dialogLayout.setVisibility(View.VISIBLE)
        var params7 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        params7.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.70*w).toFloat(), resources.displayMetrics).toInt()
        params7.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.40*w).toFloat(), resources.displayMetrics).toInt()
        params7.gravity = Gravity.CENTER;
        var shape3 = GradientDrawable()
        shape3.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.01*w).toFloat(), resources.displayMetrics).toInt().toFloat())
        shape3.setColor(Color.parseColor("#80000000"))
        dialogLayout.setBackground(shape3)

        var tipsTv = TextView(this)
        tipsTv.setText("")
        tipsTv.setTextColor(Color.rgb(255, 255, 255))
        tipsTv.setTextSize((h * 0.02).toFloat())
        tipsTv.setSingleLine(false)
        tipsTv.gravity = Gravity.CENTER;
        var params5 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params5.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (-0.09*w).toFloat(), resources.displayMetrics).toInt()
        params5.gravity = Gravity.CENTER;
        params5.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.65*w).toFloat(), resources.displayMetrics).toInt()
        params5.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.20*w).toFloat(), resources.displayMetrics).toInt()
        dialogLayout.addView(tipsTv, params5)

        // A local list, separate from the nodeList field that holds the plans.
        var nodeList = ListView(this)
        nodeList.setBackgroundColor(Color.parseColor("#FFFFFF"))
        nodeList.dividerHeight = 0

        var params = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Top margin h − 0.6·w with height 0.6·w puts the list's bottom at the screen's bottom: on
        // 360 by 640 dp it starts at 424 dp and is 216 dp tall.
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (h-0.60*w).toFloat(), resources.displayMetrics).toInt()
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w.toFloat(), resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.60*w).toFloat(), resources.displayMetrics).toInt()
        layout0.addView(nodeList, params)

        nodeList.adapter = paymentAdapter
        nodeList.setOnItemClickListener {parent, view, position, id ->
            var d = nodeList.getItemAtPosition(position) as PaymentItem

            layout0.setVisibility(View.GONE)
            sure_callback.invoke(d.id)
        }
    }

    /**
     * Builds the hidden overlay used by showLoading; it must exist before the first showLoading,
     * which selectedItem(0) in onCreate can trigger. The spinner turns once every 5 s, repeating
     * without end, from the moment it is built.
     */
    fun loading_layout() {
        var  w = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        var  h = resources.displayMetrics.heightPixels / resources.displayMetrics.density
        loading_node_bg = FrameLayout(this)
        loading_node_bg.setBackgroundColor(Color.argb(0, 0, 0, 0))
        loading_node_bg.setVisibility(View.GONE)
        loading_node_bg.setClickable(true)
        var params8 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        params8.gravity = Gravity.CENTER;
        addContentView(loading_node_bg, params8)

        val  dialogLayout = FrameLayout(this)
        var params7 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        params7.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.23*w).toFloat(), resources.displayMetrics).toInt()
        params7.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.25*w).toFloat(), resources.displayMetrics).toInt()
        params7.gravity = Gravity.CENTER;
        var shape3 = GradientDrawable()
        shape3.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.01*w).toFloat(), resources.displayMetrics).toInt().toFloat())
        shape3.setColor(Color.parseColor("#80000000"))
        dialogLayout.setBackground(shape3)
        loading_node_bg.addView(dialogLayout, params7)

        val  img_view = ImageView(this)
        img_view.setImageResource(R.drawable.loading)
        var animator1 = ObjectAnimator.ofFloat(img_view, "rotation", *floatArrayOf(0.0f, 360.0f))
        animator1.duration = 5000
        animator1.repeatCount = ObjectAnimator.INFINITE
        animator1.start()
        loadingAnimator = animator1
        var params2 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        params2.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (-0.03*w).toFloat(), resources.displayMetrics).toInt()
        params2.gravity = Gravity.CENTER
        params2.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.12*w).toFloat(), resources.displayMetrics).toInt()
        params2.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.12*w).toFloat(), resources.displayMetrics).toInt()
        dialogLayout.addView(img_view, params2)

        val  loadingText = TextView(this)
        loadingText.setText("载入中...")
        loadingText.setTextColor(Color.rgb(255, 255, 255))
        loadingText.setTextSize((h * 0.015).toFloat())
        loadingText.gravity = Gravity.CENTER;
        var params1 = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params1.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.075*w).toFloat(), resources.displayMetrics).toInt()
        params1.gravity = Gravity.CENTER
        params1.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.25*w).toFloat(), resources.displayMetrics).toInt()
        params1.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.1*w).toFloat(), resources.displayMetrics).toInt()
        dialogLayout.addView(loadingText, params1)
    }

    /**
     * Reopens the plan at _position by building its apiurl with no extra query and passing it to
     * CommUrlApi.openUrl.
     */
    fun openWebRetry() {
        var listItem = nodeList.getItemAtPosition(_position) as VipItem
        var url = CommUrlApi.build_url(this, listItem.apiurl, "");
        CommUrlApi.openUrl(this, url)
    }

    /**
     * Routes returns by request code: 10086 from the web payment page, 10088 from the orders page,
     * and 10087 from login.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("TAG", "requestCode : " + requestCode + ", resultCode : " + resultCode)
        when (requestCode) {
            10086 -> {
                if ((requestCode == 10086) && requestCode != 0) {
                    openWebRetry()
                } else {
                    build_alert("是否已完成订单支付?", "未支付", "支付完成", {}, {
                        CommUrlApi.InfoTask().execute(this)
                        finish()
                    })
                }
            }
            10088 -> {
                // Asks whether payment finished; confirming runs CommUrlApi.InfoTask and closes
                // the screen, while the other button only hides the alert.
                build_alert("是否已完成订单支付?", "未支付", "支付完成", {}, {
                    CommUrlApi.InfoTask().execute(this)
                    finish()
                })
            }
            10087 -> {
                // After a return from login the currently selected category is fetched again
                // behind the loading overlay.
                showLoading()
                ListTask().execute(this)
            }
        }
    }

    /**
     * Scheduled in onCreate to fire every 50 ms; each tick only sends message 101, so UpdateUI
     * runs on the handler's thread instead of the timer thread.
     */
    var timer: Timer = Timer()
    var task: TimerTask = object : TimerTask() {
        override fun run() {
            timer_handler.sendEmptyMessage(101)
        }
    }

    /**
     * Reference to this activity, used by callbacks and the handler.
     */
    public var _this: VipActivity = this

    /**
     * Created during field initialisation, so the handler is bound to the looper of the thread
     * that builds the activity, the main thread; the view updates in UpdateUI rely on that.
     */
    var  timer_handler = object : Handler() {
        override  fun handleMessage(msg: Message) {
            when (msg.what) {
                101 -> _this.UpdateUI()
                else -> {}
            }
        }
    }

    fun showLoading() {
        loading = 1
        loading_node_bg.setVisibility(View.VISIBLE)
        Log.e("TAG","VipTask showLoading")
    }

    fun hideLoading() {
        loading = 0
        loading_node_bg.setVisibility(View.GONE)
        Log.e("TAG","VipTask hideLoading")
    }

    /**
     * Ignores an index with no adapter; otherwise attaches that category's adapter and refreshes
     * it.
     */
    fun setAdapter(index : Int) {
        if (vipAdapters.size > index) {
            nodeList.adapter = vipAdapters[index]
            var vipadapter = (nodeList.adapter as VipAdapter)
            Log.e("TAG", "setAdapter..." + nodeList.adapter.count)
            vipadapter.notifyDataSetChanged()
        }
    }

    /**
     * Moves the indicator and shows the category's plans: an adapter that already has rows is
     * attached at once, an empty one is fetched by ListTask, and while that runs loading is 1 so
     * the countdown pauses.
     */
    fun selectedItem(index : Int) {
        if (vips.size <= index) {
            return
        }
        lineTip.setText(vips[index].desc)
        // With a single value, ofFloat animates from the indicator's current translation to
        // index·segWidth in 200 ms, e.g. tab 2 with 82.8 dp tabs ends at 165.6 dp.
        var animator2 = ObjectAnimator.ofFloat(indicator, "translationX", *floatArrayOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (index*segWidth).toFloat(), resources.displayMetrics)))
        animator2.duration = 200
        animator2.start()
        selectIndex = index
        try {
            if (vipAdapters[index].getCount() > 0) {
                setAdapter(index)
            } else {
                showLoading()
                ListTask().execute(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs every 50 ms on the shown adapter only. insale_left counts hundredths of a second, since
     * ListTask multiplies seconds by 100, so subtracting 5 per tick matches the 50 ms period.
     */
    fun UpdateUI() {
        if (loading == 1) {
            return
        }
        if (nodeList.adapter == null) {
            return
        }
        var vipadapter = (nodeList.adapter as VipAdapter)
        for (i in 0 .. vipadapter.count-1) {
            var item = vipadapter.mList[i]
            if (item.isprom == 1) {
                // Rows with fewer than 5 units left are skipped.
                if (item.insale_left >= 5) {
                    var ms = item.insale_left
                    // Example: 366150 units gives hour 366150 / 360000 = 1, minute 6150 / 6000 =
                    // 1, second 150 / 100 = 1 and the last field 50. The text is formatted from
                    // the value before the 5 is subtracted.
                    var hour = ms/(60*60*100)
                    var minute = (ms%(60*60*100))/(60*100)
                    var second = (ms%(60*100))/100
                    var millis = (ms%100)
                    var aa = ms - 3
                    vipadapter.mList[i].insale_left -= 5
                    var str = String.format("%02d小时%02d分%02d秒 %02d毫秒", hour, minute, second, millis)
                    if (vipadapter.mList[i].insale == 1) {
                        vipadapter.mList[i].insale_desc = "限时优惠 " + str
                    } else {
                        vipadapter.mList[i].insale_desc = "即将开始 " + str
                    }
                    // aa is the pre-tick value minus 3, so this fires when 8 or fewer units were
                    // left. A promotion not yet started then starts, with its countdown reset to
                    // sale_time; a running one is removed and the pass stops, since the rows after
                    // it have shifted.
                    if (aa <= 5) {
                        if (vipadapter.mList[i].insale == 0) {
                            vipadapter.mList[i].insale = 1
                            vipadapter.mList[i].insale_left = vipadapter.mList[i].sale_time
                            vipadapter.notifyDataSetChanged()
                        } else {
                            vipadapter.delData(i)
                            vipadapter.notifyDataSetChanged()
                            return
                        }
                    }
                    // Only rows on screen have child views; getChildAt(i − first) is null for rows
                    // scrolled away, which keep the new text in their item until rebound. Writing
                    // into the holder updates the one label without notifyDataSetChanged.
                    val first = nodeList.getFirstVisiblePosition()
                    val viewTmp: View? = nodeList.getChildAt(i-first)
                    if (viewTmp!=null && viewTmp.tag != null) {
                        var  holder = viewTmp.tag as VipAdapter.ViewHolder
                        holder.mTextView.setText(vipadapter.mList[i].insale_desc)
                    }
                }
            }
        }
    }

    /**
     * Order matters: the three layout builders create the views and lists selectedItem(0) uses,
     * _purchases must exist before any billing callback, and the timer starts last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_line)

        head_layout()
        list_layout()
        loading_layout()

        _purchases = java.util.ArrayList()
        // Pending purchases are enabled for one-time products, and the client reconnects to the
        // service by itself.
        billingClient = BillingClient.newBuilder(this)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .enableAutoServiceReconnection()
        .build()

        selectedItem(0)
        // First tick at once, then every 50 ms.
        timer.schedule(task, 0, 50)
    }

    /**
     * Loads the items of the category at selectIndex into a new adapter for that category. The
     * network call runs in the background; the adapter replaces the category's and is attached on
     * the main thread.
     */
    class ListTask() : AsyncTask<Context, Void, String>() {
        lateinit var context: Context
        lateinit var jsonObj : JSONObject
        lateinit var _this: VipActivity
        /**
         * Stays null when the server sent nothing, which keeps the category's old adapter in
         * onPostExecute.
         */
        var filled: VipAdapter? = null
        var index = 0 // the category the task fills

        fun getLocalKV(context: Context, key : String) : String {
            val sp: SharedPreferences = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
            return sp.getString(key, "").toString()
        }

        fun setLocalKV(context: Context, key : String, value : String) {
            val sp: SharedPreferences = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sp.edit()
            editor.putString(key, value)
            editor.commit()
        }

        /**
         * Reads selectIndex on the background thread and stores it in index, so the result goes to
         * the category that was selected when the fetch began.
         */
        fun getVipList(context: Context) : String {
            index = _this.selectIndex
            var content = CommUrlApi.getVipList(context, _this.vips[index].action)
            if (content.length > 0) {
                // A new, empty adapter only when a response arrived, so an empty reply keeps the old
                // items. It is filled here, off the main thread, and takes the category's place in
                // onPostExecute, as the list may be reading the shown one meanwhile.
                filled = VipAdapter(_this).apply { setList(ArrayList()) }
                try {
                    jsonObj = JSONObject(content)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A reply that is not valid JSON returns "" after filled was created, so
                    // onPostExecute still installs the empty adapter for that category.
                    return ""
                }

                // Each element of result becomes a VipItem; numeric fields are parsed from their
                // string form with toInt. sale_left and sale_time come in seconds and are stored
                // ×100, so 3661 seconds becomes 366100 units for UpdateUI.
                if (jsonObj.has("result") && (jsonObj.get("result").toString() != "")) {
                    var jsonArr: JSONArray = jsonObj.get("result") as JSONArray
                    for (i in 0..jsonArr.length() - 1) {
                        var jsonItem: JSONObject = jsonArr.get(i) as JSONObject
                        var tmp = VipItem()
                        tmp.typeindex = _this.selectIndex
                        if (jsonItem.has("id")) {
                            tmp.id = jsonItem.get("id").toString().toInt()
                        }
                        if (jsonItem.has("apiurl")) {
                            tmp.apiurl = jsonItem.get("apiurl").toString()
                        }
                        if (jsonItem.has("enable")) {
                            tmp.enable = jsonItem.get("enable").toString().toInt()
                        }
                        if (jsonItem.has("enable_desc")) {
                            tmp.enable_desc = jsonItem.get("enable_desc").toString()
                        }
                        if (jsonItem.has("level")) {
                            tmp.level = jsonItem.get("level").toString().toInt()
                        }
                        var ps = jsonItem.get("ps") as JSONObject
                        if (ps.has("title")) {
                            tmp.name = ps.get("title").toString()
                        }
                        if (ps.has("isprom")) {
                            tmp.isprom = ps.get("isprom").toString().toInt()
                        }
                        if (ps.has("issale")) {
                            tmp.insale = ps.get("issale").toString().toInt()
                        }
                        if (ps.has("sale_left")) {
                            tmp.insale_left = ps.get("sale_left").toString().toInt()*100
                        }
                        if (ps.has("sale_time")) {
                            tmp.sale_time = ps.get("sale_time").toString().toInt()*100
                        }
                        if (ps.has("price")) {
                            tmp.sale_price = ps.get("price").toString().toInt()
                        }
                        if (ps.has("o_price")) {
                            tmp.old_price = ps.get("o_price").toString().toInt()
                        }
                        if (ps.has("mid_desc")) {
                            tmp.mid_desc = ps.get("mid_desc").toString()
                        }
                        if (ps.has("right_desc")) {
                            tmp.right_desc = ps.get("right_desc").toString()
                        }
                        if (ps.has("product")) {
                            tmp.sku = ps.get("product").toString()
                        }
                        // addData(i, tmp) inserts at position i, keeping the server's order.
                        filled!!.addData(i, tmp)
                    }
                }
            }
            return content
        }

        override fun onPreExecute() {
        }

        override fun doInBackground(vararg params: Context?): String {
            // params[0] is the activity passed to execute, cast back to VipActivity.
            context = params[0]!!
            _this = context as VipActivity
            return getVipList(context)
        }

        /**
         * Stores filled under the index captured in getVipList, then shows whichever tab is
         * selected now, and hides the loading overlay in every case.
         */
        override fun onPostExecute(content: String) {
            Log.e("TAG","VipTask onPostExecute")
            filled?.let { _this.vipAdapters[index] = it }
            _this.setAdapter(_this.selectIndex)
            _this.hideLoading()
        }
    }

    /**
     * Asks the server to create an order for the plan at _position; on success it either starts
     * the Google Play purchase or, when purchases are already queued, reports the queue with
     * ConsumeTask.
     */
    class TicketTask() : AsyncTask<Context, Void, String>() {
        lateinit var context: Context
        lateinit var jsonObj : JSONObject
        lateinit var _this: VipActivity

        fun doAction(context: Context) : String {
            // The row is read on the background thread; _position must point into the adapter
            // currently attached.
            var listItem = _this.nodeList.getItemAtPosition(_this._position) as VipItem
            var content = CommUrlApi.getAction(_this, listItem.apiurl)
            Log.e("TAG", content)
            return content
        }

        override fun onPreExecute() {
        }

        override fun doInBackground(vararg params: Context?): String {
            context = params[0]!!
            _this = context as VipActivity
            return doAction(context)
        }

        /**
         * Success needs code equal to the string "0" and a notify field; that path returns before
         * hideLoading so the overlay stays up through the purchase. Code "0" without notify falls
         * through to hideLoading with no message.
         */
        override fun onPostExecute(content: String) {
            if (content.length > 0) {
                try {
                    val jsonObj = JSONObject(content)
                    if (jsonObj.has("code") && jsonObj.get("code").toString() == "0") {
                        if (jsonObj.has("notify")) {
                            // orderno is read with get, so a success reply without it throws and
                            // ends in the catch block with the failure alert.
                            _this.orderno = jsonObj.get("orderno").toString()
                            if (jsonObj.has("msg")) {
                                Toast.makeText(_this, jsonObj.get("msg").toString(), Toast.LENGTH_SHORT).show()
                            }
                            // Saves the notify URL for ConsumeTask, which appends the sku and
                            // posts the purchase token to it.
                            CommUrlApi.setLocalKV(context, "googlenotify", jsonObj.get("notify").toString())
                            if (_this._purchases.size == 0) {
                                _this.startGooglePay()
                            } else {
                                ConsumeTask().execute(_this)
                            }
                            return
                        }
                    } else {
                        var msg = "支付订单生成失败，与服务器通信中断，请检查网络后重试，若充值未到账，请联系客服人工处理"
                        if (jsonObj.has("msg")) {
                            msg = jsonObj.get("msg").toString()
                        }
                        _this.build_alert(msg, "取消","确定", {}, {})
                    }
                }catch (e: JSONException) {
                    e.printStackTrace()
                    _this.build_alert("支付订单生成失败，与服务器通信中断，请检查网络后重试，若充值未到账，请联系客服人工处理","取消", "确定", {}, {})
                }
            } else {
                _this.build_alert("支付订单生成失败，与服务器通信中断，请检查网络后重试，若充值未到账，请联系客服人工处理","取消", "确定", {}, {})
            }
            _this.hideLoading()
        }
    }

    /**
     * Reports the head of _purchases to the stored notify URL and, on code "0", consumes it with
     * Google Play, then moves on to the next queued purchase.
     */
    class ConsumeTask() : AsyncTask<Context, Void, String>() {
        lateinit var context: Context
        lateinit var jsonObj : JSONObject
        lateinit var _this: VipActivity

        fun doAction(context: Context) : String {
            var configs = CommUrlApi.getLocalKV(context, "googlenotify")
            var  purchase = _this._purchases[0] as Purchase
            // Request is the stored notify URL plus "&sku=" and the purchase's first product id,
            // with body "token=" plus the purchase token.
            var content = CommUrlApi.postContents(_this, configs + "&sku=" + purchase.products[0], "token=" + purchase.purchaseToken)
            Log.e("TAG", content)
            return content;
        }

        override fun onPreExecute() {
        }

        override fun doInBackground(vararg params: Context?): String {
            context = params[0]!!
            _this = context as VipActivity
            return doAction(context)
        }

        override fun onPostExecute(content: String) {
            Log.e("TAG", "ConsumeTask onPostExecute " + _this.selectIndex)
            // Every path below hides the overlay; the success path shows it again for the consume
            // call.
            _this.hideLoading()
            var msg = "支付订单校验失败，与服务器通信中断，请检查网络后重试，若充值未到账，请联系客服人工处理"
            if (content.length > 0) {
                try {
                    val jsonObj = JSONObject(content)
                    if (jsonObj.has("code") && jsonObj.get("code").toString() == "0") {
                        var  purchase = _this._purchases[0] as Purchase
                        _this.showLoading()
                        val  consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        // The head entry is removed once the consume call returns, whatever its
                        // result; with the queue then empty the server's msg is shown if it sent
                        // one, otherwise GrantToServer reports the next purchase.
                        _this.billingClient!!.consumeAsync(consumeParams) { billingResult, outToken ->
                            Log.e("TAG", "consumeAsync(" + billingResult.responseCode + ")" + billingResult.debugMessage)
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                            }
                            _this.hideLoading()
                            Log.e("TAG", "_purchases count = " + _this._purchases.size)
                            _this._purchases.removeAt(0)
                            if (_this._purchases.size == 0) {
                                if (jsonObj.has("msg")) {
                                    msg = jsonObj.get("msg").toString()
                                    _this.build_alert(msg, "取消","确定", {}, {})
                                }
                            } else {
                                _this.GrantToServer()
                            }
                        }
                    } else {
                        // A reply with another code leaves the purchase at the head of the queue
                        // and shows the server's msg or the default text.
                        if (jsonObj.has("msg")) {
                            msg = jsonObj.get("msg").toString()
                        }
                        _this.build_alert(msg, "取消","确定", {}, {})
                        _this.hideLoading()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // On a reply that is not valid JSON, the retry button resends the same head
                    // purchase, since it was not removed.
                    _this.build_alert(msg, "取消","重试", {}, { _this.GrantToServer() })
                    _this.hideLoading()
                }
            } else {
                // An empty reply only hides the overlay; the purchase stays queued.
                _this.hideLoading()
            }
        }
    }
}
