package com.talnoza.network

import android.content.ComponentName
import android.os.Looper
import android.provider.Settings
import com.talnoza.network.handler.PostCallback
import com.talnoza.network.service.WebSocketService
import com.talnoza.network.ui.CommUrlApi
import com.talnoza.network.util.Requests
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

// Shared by the tests: waiting on the main looper, and the stand-in server the app is pointed at.

fun until(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    assertTrue(done())
}

fun call(request: (PostCallback) -> Unit): JSONObject {
    var result: String? = null
    request { result = it }
    until { result != null }
    return JSONObject(result!!)
}

// Starts the stand-in server and writes its addresses into the app's settings (both APIs); with bindPush, bound
// services get the real push service's binder (Robolectric hands out none by default).
fun startServer(bindPush: Boolean): StubServer {
    val app = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a0b1c2d3e4f5")
    val server = StubServer().start()
    server.settings().forEach { (k, v) -> Requests.mmkv.encode(k, v) }
    CommUrlApi.setLocalKV(app, "api_host", server.base())
    if (bindPush) {
        val push = Robolectric.buildService(WebSocketService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WebSocketService::class.java), push.onBind(null))
    }
    return server
}
