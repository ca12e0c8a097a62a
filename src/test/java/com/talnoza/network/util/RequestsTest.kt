/*
 * Tests Requests against a StubServer without any screen: each request is given a LifecycleOwner
 * held at RESUMED, and the answer comes back through the shared call helper. Before each test,
 * MMKV is initialized, seeded with the server's settings and a default node choice, and
 * Utils.token is cleared, so state stored by one test does not leak into the next. Encrypted
 * answers keep their payload in "data", which AESCrypto decrypts for the checks.
 */
package com.talnoza.network.util

import com.talnoza.network.until
import com.talnoza.network.call
import android.util.Base64
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.tencent.mmkv.MMKV
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class RequestsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * The owner is set to RESUMED once and never moves, so requests tied to it see an active
     * lifecycle for the whole test.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Before
    fun start() {
        // MMKV must be initialized before Requests.mmkv is first used on the next line.
        MMKV.initialize(app)
        server = StubServer().start()
        // Writes the server's settings key by key into the same store that Requests reads its
        // addresses from.
        server.settings().forEach { (k, v) -> Requests.mmkv.encode(k, v) }
        Requests.mmkv.encode("select_server", "智能选择")
        // Utils.token is shared across tests, so it is cleared here to start each test logged out.
        Utils.token = ""
    }

    @After
    fun stop() = server.stop()

    /**
     * The decrypted data must be a JSONObject; anything else fails the cast with
     * ClassCastException.
     */
    private fun data(answer: JSONObject) = AESCrypto.decrypt(answer.getString("data")) as JSONObject

    /**
     * Every account gets the password "secret1", which the login test then depends on.
     */
    private fun register(name: String) =
        data(call { Requests.register(owner, name, "secret1", Utils.deviceID, it) }).getString("token")

    @Test
    fun visitorLoginStoresTheDeviceAccount() {
        val visitor = call { Requests.initVisitor(owner, app, it) }
        // The first visitor login on a device counts as a new user; the second, at the end, gives
        // 0.
        assertEquals(1, visitor.getInt("new_user"))
        assertEquals(visitor.getString("token"), Utils.token)
        assertEquals(visitor.getString("device_id"), Utils.deviceID)
        assertEquals(visitor.getString("expired_time"), Utils.expireTime)
        assertEquals(0, Requests.mmkv.decodeInt("vip_grade", -1))
        assertFalse(Utils.loginStatus)
        assertEquals(0, call { Requests.initVisitor(owner, app, it) }.getInt("new_user"))
    }

    @Test
    fun accountLoginAndWrongPassword() {
        register("alice")
        val wrong = call { Requests.login(owner, "alice", "secret2", "d1", "001", "1.3.26", "127.0.0.1", false, it) }
        // A wrong password returns code 4001 and no data field.
        assertEquals(4001, wrong.getInt("code"))
        assertFalse(wrong.has("data"))
        val user = data(call { Requests.login(owner, "alice", "secret1", "d1", "001", "1.3.26", "127.0.0.1", false, it) })
        assertEquals("alice", user.getString("name"))
        assertEquals("secret1", user.getString("password"))
    }

    @Test
    fun signedNodeListAndBadSignature() {
        call { Requests.initVisitor(owner, app, it) }
        val nodes = call { Requests.prepareService(owner, it) }.getJSONObject("data").getJSONArray("data")
        // With the default choice, all six nodes come back; each content field is a Base64-encoded
        // link.
        assertEquals(6, nodes.length())
        val link = String(Base64.decode(nodes.getJSONObject(0).getString("content"), Base64.DEFAULT))
        assertTrue(link.startsWith("vless://"))
        // Naming a country filters the list down to that country's single node.
        Requests.mmkv.encode("select_server", "日本")
        val japan = call { Requests.prepareService(owner, it) }.getJSONObject("data").getJSONArray("data")
        assertEquals("日本", japan.getJSONObject(0).getString("language"))
        assertEquals(1, japan.length())
        // Once the server signs with a different secret, the response is refused with code 4003.
        server.signSecret = "another secret"
        assertEquals(4003, call { Requests.prepareService(owner, it) }.getInt("code"))
        // Port 1 on localhost refuses the connection, so the failure callback receives "-1".
        Requests.mmkv.encode("node_url_country", "http://127.0.0.1:1/api/v1/?")
        var failed: String? = null
        Requests.prepareService(owner) { failed = it }
        until { failed == "-1" }
    }

    @Test
    fun payOrderStaysPending() {
        Utils.token = register("bob")
        // Pays for plan 5 with the 支付宝 channel, which the answer reports as "Alipay"; the order
        // then stays at status 1.
        val order = data(call { Requests.payOrder(owner, 5, "支付宝", it) })
        assertEquals("Alipay", order.getString("pay_channel"))
        val status = data(call { Requests.getOrderResult(owner, order.getString("order_number"), it) })
        assertEquals(1, status.getInt("order_status"))
    }

    @Test
    fun startUpDataArrives() {
        // Both values are emptied first, so the wait below can only end once new data has been
        // written.
        listOf("server_name", "vip_list").forEach { Requests.mmkv.encode(it, "") }
        Requests.initServiceName(owner)
        Requests.getVipList(owner)
        until { Requests.mmkv.decodeString("server_name") != "" && Requests.mmkv.decodeString("vip_list") != "" }
        assertEquals(4, JSONObject(Requests.mmkv.decodeString("server_name")).getJSONArray("data").length())
        assertEquals(8, JSONArray(Requests.mmkv.decodeString("vip_list")).length())
        var txt: String? = null
        Requests.getA(owner) { txt = it }
        until { txt != null }
        // Both ways of fetching the address must return the server's own base.
        assertEquals(server.base(), JSONObject(txt!!).getString("A"))
        var http: String? = null
        Requests.getA2(owner) { http = it }
        until { http != null }
        assertEquals(server.base(), GsonParser.parseResponse(http)["A"])
    }
}
