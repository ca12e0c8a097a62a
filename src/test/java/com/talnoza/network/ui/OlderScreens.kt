package com.talnoza.network.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

// Shared by the older screens' tests: the stand-in server behind CommUrlApi, and finding views by text.

internal fun startOldApi(): StubServer {
    val app = RuntimeEnvironment.getApplication()
    val server = StubServer().start()
    CommUrlApi.setLocalKV(app, "api_host", server.base())
    CommUrlApi.updateInfo(app, CommUrlApi.getInfo(app))
    return server
}

internal fun views(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

internal fun Activity.text(text: String) =
    views(window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text && it.isShown }

/** A prompt's button: the image drawn just under its label. */
internal fun Activity.press(label: String) {
    val tv = text(label)
    val parent = tv.parent as ViewGroup
    parent.getChildAt(parent.indexOfChild(tv) - 1).performClick()
}

internal fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)) =
    Robolectric.buildActivity(cls, intent).setup().get()

/** Logs in as the user screens do: the token, then the user info InfoTask keeps. */
internal fun login(name: String) {
    val app = RuntimeEnvironment.getApplication()
    var reply = JSONObject(CommUrlApi.doRegister(app, name, "", "secret01"))
    if (reply.getInt("code") != 0) reply = JSONObject(CommUrlApi.doLogin(app, name, "", "secret01"))
    CommUrlApi.setLocalKV(app, "user_token", reply.getString("token"))
    CommUrlApi.updateUserInfo(app, CommUrlApi.getUserInfo(app))
}
