/*
 * Shows a web page under a header bar built in code. onCreate inflates layout_line, then
 * head_layout adds a colored strip 7% of the screen tall, holding a back image that finishes the
 * activity and a centered title. onCreate then adds a WebView below that strip, filling the
 * remaining 93%, and loads the "url" extra. The mIsPageLoading flag is set when a page starts and
 * cleared when it finishes; shouldOverrideUrlLoading reads it to choose between letting the
 * WebView follow a link itself and loading the link through loadUrl.
 */
package com.talnoza.network.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talnoza.network.R

class WebActivity : BaseActivity() {
    /**
     * Shared by the WebViewClient callbacks. It is true from a page start until that page
     * finishes, and also right after a link is loaded by hand.
     */
    private var mIsPageLoading = false
    private lateinit var head_bg: FrameLayout
    fun head_layout(){
        val title_txt = intent.getStringExtra("title")
        // Screen size in dp, found by dividing pixels by density. For example, 1080 px at density
        // 3.0 gives 360 dp; applyDimension below multiplies by the density again, so the width
        // comes back as the full pixel width.
        val swidth = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        val sheight = resources.displayMetrics.heightPixels / resources.displayMetrics.density
        val decorView = window.decorView
        decorView.setBackgroundColor(Color.parseColor("#FFFFFF"))
        head_bg = FrameLayout(this)
        if (title_txt == "") {
            head_bg.setBackgroundColor(Color.parseColor("#19B2E1"))
        } else {
            head_bg.setBackgroundColor(Color.parseColor("#19B2E1"))
        }
        val head_bgLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        head_bgLayoutParams.gravity = Gravity.LEFT
        head_bgLayoutParams.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            swidth.toFloat(),
            resources.displayMetrics
        ).toInt()
        // Header height is 7% of the screen height. On a 640 dp screen that is 44.8 dp, which is
        // converted to pixels and then truncated by toInt.
        head_bgLayoutParams.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (sheight * 0.07).toFloat(),
            resources.displayMetrics
        ).toInt()
        // addContentView puts the strip on top of the layout_line content instead of replacing it.
        // The WebView later gets a top margin of this same height.
        addContentView(head_bg, head_bgLayoutParams)
        val btn_back = ImageView(this)
        btn_back.setImageResource(R.drawable.back)
        btn_back.setOnClickListener {
            finish()
        }
        val btn_backLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        btn_backLayoutParams.gravity = Gravity.LEFT
        // The button is square, and each side equals the header height.
        btn_backLayoutParams.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (sheight * 0.07).toFloat(),
            resources.displayMetrics
        ).toInt()
        btn_backLayoutParams.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (sheight * 0.07).toFloat(),
            resources.displayMetrics
        ).toInt()
        head_bg.addView(btn_back, btn_backLayoutParams)
        // A missing extra makes title_txt null, which is not equal to "", so a TextView is still
        // added in that case.
        if (title_txt != "") {
            val title = TextView(this)
            title.text = title_txt
            title.setTextColor(Color.parseColor("#FFFFFF"))
            // The textSize setter takes sp. A 640 dp tall screen gives 16 sp.
            title.textSize = (sheight * 0.025).toFloat()
            title.gravity = Gravity.CENTER
            val titleLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            titleLayoutParams.gravity = Gravity.LEFT
            // The title spans the full width with CENTER gravity, so its text is centered across
            // the whole strip, including the area under the back button.
            titleLayoutParams.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                swidth.toFloat(),
                resources.displayMetrics
            ).toInt()
            titleLayoutParams.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                (sheight * 0.07).toFloat(),
                resources.displayMetrics
            ).toInt()
            head_bg.addView(title, titleLayoutParams)

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_line)
        head_layout()

        val myWebView = WebView(this)

        val swidth = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        val sheight = resources.displayMetrics.heightPixels / resources.displayMetrics.density
        val myWebViewLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        myWebViewLayoutParams.gravity = Gravity.LEFT
        // The top margin matches the header height, so the page starts just below the strip.
        myWebViewLayoutParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (sheight*0.07).toFloat(), resources.displayMetrics).toInt()

        myWebViewLayoutParams.width =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                swidth.toFloat(),
                resources.displayMetrics
            ).toInt()
        // The rest of the screen below the header (1 - 0.07 of its height).
        myWebViewLayoutParams.height =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (sheight*0.93).toFloat(), resources.displayMetrics).toInt()
        addContentView(myWebView, myWebViewLayoutParams)

        myWebView.settings.javaScriptEnabled = true
        myWebView.webViewClient = object :WebViewClient(){
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.e("TAG","shouldOverrideUrlLoading:$url")
                //while a page is still loading, let the WebView handle the url itself
                if(mIsPageLoading)
                    return false
                Log.e("TAG","shouldOverrideUrlLoading loadUrl:$url")
                // When no page is loading, the link is loaded here explicitly and the method
                // returns true, so the WebView does not load it a second time. The flag is set at
                // once, so any further link loads before onPageStarted return false.
                myWebView.loadUrl(url)
                mIsPageLoading = true
                return true
            }
            override fun onPageStarted(view: WebView,url: String,favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mIsPageLoading = true
                Log.e("TAG","onPageStarted:$url")
            }
            //用于触发页面加载完成后的回调
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                mIsPageLoading = false
                Log.e("TAG","onPageFinished:$url")


            }
        }

        // The !! throws a NullPointerException if the activity was started without a "url" extra.
        myWebView.loadUrl(intent.getStringExtra("url")!!)

    }
}
