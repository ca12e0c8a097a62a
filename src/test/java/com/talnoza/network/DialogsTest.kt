/*
 * Robolectric checks of CustomDialog, EventCustomDialog and every generated view binding, all
 * inflated under the app's light theme.
 */
package com.talnoza.network

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.talnoza.network.ui.CustomDialog
import com.talnoza.network.ui.EventCustomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppThemeLight)

    @Test
    fun customDialogShowsItsTextsAndCallsTheListener() {
        var clicked = false
        val dialog = CustomDialog(context, R.style.AlertDialogStyle)
        dialog.setTitle("标题")
        dialog.setContent("内容")
        dialog.setRightButtonText("确定")
        dialog.setRightButtonClickListener { clicked = true }
        dialog.showDialog()
        assertEquals("内容", dialog.findViewById<TextView>(R.id.content).text.toString())
        // No left text was set, so the left button is hidden.
        assertEquals(View.GONE, dialog.findViewById<Button>(R.id.btn_left).visibility)
        dialog.findViewById<Button>(R.id.btn_right).performClick()
        assertTrue(clicked)
        // The right button runs its listener and then dismisses the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun eventDialogStaysAwayForTheRestOfTheDay() {
        val first = EventCustomDialog(context, R.style.AlertDialogStyle)
        first.setLeftButtonText("关闭")
        first.showDialog()
        assertTrue(first.isShowing)
        // Ticking the box before closing makes a later EventCustomDialog refuse to show on the
        // same day.
        first.findViewById<CheckBox>(R.id.cb_no_more_today).isChecked = true
        first.findViewById<Button>(R.id.btn_left).performClick()
        val second = EventCustomDialog(context, R.style.AlertDialogStyle)
        second.showDialog()
        assertFalse(second.isShowing)
    }

    @Test
    fun everyBindingInTheBuildInflates() {
        val inflater = LayoutInflater.from(context)
        // Lists the compiled binding classes under target/classes, skipping names with '$', which
        // are nested classes.
        val names = File("target/classes/com/talnoza/network/databinding").list()!!.filter { '$' !in it }
        for (name in names) {
            val binding = Class.forName("com.talnoza.network.databinding." + name.removeSuffix(".class"))
            // inflate is static, so the receiver is null; a layout that fails to inflate throws
            // and fails the test.
            binding.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
        }
        // Guards against an empty or near-empty listing letting the loop pass without checking
        // anything.
        assertTrue(names.size > 20)
    }
}
