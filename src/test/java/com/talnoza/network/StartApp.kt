/*
 * Boots the manifest's launcher activity under Robolectric against a StubServer, runs the main
 * looper for about four seconds, then records what is on screen. The server's MMKV settings and
 * its base address in CommUrlApi's store are written before the activity is built. Texts come from
 * a depth-first walk of the activity's decor view and then of each dialog still showing. They are
 * printed and saved to target/start-screen.txt, and the same roots are drawn into one bitmap saved
 * as target/start-screen.png. The finally block stops the server even when a step throws.
 */
package com.talnoza.network

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.mmkv.MMKV
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.talnoza.network.ui.CommUrlApi
import stubs.server.StubServer
import java.io.File

// Run by start.sh (not a test: its name keeps it out of `mvn test`): the stand-in server, the app
// pointed at it through its MMKV settings, the manifest's launcher activity; prints the visible
// texts and writes target/start-screen.png.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a0b1c2d3e4f5") // as a device has
        val server = StubServer().start()
        try {
            server.settings().forEach { (k, v) -> MMKV.defaultMMKV().encode(k, v) }
            CommUrlApi.setLocalKV(app, "api_host", server.base()) // the older API's address
            // The `!!` fails the run with a NullPointerException if the package declares no
            // launcher. The activity class is then loaded by name from that intent, so whichever
            // activity the manifest launches is the one exercised.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(launch.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, launch).setup().get()
            // Each pass runs what is due on the main looper, then sleeps 20 ms so work from other
            // threads can post to it. Four seconds of wall time gives about 200 passes.
            val end = System.currentTimeMillis() + 4000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val texts = mutableListOf<String>()
            // The activity comes first, so its texts are printed before any dialog's. Dialogs that
            // were shown and then dismissed are filtered out.
            val roots = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
            roots.forEach { collect(it, texts) }
            println("== ${type.name}\n" + texts.joinToString("\n"))
            val root = activity.window.decorView
            // The bitmap takes the decor view's size, about 720x1440 pixels for w360dp-h720dp at
            // xhdpi, where one dp is two pixels.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            for (view in roots) { // dialogs centred over the screen, as the window manager places them
                canvas.save()
                // A view is shifted by half the size difference. For example, a 600-pixel-wide
                // dialog over a 720-pixel root moves right by (720 - 600) / 2 = 60. The decor view
                // itself gets 0.
                canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
                view.draw(canvas)
                canvas.restore()
            }
            // The path is relative to the working directory, and outputStream throws
            // FileNotFoundException if target does not exist.
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            File("target/start-screen.txt").writeText(texts.joinToString("\n") + "\n")
        } finally {
            server.stop()
        }
    }

    /**
     * isShown is false when the view or any ancestor is not visible, so a hidden subtree is
     * skipped whole. Buttons and EditTexts are TextView subclasses, so their texts are collected
     * too. Children are visited in child-index order.
     */
    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
