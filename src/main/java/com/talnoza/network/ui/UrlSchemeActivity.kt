/*
 * Takes the text from an incoming ACTION_VIEW link or a plain-text ACTION_SEND share, passes it to
 * AngConfigManager.importBatchConfig, reports the returned count in a toast, then opens
 * MainActivity and closes. Any other action or MIME type gives an empty payload, and that payload
 * is still imported.
 */
package com.talnoza.network.ui

import android.content.Intent
import android.os.Bundle
import com.talnoza.network.R
import com.talnoza.network.activity.MainActivity
import com.talnoza.network.databinding.ActivityLogcatBinding
import com.talnoza.network.extension.toast
import com.talnoza.network.util.AngConfigManager
import com.google.zxing.WriterException

class UrlSchemeActivity : BaseActivity() {
    private lateinit var binding: ActivityLogcatBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogcatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        try {
            val action = intent?.action
            // For a view link only the url query parameter is read, and a missing data URI or
            // parameter becomes an empty string.
            val content = when (action) {
                Intent.ACTION_VIEW -> intent.data?.getQueryParameter("url") ?: ""
                Intent.ACTION_SEND -> {
                    val type = intent?.type
                    if ("text/plain" == type) {
                        getIntent().getStringExtra(Intent.EXTRA_TEXT) ?: ""
                    } else {
                        ""
                    }
                }
                else -> ""
            }
            toast(content)
            val count = AngConfigManager.importBatchConfig(content, "", false)
            // Any positive count is reported as success, and zero or less as failure.
            if (count > 0) {
                toast(R.string.toast_success)
            } else {
                toast(R.string.toast_failure)
            }
            startActivity(Intent(this, MainActivity::class.java))
            finish()

        } catch (e: WriterException) {
            e.printStackTrace()
        }


    }


}
