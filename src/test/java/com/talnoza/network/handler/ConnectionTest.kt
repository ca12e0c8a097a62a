/*
 * Tests the proxy core, node speed tests, routing presets and the push connection by calling
 * Requests and the managers directly, not through screens. A LifecycleOwner held at RESUMED is
 * passed where the requests take an owner. Setup writes the StubServer's settings into MMKV and
 * sets select_server. Teardown stops the core before the server. Started services are built from
 * the intents Robolectric records, and push events are detected by counting "onOpen" log lines.
 */
package com.talnoza.network.handler

import com.talnoza.network.until
import com.talnoza.network.call
import android.content.Intent
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.talnoza.network.service.V2RayProxyOnlyService
import com.talnoza.network.service.V2RayTestService
import com.talnoza.network.service.WebSocketService
import com.talnoza.network.util.AESCrypto
import com.talnoza.network.util.Requests
import com.talnoza.network.util.Utils
import com.talnoza.network.viewmodel.MainViewModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServer
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * The registry is created and moved straight to RESUMED, so anything observing it sees an
     * active owner.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Before
    fun start() {
        server = StubServer().start()
        server.settings().forEach { (k, v) -> Requests.mmkv.encode(k, v) }
        Requests.mmkv.encode("select_server", "智能选择")
    }

    @After
    fun stop() {
        V2RayServiceManager.stopVService(app)
        server.stop()
    }

    /**
     * startVService only records a started-service intent, which Robolectric does not run. The
     * test pops that intent and drives V2RayProxyOnlyService's onCreate and onStartCommand itself.
     * It fails if no service intent was recorded.
     */
    private fun runCore(content: String) {
        V2RayServiceManager.startVService(app, content, "美国", "0", "", false)
        Robolectric.buildService(V2RayProxyOnlyService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 0)
    }

    @Test
    fun nodeFromServerPingsAndRuns() {
        call { Requests.initVisitor(owner, app, it) }
        val node = call { Requests.prepareService(owner, it) }.getJSONObject("data").getJSONArray("data").getJSONObject(0)
        val link = Utils.decode(node.getString("content"))
        val profile = AngConfigManager.getConfig(link)!!
        assertEquals(node.getString("host"), profile.remarks)
        assertTrue(SpeedtestManager.realPing(V2rayConfigManager.getV2rayConfig4Speedtest(app, profile).content) >= 0)
        assertEquals(1, com.talnoza.network.util.AngConfigManager.importBatchConfig("$link\nnot a link", "", false))

        val model = MainViewModel(app).apply { startListenBroadcast() }
        runCore(node.getString("content"))
        until { model.isRunning.value == true }
        V2RayServiceManager.stopVService(app)
        until { model.isRunning.value == false }
    }

    @Test
    fun testServiceAnswersUnreachableNodeWithMinusOne() {
        // Port 0 gets a free local port, and use closes the socket at once, so nothing listens on
        // it when the profile points there.
        val closed = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        val profile = AngConfigManager.getConfig("vless://0b5e0c3a-1b7e-4d6e-9a53-2f1c2d3e4f50@127.0.0.1:$closed?type=tcp#x")!!
        val config = V2rayConfigManager.getV2rayConfig4Speedtest(app, profile).content
        val intent = Intent(app, V2RayTestService::class.java).putExtra("key", 7).putExtra("content", Pair("x", config))
        Robolectric.buildService(V2RayTestService::class.java, intent).create().startCommand(0, 0)
        // The reply is recognised by key 71, and it carries back the same tag "x" paired with -1
        // for the failed ping.
        until { shadowOf(app).broadcastIntents.any { it.getIntExtra("key", 0) == 71 } }
        val answer = shadowOf(app).broadcastIntents.first { it.getIntExtra("key", 0) == 71 }
        assertEquals(Pair("x", -1L), answer.getSerializableExtra("content"))
    }

    @Test
    fun safePresetWritesRoutingMode() {
        // Preset 2 must store routing_mode 2 and leave no geoip:cn rule in the routing rules.
        SettingsManager.resetRoutingRulesetsFromPresets(app, 2)
        assertEquals(2, MmkvManager.decodeSettingsInt("routing_mode", 0))
        assertFalse(SettingsManager.routingRules().toString().contains("geoip:cn"))
    }

    @Test
    fun pushLogoutStopsTheCore() {
        val register = call { Requests.register(owner, "carol", "secret1", Utils.deviceID, it) }
        Utils.token = (AESCrypto.decrypt(register.getString("data")) as JSONObject).getString("token")
        runCore(Base64.encodeToString("vless://0b5e0c3a-1b7e-4d6e-9a53-2f1c2d3e4f50@127.0.0.1:1?type=tcp#x".toByteArray(), Base64.NO_WRAP))
        assertTrue(V2RayServiceManager.isRunning)
        val push = Robolectric.buildService(WebSocketService::class.java).create()
        until { ShadowLog.getLogsForTag("com.talnoza.network").any { it.msg.startsWith("onOpen") } }
        val login = call { Requests.login(owner, "carol", "secret1", "d2", "001", "1.3.26", "127.0.0.1", false, it) }
        Utils.token = (AESCrypto.decrypt(login.getString("data")) as JSONObject).getString("token")
        call { Requests.modifyPwd(owner, "secret2", it) }
        until { !V2RayServiceManager.isRunning }
        push.destroy()
    }

    @Test
    fun pushReconnectsAfterEveryDrop() {
        val register = call { Requests.register(owner, "erin", "secret1", Utils.deviceID, it) }
        Utils.token = (AESCrypto.decrypt(register.getString("data")) as JSONObject).getString("token")
        val push = Robolectric.buildService(WebSocketService::class.java).create()
        val opened = { ShadowLog.getLogsForTag("com.talnoza.network").count { it.msg.startsWith("onOpen") } }
        var dropped = 0
        for (drop in 1..11) { // more drops than the ten retries in a row that the client allows
            until { opened() == drop }
            // dropPush returns how many connections it dropped, which may be 0 before the socket
            // is registered. The total is kept so each round drops exactly one.
            until { dropped += server.dropPush(); dropped == drop }
            until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); opened() > drop }
        }
        push.destroy()
    }
}
