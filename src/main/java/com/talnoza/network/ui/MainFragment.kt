/*
 * Drives the main screen: taps on the toolbar, drawer and cards lead to VPN start and stop,
 * routing mode, sign-in, sharing and the VIP page, and server replies keep the connect button,
 * expiry text and ad areas up to date. A connect goes through checkVpnPermission and then
 * startService. startService asks Requests.prepareService for a node list, ping-tests up to five
 * nodes on the IO dispatcher while a 3 s timeout is pending, and startTransfer finally hands the
 * node to V2RayServiceManager. The running state comes back through mainViewModel.isRunning, which
 * switches the button and posts the upload runnable on handler. Most replies arrive through
 * PostCallback as JSON, often with an AES-encrypted data field, and user, event and ad values are
 * stored in MMKV. EventBus is registered in onStart and unregistered in onDestroyView, so payment
 * and restart events arrive only between those calls.
 */
package com.talnoza.network.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mmkv.MMKV
import com.talnoza.network.R
import com.talnoza.network.activity.LoginActivity
import com.talnoza.network.activity.MainActivity
import com.talnoza.network.activity.OnlineActivity
import com.talnoza.network.activity.UserCenterActivity
import com.talnoza.network.activity.VipActivity
import com.talnoza.network.adapter.NavigateAdapter
import com.talnoza.network.adapter.TopAdAdapter
import com.talnoza.network.bean.AdItem
import com.talnoza.network.bean.NavigateItem
import com.talnoza.network.databinding.FragmentMainBinding
import com.talnoza.network.dto.ProfileItem
import com.talnoza.network.handler.MmkvManager
import com.talnoza.network.handler.PingCallBack
import com.talnoza.network.handler.PostCallback
import com.talnoza.network.handler.SettingsManager
import com.talnoza.network.handler.SpeedtestManager
import com.talnoza.network.handler.V2RayServiceManager
import com.talnoza.network.handler.V2rayConfigManager
import com.talnoza.network.util.AESCrypto
import com.talnoza.network.util.ImageCacheManager
import com.talnoza.network.util.PaymentSuccessEvent
import com.talnoza.network.util.Requests
import com.talnoza.network.util.RestartConnect
import com.talnoza.network.util.Utils
import com.talnoza.network.viewmodel.MainViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * The view model is requested with the activity as owner, so this fragment shares one
 * MainViewModel instance with anything else in the same activity that asks for it.
 */
