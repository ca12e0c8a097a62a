package com.talnoza.network.ui

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.talnoza.network.R
import com.talnoza.network.util.MyContextWrapper
import com.talnoza.network.util.Utils

abstract class BaseActivity : AppCompatActivity() {

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setTheme has to run before any view is inflated, so subclasses must call super.onCreate
        // before setContentView.
        checkDarkMode()
        supportActionBar?.hide() //隐藏标题栏
    }

    //切换主题 Dark/Light
    private fun checkDarkMode() {
        // The class is matched by simple name, so renaming MainActivity silently gives it a theme
        // with a title bar.
        if (Utils.getDarkModeStatus(this)) {
            //Dark Mode
            if (javaClass.simpleName == "MainActivity") {
                setTheme(R.style.AppThemeDark_NoActionBar)//隐藏标题栏
            } else {
                setTheme(R.style.AppThemeDark)
            }

        } else {
            //Light Mode
            if (javaClass.simpleName == "MainActivity") {
                setTheme(R.style.AppThemeLight_NoActionBar)//隐藏标题栏
            } else {
                setTheme(R.style.AppThemeLight)
            }
        }
    }

    //国际化
    override fun attachBaseContext(newBase: Context?) {
        // Wrapping here applies the app's chosen locale to resources before the activity creates
        // any views.
        super.attachBaseContext(if (newBase != null) MyContextWrapper.wrap(newBase, Utils.getLocale(newBase)) else null)
    }
}