class MainFragment : Fragment() {
    /**
     * Inflated lazily once per fragment instance and returned from onCreateView, so a recreated
     * view hands back the same root and binding instead of inflating new ones.
     */
    private val binding by lazy { FragmentMainBinding.inflate(layoutInflater) }
    /**
     * Registered as a property initializer, which meets the Activity Result API rule that
     * launchers be registered during initialisation and not later in the lifecycle.
     */
    private val requestVpnPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // RESULT_OK from the system VPN consent screen continues straight into startService; a
        // refusal or back press shows the re-authorise dialog instead.
        if (it.resultCode == Activity.RESULT_OK) {
            startService()
        } else {
            noVpnPermissionDialog()
        }
    }

    /**
     * Launched only for POST_NOTIFICATIONS on API 33 and up; the outcome is only logged, so a
     * refusal changes nothing else on this screen.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                Log.d("com.talnoza.network", "权限被授予")
            } else {
                Log.d("com.talnoza.network", "权限被拒绝")
            }
        }

    /**
     * These three views are assigned in onViewCreated from binding; reading them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var serverStatusImg: ImageView
    private lateinit var drawerUserCenter: LinearLayout
    private lateinit var fragDrawerLayout: DrawerLayout
    /**
     * Rebuilt from Utils.initializeData each time showBottomSheet runs; before the first sheet is
     * opened navigateItemList is still uninitialised.
     */
    private lateinit var navigateItemList: List<NavigateItem>
    private var adapterUrl: NavigateAdapter? = null
    /**
     * Default MMKV store for keys such as website_url, select_server, vip_grade, expire_time and
     * the ad settings; some settings are read through MmkvManager instead.
     */
    private val mmkv: MMKV = MMKV.defaultMMKV()
    val mainViewModel: MainViewModel by viewModels(ownerProducer = {
        requireActivity()
    })
    /**
     * Main-looper handler that carries uploadTask; it is internal, like host, so code handed this
     * fragment can reach it.
     */
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * The currently queued upload runnable, kept so it can be removed when the service stops or
     * the view is destroyed; null when none is queued.
     */
    private var uploadTask: Runnable? = null
    /**
     * Set from each node while startService parses the list; empty until the first node list has
     * been parsed.
     */
    internal var host: String = ""
    private val customLongToast = CustomLongToast()
    /**
     * True once checkIsSignIn reports a non-zero remaining_seconds, after which signIn shows a
     * local dialog instead of calling the server. It starts false with each new fragment, so the
     * first tap always sends a request.
     */
    private var signInStateBool = false
    /**
     * A separate handler for the banner auto-scroll, so clearing banner callbacks can never remove
     * the upload task queued on handler.
     */
    private val bannerHandler = Handler(Looper.getMainLooper())
    private var bannerRunnable: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the top of fragment_dr_re by the system bar inset so content sits below the status
        // bar; the insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.fragment_dr_re)) { s, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            s.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        // Turns pref_speed_enabled on each time the view is created, overriding any stored value;
        // the following reset applies preset 0, the same preset the speed choice in
        // routingModeDialog applies.
        MmkvManager.encodeSettings("pref_speed_enabled", true)

        // init routing rulesets
        SettingsManager.resetRoutingRulesetsFromPresets(
            requireContext(),
            0
        )
        serverStatusImg = binding.serverStatusImg
        drawerUserCenter = binding.drawerFragment.drawerUserCenter
        fragDrawerLayout = binding.fragDrawerLayout
        binding.fragmentToolbar.setNavigationOnClickListener {
            fragDrawerLayout.open()
        }
        // One button both starts and stops: checkVpnPermission stops the service when isRunning is
        // true and otherwise begins the permission and connect path.
        binding.startServerLayout.setOnClickListener {
            checkVpnPermission()
        }
        binding.fragNavigate.setOnClickListener {
            showBottomSheet()
        }
        binding.fragRecommend.setOnClickListener {
            signIn()
        }
        binding.fragUserCenter.setOnClickListener {
            // Utils.loginStatus is read at tap time, so a login made on another screen takes
            // effect without rebuilding this view.
            if (Utils.loginStatus) {
                startActivity(Intent(requireActivity(), UserCenterActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
            }
        }
        binding.fragBuyVip.setOnClickListener {
            openVipPage()
        }
        binding.selectServerCard.setOnClickListener {
            startActivity(Intent(requireActivity(), RoutingActivity::class.java))
        }
        binding.fragRoutingMode.setOnClickListener {
            routingModeDialog()
        }
        drawerUserCenter.setOnClickListener {
            startActivity(Intent(requireActivity(), UserCenterActivity::class.java))
            fragDrawerLayout.close()
        }
        binding.drawerFragment.drawerOfficialWebsite.setOnClickListener {
            // website_url is read from MMKV at tap time; shareAppDialog builds its share text from
            // the same key.
            val url = mmkv.decodeString("website_url")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
        // These drawer actions run only when the host is a MainActivity; with any other host the
        // as? cast yields null and the tap does nothing.
        binding.drawerFragment.uploadLog.setOnClickListener {
            (activity as? MainActivity)?.logUpload()
        }
        binding.drawerFragment.drawerOnline.setOnClickListener {
            openOnlinePage()
            fragDrawerLayout.close()
        }
        binding.drawerFragment.drawerUpdate.setOnClickListener {
            (activity as? MainActivity)?.checkAppUpdate(false, false)
        }
        binding.drawerFragment.drawerShare.setOnClickListener {
            shareAppDialog()
        }

        binding.mainTopEventLayout.setOnClickListener {
            // showActiveNewEvent is what makes this banner visible, and it runs only from
            // onViewCreated, so once tapped the banner stays hidden until the view is created
            // again.
            openVipPage()
            binding.mainTopEventLayout.visibility = View.GONE
        }

        // Order matters: setupViewModel attaches the observers before the requests below start,
        // and initScreenWidth needs serverStatusImg, which was assigned above.
        setupViewModel()
        initScreenWidth()
        // Shows the cached Utils.expireTime at once; onResume then calls updateUserData, which
        // replaces it with the server's value.
        updateUserTime(Utils.expireTime)
        showActiveEvent()
        showActiveNewEvent()
        // initAdImg fills the image cache so showAdDialog can load the ad from a file once that
        // download has finished.
        initAdImg()
        initPageAds()
        // 检查并请求通知权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13
            // The prompt is shown on every view creation for as long as the permission is still
            // missing.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // 请求权限
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    // 启动 vpn 服务
    private fun startService() {
        // This method only fetches the node list, arms the timeout and launches the pings; which
        // node connects is decided in the ping callbacks and TimeoutRunnable.
        binding.serverStatusTv.text = "正在连接..."
        // These Ref holders are shared by reference with TimeoutRunnable, so it reads whatever
        // content, language and proxy were assigned last; each PingCompleteCallback gets its own
        // server's values.
        val content = Ref.ObjectRef<String>()
        content.element = ""
        val language = Ref.ObjectRef<String>()
        language.element = ""
        val proxy = Ref.ObjectRef<String>()
        proxy.element = ""
        Requests.prepareService(this, object : PostCallback {
            override fun onPostComplete(result: String) {
                Log.d("com.talnoza.network", "节点结果: $result")
                // Requests.prepareService reports failure as the literal string -1; the toast is
                // shown and the button goes back to its idle text.
                if (result == "-1") {
                    Log.d("com.talnoza.network", "onPostComplete: 获取失败")
                    customLongToast.show(requireContext(), "网络异常，请重新连接")
                    serviceNoConnect()
                } else {
                    // A non-JSON reply, a missing data object or any missing field throws, and the
                    // catch below resets the button and reads msg from the same reply.
                    try {
                        // 3s 超时处理
                        val isCompleted = Ref.BooleanRef()
                        // isCompleted and hasTimedOut are shared by the 3 s timeout and all ping
                        // callbacks, so whichever finishes first can see what the others have
                        // already recorded.
                        val hasTimedOut = Ref.BooleanRef()
                        // A new handler per attempt; the 3000 ms timeout is posted before any ping
                        // starts and is not cancelled in this method, so it runs even when every
                        // ping fails or hangs.
                        val newHandler = Handler(Looper.getMainLooper())
                        newHandler.postDelayed(
                            TimeoutRunnable(
                                hasTimedOut,
                                isCompleted,
                                this@MainFragment,
                                content, language, proxy
                            ), 3000
                        )
                        // 直接 ping 获取节点
                        val jsonObj = JSONObject(result)
                        // The node list sits at data.data in the reply; getJSONObject and
                        // getJSONArray throw if either level is missing.
                        val json = jsonObj.getJSONObject("data")
                        val server = json.getJSONArray("data")
                        // At most five nodes are tested: a list of 8 gives nServer 5, a list of 3
                        // gives 3, and an empty list starts no ping and leaves only the timeout to
                        // act.
                        val nServer = server.length().coerceAtMost(5)
                        for (i in 0 until nServer) {
                            val obj = server.getJSONObject(i)
                            content.element = obj.getString("content")
                            // The key is looked up as porxy; a reply that lacks that exact key
                            // throws here and goes to the catch.
                            proxy.element = obj.getString("porxy")
                            // host is a fragment field and is overwritten on each iteration, so
                            // after the loop it holds the last server's host, until the server
                            // whose ping answers first sets its own.
                            host = obj.getString("host")
                            language.element = obj.getString("language")
                            // Pings are launched one after another without waiting, so up to five
                            // run at the same time on the IO dispatcher.
                            realPingTest(
                                content.element, PingCompleteCallback(
                                    isCompleted, hasTimedOut,
                                    this@MainFragment, content.element, language.element, proxy.element, host
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // The button is reset before the reply is parsed a second time for its msg
                        // field.
                        Log.d("com.talnoza.network", "解析节点json失败: ${e.message}")
                        serviceNoConnect()
                        // 解析错误尝试解析msg
                        try {
                            val jsonObj = JSONObject(result)
                            val msg = jsonObj.getString("msg")
                            // Only the exact msg 用户已过期 opens the renewal dialog, whose button
                            // leads to the VIP page; any other msg is shown in a toast after 连接失败.
                            if (msg == "用户已过期") {
                                Utils.showDialog(
                                    requireContext(), "会员已到期",
                                    "请前往续费后继续使用；\n现在续费享受超高优惠；",
                                    "续费"
                                ) {
                                    openVipPage()
                                }
                            } else {
                                customLongToast.show(requireContext(), "连接失败，$msg")
                            }
                        } catch (_: Exception) {
                            // Reached when the reply is not JSON at all or has no msg string.
                            customLongToast.show(requireContext(), "解析异常，请重试")
                        }
                    }
                }
            }
        })
    }

    /**
     * isRunning true shows the disconnect look, requeues SetupViewModelRunnable and may open the
     * ad dialog; false shows the connect look and drops the queued runnable.
     */
    private fun setupViewModel() {
        // Observed with the view as lifecycle owner, so a recreated view does not add a second
        // observer.
        mainViewModel.isRunning.observe(viewLifecycleOwner) { isRunning ->
            if (isRunning) {
                serviceIsConnect()
                // Any earlier upload task is removed before a new one is posted, so at most one
                // SetupViewModelRunnable is queued on handler at a time.
                uploadTask?.let { handler.removeCallbacks(it) }
                uploadTask = SetupViewModelRunnable(this)
                // post queues the runnable on the main looper, so it first runs after this
                // observer has returned.
                handler.post(uploadTask!!) // 启动上传任务
                // 开启服务后检查广告状态，有广告则弹广告窗
                showAdDialog()
            } else {
                serviceNoConnect()
                uploadTask?.let {
                    handler.removeCallbacks(it)
                    uploadTask = null // 清除引用
                }
            }
        }
        // When isLoggedOut itself is null the ?. skips observing; only an explicit true value, not
        // false or null, triggers updateUserData.
        mainViewModel.isLoggedOut?.observe(viewLifecycleOwner) { isLoggedOut ->
            if (isLoggedOut == true) {
                updateUserData()
            }
        }
        // Both calls run each time the view is created, and because the view model is
        // activity-scoped they can reach the same instance more than once.
        mainViewModel.startListenBroadcast()
        mainViewModel.initAssets(requireActivity().assets)
    }

    // 真连接
    private fun realPingTest(content: String, pingCallBack: PingCallBack) {
        // realPingTest runs on the IO dispatcher because the real ping does network work.
        lifecycleScope.launch(Dispatchers.IO) {
            // Fully qualified to call the package-level realPingTest rather than this member,
            // passing the fragment and the node's callback.
            com.talnoza.network.ui.realPingTest(content, this@MainFragment, pingCallBack)
        }
    }

    /**
     * Returns -1L when getV2rayConfig4Speedtest reports failure, otherwise
     * SpeedtestManager.realPing on the built config. It calls requireContext, which throws
     * IllegalStateException if the fragment is detached when a ping runs.
     */
    internal fun startRealPing(config: ProfileItem): Long {
        val result = V2rayConfigManager.getV2rayConfig4Speedtest(
            requireContext(), config
        )
        if (!result.status) {
            return -1L
        }
        return SpeedtestManager.realPing(result.content)
    }

    internal fun startTransfer(content: String, language: String, proxy: String) {
        // An empty content returns at once with no request; content, language and proxy are
        // otherwise only passed through to startVService.
        if (content == "") return
        Log.d("com.talnoza.network", "onPostComplete: 执行中转")
        Requests.prepareTransfer(this, object : PostCallback {
            override fun onPostComplete(result: String) {
                // 解析 data
                try {
                    val jsonObj = JSONObject(result) // 解析 JSON
                    val dataArray = jsonObj.getJSONArray("data") // 获取 data 数组
                    Log.d("com.talnoza.network", "中转数据: $dataArray")
                    // 遍历 data 并获取 server
                    val nServer = dataArray.length().coerceAtMost(1)
                    for (i in 0 until nServer) {
                        val obj = dataArray.getJSONObject(i)
                        val server = obj.getString("server")
                        // The transfer server from the response is passed along with the node's
                        // content, language and proxy; the final true is fixed here.
                        V2RayServiceManager.startVService(
                            requireContext(), content, language,
                            proxy, server, true
                        )
                    }
                } catch (e: Exception) {
                    // Any parse failure resets the button to its idle look and no service is
                    // started.
                    Log.d("com.talnoza.network", "onPostComplete: 中转解析json失败")
                    e.printStackTrace()
                    serviceNoConnect()
                }
            }
        })
    }

    /**
     * Re-reads login state, the selected server and the routing mode on each resume, then asks the
     * server for fresh user data.
     */
    override fun onResume() {
        super.onResume()
        if (Utils.loginStatus) {
            drawerUserCenter.visibility = View.VISIBLE
            binding.fragUserCenter.setImageResource(R.drawable.level1)
        } else {
            drawerUserCenter.visibility = View.GONE
            binding.fragUserCenter.setImageResource(R.drawable.level0)
        }
        // A missing select_server counts as 智能选择 and shows the auto-select label and default icon;
        // any other value is shown as-is with the icon from Utils.getImgResId.
        val currentServer = mmkv.decodeString("select_server") ?: "智能选择"
        if (currentServer == "智能选择") {
            binding.tvRegion.text = getString(R.string.auto_select)
            binding.img.setImageResource(R.drawable.ic_stat_name)
        } else {
            binding.tvRegion.text = currentServer
            binding.img.setImageResource(Utils.getImgResId(currentServer))
        }
        val routingMode = MmkvManager.decodeSettingsInt("routing_mode", 0)
        // Routing mode 0, which is also the default when nothing is stored, shows the speed label;
        // any other value shows the safe label.
        if (routingMode == 0) {
            binding.routingModeTv.text = getString(R.string.routing_mode_speed)
        } else {
            binding.routingModeTv.text = getString(R.string.routing_mode_safe)
        }
        // Because this runs on every resume, each return to the screen sends either a login or a
        // visitor request.
        updateUserData()
    }


    override fun onStart() {
        super.onStart()
        // onStart can run again while the view still exists, and EventBus throws on a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering here rather than in onStop means events still arrive while the fragment is
     * stopped but its view remains.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 清除任务并置空引用
        uploadTask?.let { handler.removeCallbacks(it) }
        uploadTask = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // 清除顶部广告轮播回调，避免在 Fragment 销毁后回调持有已销毁 binding 的引用
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
        bannerRunnable = null
    }


    /**
     * Delivered on the main thread; any payment success re-fetches user data so the expiry text
     * and VIP grade follow the purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentSuccessEvent(@Suppress("UNUSED_PARAMETER") event: PaymentSuccessEvent) {
        updateUserData()
    }

    private fun openVipPage() {
        startActivity(Intent(requireActivity(), VipActivity::class.java))
    }

    // 在线客服页面
    private fun openOnlinePage() {
        startActivity(Intent(requireActivity(), OnlineActivity::class.java))
    }

    // 获取用户信息
    private fun updateUserData() {
        // Logged-in users re-run Requests.login with the stored credentials to refresh token,
        // grade and expiry; visitors go through Requests.initVisitor. Both paths call
        // Requests.getUrl only after their reply parsed.
        if (Utils.loginStatus) {
            val username = Utils.username
            val password = Utils.password
            val deviceID = Utils.deviceID
            val deviceType = "001"
            val version = "1.3.26"
            val ip = Utils.getIP()
            val isCallToken = true
            Requests.login(
                requireActivity(),
                username,
                password,
                deviceID,
                deviceType,
                version,
                ip,
                isCallToken,
                object : PostCallback {
                    override fun onPostComplete(result: String) {
                        try {
                            val obj = JSONObject(result)
                            val code = obj.getInt("code")
                            // These three codes clear the stored user, log out in the view model,
                            // stop the VPN service and show the signed-in-elsewhere dialog; return
                            // skips all saving below.
                            if (code == 4012 || code == 4014 || code == 5000) {
                                Utils.clearUserInform()
                                mainViewModel.logout()
                                V2RayServiceManager.stopVService(requireContext())
                                Utils.showDialog(
                                    requireContext(), "已在别处登录",
                                    "账号最多可登录两台设备，如不是本人操作，请立即修改密码！", "知道了"
                                ) {}
                                return
                            }
                            val encryptedData = obj.getString("data")
                            // The result of AESCrypto.decrypt is cast to JSONObject; any other
                            // type throws ClassCastException, which the catch only logs.
                            val user = AESCrypto.decrypt(encryptedData) as JSONObject
                            // 保存用户信息
                            Log.d("com.talnoza.network", "用户: $user")
                            val token = user.getString("token")
                            val packageType = user.getInt("package_type")
                            val expireTime = user.getString("expired_time")
                            val username = user.getString("name")
                            val password = user.getString("password")
                            // These values are read elsewhere on this screen: vip_grade decides in
                            // routingModeDialog whether the safe mode is applied.
                            mmkv.encode("username", username)
                            mmkv.encode("password", password)
                            mmkv.encode("vip_grade", packageType)
                            mmkv.encode("expire_time", expireTime)
                            updateUserTime(expireTime)
                            // loginStatus and token change only after every field decoded; an
                            // exception earlier leaves both as they were.
                            Utils.loginStatus = true
                            Utils.token = token
                            Requests.getUrl(requireActivity())
                        } catch (e: Exception) {
                            Log.d("com.talnoza.network", "用户登录报错: ${e.message}")
                        }
                    }
                })
        } else {
            Requests.initVisitor(requireActivity(), requireContext(), object : PostCallback {
                override fun onPostComplete(result: String) {
                    Log.d("com.talnoza.network", "访客: $result")
                    try {
                        val obj = JSONObject(result)
                        // The visitor reply is read flat at the top level, with no encrypted data
                        // field as in the login reply.
                        val expireTime = obj.getString("expired_time")
                        val newUser = obj.getInt("new_user")
                        userInstallTip(newUser)
                        updateUserTime(expireTime)
                        Requests.getUrl(requireActivity())
                    } catch (e: Exception) {
                        Log.d("com.talnoza.network", "访客登录报错: ${e.message}")
                    }
                }
            })
        }
    }

    /**
     * The string is parsed in the device's default time zone; parse throws ParseException on text
     * that does not match the pattern, and a null result returns without changing the label.
     */
    private fun updateUserTime(expireTimeStr: String) {
        // 定义日期格式
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        // 解析过期时间字符串为 Date 对象
        val expireDate = sdf.parse(expireTimeStr) ?: return
        // 获取当前时间
        val currentDate = System.currentTimeMillis()
        // 计算剩余时间
        val remainingTimeInSeconds = (expireDate.time - currentDate) / 1000
        // 如果剩余时间小于等于0，则显示 "会员已过期"
        if (remainingTimeInSeconds <= 0) {
            binding.drawerFragment.tvExpireTime.text = "会员已过期"
        } else {
            // 计算小时、分钟、秒
            val seconds = remainingTimeInSeconds % 60
            val minutes = (remainingTimeInSeconds / 60) % 60
            val hours = (remainingTimeInSeconds / (60 * 60)) % 24
            // 计算天
            val days = remainingTimeInSeconds / (60 * 60 * 24)
            // Days win once a full day remains: 90061 s gives days 1 and 会员: 1 天, while 3725 s
            // gives 0 days and 01:02:05.
            val timeFormat = if (days > 0) {
                "$days" + " 天" // 返回天数
            } else {
                String.format("%02d:%02d:%02d", hours, minutes, seconds) // 返回格式化的时间
            }
            binding.drawerFragment.tvExpireTime.text = "会员: $timeFormat"
        }

    }

    private fun userInstallTip(newUser: Int) {
        // Runs its greeting once: newUserBool is set true after the first call, so later visitor
        // refreshes skip it. newUser 1 stores newUser and shows the free-membership dialog; any
        // other value shows the welcome-back toast.
        val isUserBool = mmkv.decodeBool("newUserBool", false)
        if (!isUserBool) {
            if (newUser == 1) {
                mmkv.encode("newUser", newUser)
                Utils.showDialog(
                    requireContext(), "恭喜获得免费会员",
                    "欢迎来到旋风 加速器，免费会员已到账，快去享受自由的互联网吧!", "快快收下"
                ) {}
            } else {
                customLongToast.show(requireActivity(), "尊敬的老用户，欢迎回来。")
            }
            mmkv.encode("newUserBool", true)
        }
    }

    // 服务已连接
    private fun serviceIsConnect() {
        // The running look of the button; serviceNoConnect below is its reverse and is used by
        // every failed connect path.
        binding.serverStatusTv.text = "点击断开"
        serverStatusImg.setImageResource(R.drawable.stop)
    }

    // 服务未连接
    private fun serviceNoConnect() {
        binding.serverStatusTv.text = "点击连接"
        serverStatusImg.setImageResource(R.drawable.start)
    }

    // 初始化动态宽度
    private fun initScreenWidth() {
        // 计算宽度比例
        val widthDp = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        // 计算高度比例
        val heightDp = resources.displayMetrics.heightPixels / resources.displayMetrics.density
        // 动态设置高宽，
        val newWidthDp: Float
        // Wider-than-tall screens get a fixed 220 dp, others 60% of the width, and the height
        // equals the width so the image stays square. Example: a 400 dp wide portrait screen gives
        // 240 dp, 720 px at density 3.
        if (widthDp > heightDp) {
            newWidthDp = 220.0f // 固定宽
        } else {
            newWidthDp = widthDp * 0.6f // 占屏60%
        }
        // 转换为像素值
        val newWidthPx = (newWidthDp * resources.displayMetrics.density).toInt()
        val newHeightPx = (newWidthDp * resources.displayMetrics.density).toInt()
        val layoutParams = serverStatusImg.layoutParams
        layoutParams.width = newWidthPx
        layoutParams.height = newHeightPx
        // 更新布局参数
        serverStatusImg.requestLayout()
    }


    private fun showBottomSheet() {
        // A new dialog and adapter are built on every tap, so the list always reflects
        // Utils.initializeData at that moment.
        val dialog =
            BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
        val inflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.bottom_navigate_layout, null)
        dialog.setContentView(view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview_url)
        navigateItemList = Utils.initializeData()
        adapterUrl = NavigateAdapter(navigateItemList, this)
        recyclerView.adapter = adapterUrl
        // Four columns with vertical scrolling.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4, LinearLayoutManager.VERTICAL, false)
        // 监听 BottomSheetDialog 是否显示
        dialog.setOnShowListener {
            binding.commonNavigationTv.text = "关闭导航"
        }
        dialog.setOnDismissListener {
            binding.commonNavigationTv.text = "常用导航"
        }
        dialog.show()
    }

    // 分享
    private fun shareAppDialog() {
        val content = "旋风，业内顶尖的加速器！\n下载地址：" + mmkv.decodeString("website_url")
        // The first button copies the text to the clipboard, the second opens the system share
        // chooser with the same text.
        Utils.showDialog(
            requireContext(), "分享文案", content, "复制分享文案", "立即分享",
            {
                val clipboard =
                    requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("label", content)
                clipboard.setPrimaryClip(clip)
                customLongToast.show(requireContext(), "分享文案已经复制到剪贴板，快去粘贴吧。")
            },
            {
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, content)
                startActivity(Intent.createChooser(sendIntent, "分享到"))
            }
        )
    }

    private fun routingModeDialog() {
        Utils.showDialog(
            requireContext(), "提醒", getString(R.string.routing_context),
            getString(R.string.routing_mode_safe),
            getString(R.string.routing_mode_speed),
            {
                // Safe mode needs vip_grade exactly 1 and then applies preset 2; any other grade,
                // including the 0 MMKV returns when nothing is stored, shows the upgrade dialog.
                val vipGrade = mmkv.decodeInt("vip_grade")
                if (vipGrade != 1) {
                    safeDialog()
                } else {
                    SettingsManager.resetRoutingRulesetsFromPresets(
                        requireContext(),
                        2
                    )
                    binding.routingModeTv.text = getString(R.string.routing_mode_safe)
                }
            },
            {
                // The speed choice applies preset 0 for every user, with no grade check.
                SettingsManager.resetRoutingRulesetsFromPresets(
                    requireContext(),
                    0
                )
                binding.routingModeTv.text = getString(R.string.routing_mode_speed)
            },
        )
    }

    /**
     * Upgrade prompt shown when a non-VIP user picks safe mode; its button opens the VIP page.
     */
    private fun safeDialog() {
        Utils.showDialog(
            requireContext(), "升级会员", "购买超级会员可使用安全模式", "升级",
            { openVipPage() }
        )
    }

    // 显示活动事件
    private fun showActiveEvent() {
        // Every event in the decrypted array whose start–end window contains the current time gets
        // its own dialog, so two current events show two dialogs. A parse error stops the loop,
        // but dialogs already shown stay open.
        Requests.getActiveEvent(requireActivity(), object : PostCallback {
            override fun onPostComplete(result: String) {
                try {
                    val obj = JSONObject(result)
                    val data = obj.getString("data")
                    val json = AESCrypto.decrypt(data) as JSONArray
                    for (i in 0 until json.length()) {
                        val activity = json.getJSONObject(i)
                        val title = activity.getString("title")
                        val message = activity.getString("message")
                        val start = activity.getString("start")
                        val end = activity.getString("end")
                        val inTime = Utils.isCurrentTimeBetween(start, end)
                        if (inTime) {
                            Utils.showEventDialog(
                                requireContext(), title, message, "知道了"
                            ) { openVipPage() }
                        }
                    }
                } catch (e: Exception) {
                    Log.d("com.talnoza.network", "获取活动事件报错: ${e.message}")
                }
            }
        })

    }

    private fun checkVpnPermission() {
        // Running means stop; otherwise pref_mode decides, with VPN as the default when unset.
        if (mainViewModel.isRunning.value == true) {
            V2RayServiceManager.stopVService(requireContext())
        } else {
            val mode = MmkvManager.decodeSettingsString("pref_mode") ?: "VPN"
            if (mode == "VPN") {
                // prepare returns null when consent was already granted, so the connect starts at
                // once; otherwise the consent screen opens and requestVpnPermission continues from
                // its result.
                val intent = VpnService.prepare(requireContext())
                if (intent == null) {
                    startService()
                } else {
                    requestVpnPermission.launch(intent)
                }
            } else {
                // Any mode other than VPN connects without asking for VPN consent.
                startService()
            }
        }
    }

    //  VPN 无权限提示
    private fun noVpnPermissionDialog() {
        Utils.showDialog(
            requireContext(),
            getString(R.string.Tips),
            getString(R.string.vpn_tip),
            getString(R.string.Reauthorization)
        ) {
            // Re-authorising relaunches the same launcher, so a RESULT_OK on this second attempt
            // also leads into startService.
            requestVpnPermission.launch(VpnService.prepare(requireContext()))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restartService(event: RestartConnect) {
        // Any RestartConnect event reconnects, delivered on the main thread.
        onReturnToMain()
    }

    // 重新连接：运行中则先停止服务，延迟后重新连接
    private fun onReturnToMain() {
        // The 200 ms delay gives the stop time to show up in isRunning, because checkVpnPermission
        // picks stop or start from that value. The coroutine runs in lifecycleScope, so it is
        // cancelled if the fragment is destroyed first.
        if (mainViewModel.isRunning.value == true) {
            V2RayServiceManager.stopVService(requireContext())
            lifecycleScope.launch {
                delay(200) // 延迟 200 毫秒
                checkVpnPermission()
            }
        } else {
            checkVpnPermission()
        }
    }

    // 获取新活动事件
    private fun showActiveNewEvent() {
        // Shows the top banner only when is_new_event is true and never hides it here; the flag
        // and page_message are stored under is_new_event and new_event_message whatever their
        // values.
        Requests.getActiveNewEvent(requireActivity(), object : PostCallback {
            override fun onPostComplete(result: String) {
                try {
                    val obj = JSONObject(result)
                    val data = obj.getString("data")
                    val json = AESCrypto.decrypt(data) as JSONObject
                    Log.d("com.talnoza.network", "showActiveNewEvent: $json")
                    val isNewEvent = json.getBoolean("is_new_event")
                    val btnMessage = json.getString("message")
                    val pageMessage = json.getString("page_message")
                    if (isNewEvent) {
                        binding.mainTopEventLayout.visibility = View.VISIBLE
                        binding.eventTv.text = btnMessage
                    }
                    mmkv.encode("is_new_event", isNewEvent)
                    mmkv.encode("new_event_message", pageMessage)
                } catch (e: Exception) {
                    Log.d("com.talnoza.network", "获取折扣活动事件报错: ${e.message}")
                }
            }
        })

    }

    // 签到
    private fun signIn() {
        // Once the flag is set, a local dialog answers without a request. Otherwise the progress
        // dialog is shown and hidden on both the success and error paths; code 1000 leads to the
        // success dialog, a user refresh and the status check.
        if (signInStateBool) {
            Utils.showDialog(
                requireContext(), "温馨提示",
                "今天已经签到过了，明日再来哦", "知道了"
            ) {}
        } else {
            (activity as? MainActivity)?.showProgressDialog()
            Requests.signIn(this, object : PostCallback {
                override fun onPostComplete(result: String) {
                    try {
                        val jsonObj = JSONObject(result)
                        val code = jsonObj.getInt("code")
                        val msg = jsonObj.getString("msg")
                        if (code == 1000) {
                            signInSuccessDialog()
                            updateUserData()
                            checkIsSignIn()
                        } else {
                            signInErrorDialog(msg)
                        }
                        (activity as? MainActivity)?.hideProgressDialog()
                    } catch (e: Exception) {
                        Log.d("com.talnoza.network", "签到报错: ")
                        (activity as? MainActivity)?.hideProgressDialog()
                        // The exception message may be null, and the dialog then shows it as null
                        // after 错误信息：.
                        signInErrorDialog(e.message)
                    }
                }
            })
        }
    }

    // 检查是否已经签到
    private fun checkIsSignIn() {
        Requests.checkSignIn(this, object : PostCallback {
            override fun onPostComplete(result: String) {
                try {
                    val jsonObj = JSONObject(result)
                    val data = jsonObj.getString("data")
                    val json = AESCrypto.decrypt(data) as JSONObject
                    // 0 clears signInStateBool and shows 每日签到; any other value, such as 3600, sets
                    // it and shows 明日再来, which makes signIn skip the request.
                    val remainingSeconds = json.getLong("remaining_seconds")
                    if (remainingSeconds == 0L) {
                        signInStateBool = false
                        binding.fragRecommend.text = "每日签到"
                    } else {
                        signInStateBool = true
                        binding.fragRecommend.text = "明日再来"
                    }
                } catch (e: Exception) {
                    Log.d("com.talnoza.network", "检查是否签到报错: ${e.message}")
                }
            }
        })
    }

    // 签到成功弹窗
    private fun signInSuccessDialog() {
        Utils.showDialog(
            requireContext(), "签到成功",
            "快去体验神奇的互联网吧", "收下奖励"
        ) {}
    }

    // 签到失败弹窗
    private fun signInErrorDialog(msg: String?) {
        Utils.showDialog(
            requireContext(), "签到失败",
            "错误信息：$msg", "知道了"
        ) {}
    }

    // 广告弹窗
    private fun showAdDialog() {
        // 先检查是否开启了广告功能
        if (mmkv.decodeInt("ad_show") == 0) return
        // 在检查是否开启广告
        if (!mmkv.decodeBool("ad_start")) return
        // 初始化弹窗
        val dialog = Dialog(requireContext())
        // Reached only when ad_show is non-zero and ad_start is true; unset keys read as 0 and
        // false, so nothing shows until both are stored.
        dialog.setContentView(R.layout.ad_dialog)
        // Transparent background and full width so only the layout's own image area is visible.
        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val qrImg = dialog.findViewById<ImageView>(R.id.qr_save_img)
        // Read once so image and link always match: true pairs ad_url with ad_intent_url, false
        // pairs ad_url_2 with ad_intent_url_2.
        val currentState = Utils.currentState
        if (currentState) {
            loadImage(mmkv.decodeString("ad_url") ?: "", qrImg)
        } else {
            loadImage(mmkv.decodeString("ad_url_2") ?: "", qrImg)
        }

        qrImg.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                if (currentState) Uri.parse(mmkv.decodeString("ad_intent_url")) else Uri.parse(
                    mmkv.decodeString("ad_intent_url_2")
                )
            // The dialog closes after the browser is opened; it appears again on the next time
            // isRunning turns true.
            startActivity(intent)
            dialog.dismiss()
        }
        dialog.show()
    }

    // 加载图片
    private fun loadImage(imageUrl: String, imageView: ImageView) {
        // 检查缓存
        val cachedPath = ImageCacheManager.getCachedImagePath(requireContext(), imageUrl)
        // A cached file is loaded directly with Glide; otherwise the image is downloaded into the
        // cache first. The cache lookup itself runs on the calling thread.
        if (cachedPath != null) {
            Glide.with(this).load(File(cachedPath)).into(imageView)
        } else {
            // 缓存图片
            lifecycleScope.launch(Dispatchers.IO) {
                // The download runs on IO, and the result is handed to loadCachedImage only after
                // switching back to Main, because views must be touched on the main thread.
                val cachePath = ImageCacheManager.cacheImage(requireContext(), imageUrl)
                // 切换到主线程加载图片
                withContext(Dispatchers.Main) {
                    loadCachedImage(cachePath, this@MainFragment, imageView)
                }
            }
        }
    }

    // 提前缓存广告图片
    private fun initAdImg() {
        // Only fills the cache on IO; it uses the same currentState choice as showAdDialog, so the
        // dialog looks up the same URL that was cached here.
        lifecycleScope.launch(Dispatchers.IO) {
            val currentState = Utils.currentState
            var imageUrl: String?
            // 缓存图片
            if (currentState) {
                imageUrl = mmkv.decodeString("ad_url")
            } else {
                imageUrl = mmkv.decodeString("ad_url_2")
            }
            ImageCacheManager.cacheImage(requireContext(), imageUrl ?: "")
        }
    }

    // 查询页面广告
    private fun initPageAds() {
        // Skipped entirely unless Utils.hasReachedAd is true. The decrypted data holds three
        // independent switches that show or hide the top banner, the bottom ad and the start ad.
        if (!Utils.hasReachedAd()) return
        Requests.getPageAds(requireActivity(), object : PostCallback {
            override fun onPostComplete(result: String) {
                try {
                    val json = JSONObject(result)
                    val dataStr = json.getString("data")
                    val data = AESCrypto.decrypt(dataStr) as JSONObject
                    Log.d("com.talnoza.network", "getPageAds: $data")

                    // getBoolean throws when any of the three keys is missing, and the catch then
                    // hides both ad areas.
                    val showTop = data.getBoolean("show_top")
                    val showBottom = data.getBoolean("show_bottom")
                    val isStartOpen = data.getBoolean("show_start")

                    if (showTop) {
                        val topAdsArray = data.getJSONArray("top_ads")
                        val topAds = ArrayList<AdItem>()
                        for (i in 0 until topAdsArray.length()) {
                            val item = topAdsArray.getJSONObject(i)
                            topAds.add(
                                AdItem(
                                    title = item.optString("title"),
                                    imageUrl = item.optString("image"),
                                    jumpUrl = item.optString("url")
                                )
                            )
                        }
                        showTopBanner(topAds)
                    } else {
                        hideTopBanner()
                    }

                    if (showBottom) {
                        val bottomAd = data.getJSONObject("bottom_ad")
                        val imageUrl = bottomAd.optString("image")
                        val jumpUrl = bottomAd.optString("url")
                        showBottomAd(imageUrl, jumpUrl)
                    } else {
                        hideBottomAd()
                    }

                    if (isStartOpen) {
                        // 预加载开屏广告并保存点击地址
                        val startAd = data.getJSONObject("start_ad")
                        val jumpUrl = startAd.optString("ad_click_url")
                        val imageUrl = startAd.optString("ad_media_url")
                        (activity as? MainActivity)?.preloadSplashAd(imageUrl)
                        // server_ad_click_url is written only when show_start is true, so an
                        // earlier URL stays stored when it is false; server_ad_enable is written
                        // either way.
                        mmkv.putString("server_ad_click_url", jumpUrl)
                    }
                    mmkv.encode("server_ad_enable", isStartOpen)
                } catch (e: Exception) {
                    Log.d("com.talnoza.network", "页面广告解析失败: ${e.message}")
                    hideTopBanner()
                    hideBottomAd()
                }
            }
        })
    }

    private fun showTopBanner(ads: List<AdItem>) {
        // An empty list is treated like show_top false and hides the area.
        if (ads.isEmpty()) {
            hideTopBanner()
            return
        }
        binding.topAdCard.visibility = View.VISIBLE
        binding.topAdBanner.adapter = TopAdAdapter(ads) { ad ->
            if (ad.jumpUrl.isNotEmpty()) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.jumpUrl)))
            }
        }
        setupTopAdIndicator(ads.size)
        // Keeps the dots in step with both manual swipes and the auto-scroll.
        binding.topAdBanner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTopAdIndicator(position)
            }
        })

        // 自动轮播
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
        // Advances one page every 3000 ms and wraps: with 3 ads, page 2 goes to (2+1)%3 = 0. It
        // reposts itself only while there is more than one page, so a single ad never scrolls.
        bannerRunnable = object : Runnable {
            override fun run() {
                val count = binding.topAdBanner.adapter?.itemCount ?: 0
                if (count > 1) {
                    val next = (binding.topAdBanner.currentItem + 1) % count
                    binding.topAdBanner.setCurrentItem(next, true)
                    bannerHandler.postDelayed(this, 3000)
                }
            }
        }
        // The first move happens 3 s after the banner is shown.
        bannerHandler.postDelayed(bannerRunnable!!, 3000)
    }

    private fun hideTopBanner() {
        binding.topAdCard.visibility = View.GONE
        binding.topAdIndicator.removeAllViews()
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
        bannerRunnable = null
        // 还原「常用导航」位置：位于 toolbar 下方，在 toolbar 与 mainRel 之间垂直居中
        binding.fragNavigate.post {
            val headerBottom = binding.fragmentToolbar.bottom
            val bannerTop = binding.mainRel.top
            val navHeight = binding.fragNavigate.measuredHeight
            val centerY = (bannerTop - headerBottom - navHeight) / 2
            val topMargin = centerY.coerceAtLeast(0)

            val lp = binding.fragNavigate.layoutParams as RelativeLayout.LayoutParams
            // Both vertical rules are cleared before BELOW the toolbar is added, so only the
            // toolbar anchor remains.
            lp.removeRule(RelativeLayout.BELOW)
            lp.removeRule(RelativeLayout.ABOVE)
            lp.addRule(RelativeLayout.BELOW, R.id.fragment_toolbar)
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            lp.topMargin = topMargin
            lp.bottomMargin = 0
            binding.fragNavigate.layoutParams = lp
        }
    }

    private fun showBottomAd(imageUrl: String, jumpUrl: String) {
        binding.bottomAdLayout.visibility = View.VISIBLE
        // Glide loads the image asynchronously; a tap opens the browser only when jumpUrl is
        // non-empty.
        Glide.with(requireContext()).load(imageUrl).into(binding.bottomAdImage)
        binding.bottomAdLayout.setOnClickListener {
            if (jumpUrl.isNotEmpty()) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)))
            }
        }
        // 首页模式选择器挪到图片上方，避免被底部广告遮挡
        val modeLp = binding.mode.layoutParams as RelativeLayout.LayoutParams
        modeLp.addRule(RelativeLayout.ABOVE, R.id.bottom_ad_layout)
        modeLp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        binding.mode.layoutParams = modeLp
    }

    private fun hideBottomAd() {
        binding.bottomAdLayout.visibility = View.GONE
        // 没有底部广告时，模式选择器恢复紧贴屏幕底部
        val modeLp = binding.mode.layoutParams as RelativeLayout.LayoutParams
        // The exact reverse of showBottomAd, so the two can alternate on later replies without
        // leftover rules.
        modeLp.removeRule(RelativeLayout.ABOVE)
        modeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        binding.mode.layoutParams = modeLp
    }

    /**
     * Builds one dot per ad: the first is 18×6 dp with the selected drawable, the rest 6×6 dp,
     * each with 3 dp margins on both sides. Example: 3 ads give one 18 dp dot and two 6 dp dots.
     */
    private fun setupTopAdIndicator(count: Int) {
        binding.topAdIndicator.removeAllViews()
        for (i in 0 until count) {
            val dot = View(requireContext())
            val size = if (i == 0) 18 else 6
            val lp = LinearLayout.LayoutParams(
                Utils.dp(requireContext(), size),
                Utils.dp(requireContext(), 6)
            )
            lp.marginStart = Utils.dp(requireContext(), 3)
            lp.marginEnd = Utils.dp(requireContext(), 3)
            dot.layoutParams = lp
            dot.setBackgroundResource(
                if (i == 0) R.drawable.indicator_selected else R.drawable.indicator_unselected
            )
            binding.topAdIndicator.addView(dot)
        }
    }

    /**
     * Resizes every dot on each page change so that only the dot at position is wide; a position
     * beyond the dot count leaves all dots narrow.
     */
    private fun updateTopAdIndicator(position: Int) {
        for (i in 0 until binding.topAdIndicator.childCount) {
            val dot = binding.topAdIndicator.getChildAt(i)
            val selected = i == position
            val lp = dot.layoutParams as LinearLayout.LayoutParams
            lp.width = Utils.dp(requireContext(), if (selected) 18 else 6)
            lp.height = Utils.dp(requireContext(), 6)
            dot.layoutParams = lp
            dot.setBackgroundResource(
                if (selected) R.drawable.indicator_selected else R.drawable.indicator_unselected
            )
        }
    }
}
