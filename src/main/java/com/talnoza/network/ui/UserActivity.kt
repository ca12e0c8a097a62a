/*
 * Builds a member profile screen in code on top of the layout_line content. The screen has a
 * header with a back image, title, avatar, nickname and a tappable level badge, an optional expiry
 * panel, and a list of links read from stored JSON. Values come from CommUrlApi.getLocalKV, and
 * every size is a fraction of the screen's width or height in dp that is converted back to pixels.
 * onCreate must call head_layout before list_layout, because head_layout creates lineAdapter and
 * its rows and list_layout binds that adapter. Tapping a row opens its link or, for the logout
 * row, logs out and closes the screen.
 */
package com.talnoza.network.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.talnoza.network.R
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class UserActivity : BaseActivity() {
    private lateinit var head_bg: FrameLayout
    /**
     * Rows in display order: the stored links, then the logout row, then the version row. The
     * click handler depends on this order.
     */
    lateinit var lines: ArrayList<ListItem>
    lateinit var lineAdapter: ListAdapter
    private lateinit var loading_node_bg: FrameLayout
    private lateinit var nodeList: ListView
    private lateinit var lineTip: TextView
    private lateinit var indicator: TextView
    private var segWidth = 0f
    private var segHeight = 0f

    /**
     * Sizes start from the screen in dp. On a 1080-pixel-wide screen at density 3, width is 360,
     * so an avatar of width * 0.15 is 54 dp, and applyDimension turns that back into 162 pixels.
     */
    fun head_layout() {
        val metric = resources.displayMetrics
        var width = metric.widthPixels.toFloat()
        var height = metric.heightPixels.toFloat()
        width /= metric.density
        height /= metric.density
        segWidth = (width * 0.23).toFloat()
        segHeight = (height * 0.05).toFloat()
        window.decorView.setBackgroundColor(Color.parseColor("#F3F8FA"))
        head_bg = FrameLayout(this)
        head_bg.setBackgroundResource(R.drawable.share_bg)
        val bg_bd = GradientDrawable()
        // The dp radius is cut to whole pixels and then 2 is added, giving a float.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.03).toFloat(), resources.displayMetrics
        ).toInt() + 2f
        // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left in
        // that order, so only the two bottom corners are rounded.
        bg_bd.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
        bg_bd.setColor(Color.parseColor("#19B2E1"))
        head_bg.background = bg_bd
        var params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), resources.displayMetrics
        ).toInt()
        params.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.55).toFloat(), resources.displayMetrics
        ).toInt()
        // addContentView places the header over the content set in onCreate instead of replacing
        // it.
        addContentView(head_bg, params)

        //head back
        val backb: ImageView = ImageView(this)
        backb.setImageResource(R.drawable.back)
        backb.setOnClickListener {
            finish()
        }
        params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (height * 0.07).toFloat(), resources.displayMetrics
        ).toInt()
        params.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (height * 0.07).toFloat(), resources.displayMetrics
        ).toInt()
        head_bg.addView(backb, params)

        //head title
        val title: TextView = TextView(this)
        title.text = "会员中心"
        title.gravity = Gravity.CENTER
        // TextView.textSize is in sp, so the title scales with screen height in dp.
        title.textSize = (height * 0.025).toFloat()
        title.setTextColor(Color.parseColor("#FFFFFF"))
        params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), resources.displayMetrics
        ).toInt()
        params.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (height * 0.07).toFloat(), resources.displayMetrics
        ).toInt()
        head_bg.addView(title, params)

        val avatar = ImageView(this)
        avatar.setImageResource(R.drawable.avatar)
        params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.425).toFloat(), resources.displayMetrics
        ).toInt()
        params.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.15).toFloat(), resources.displayMetrics
        ).toInt()
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.15).toFloat(), resources.displayMetrics
        ).toInt()
        params.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.15).toFloat(), resources.displayMetrics
        ).toInt()
        head_bg.addView(avatar, params)

        // The nickname shows a fixed prefix plus the stored code, unless user_nick holds a
        // non-empty value that replaces it.
        val code = CommUrlApi.getLocalKV(this, "code")
        val nick: TextView = TextView(this)
        nick.text = "游客" + code
        nick.setTextColor(Color.parseColor("#FFFFFF"))
        nick.gravity = Gravity.CENTER
        nick.textSize = (width * 0.035).toFloat()
        val user_nick: String = CommUrlApi.getLocalKV(this, "user_nick")
        if (user_nick != "") {
            nick.text = user_nick
        }
        params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.2).toFloat(), resources.displayMetrics
        ).toInt()
        params.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.3).toFloat(), resources.displayMetrics
        ).toInt()
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.6).toFloat(), resources.displayMetrics
        ).toInt()
        params.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.1).toFloat(), resources.displayMetrics
        ).toInt()
        head_bg.addView(nick, params)

        //head level
        val level: TextView = TextView(this)
        level.text = "升级会员"
        level.setTextColor(Color.parseColor("#FFFFFF"))
        level.gravity = Gravity.CENTER
        level.textSize = (width * 0.035).toFloat()
        params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.375).toFloat(), resources.displayMetrics
        ).toInt()
        params.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.42).toFloat(), resources.displayMetrics
        ).toInt()
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.25).toFloat(), resources.displayMetrics
        ).toInt()
        params.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.08).toFloat(), resources.displayMetrics
        ).toInt()
        val lvbg = GradientDrawable()
        val level_radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (width * 0.04).toFloat(), resources.displayMetrics
        ).toInt()
        // Levels 2 and 3 get a filled badge. Any other level, or no stored level, gets a 1-pixel
        // outline with text of the same color. A non-numeric stored value makes Integer.valueOf
        // throw.
        val user_level: String = CommUrlApi.getLocalKV(this, "user_level")
        if (user_level != "") {
            if (Integer.valueOf(user_level) == 2) {
                lvbg.setColor(Color.parseColor("#FF720B"))
            } else if (Integer.valueOf(user_level) == 3) {
                lvbg.setColor(Color.parseColor("#CE0BFF"))
            } else {
                lvbg.setStroke(1, Color.parseColor("#FFFF00"))
                level.setTextColor(Color.parseColor("#FFFF00"))
            }
        } else {
            lvbg.setStroke(1, Color.parseColor("#FFFF00"))
            level.setTextColor(Color.parseColor("#FFFF00"))
        }
        val timestamp: String = CommUrlApi.getLocalKV(this, "user_endtime")
        Log.e("TAG", "endtime:" + timestamp)
        // The expiry panel appears only for a logged-in user whose stored end time is a positive
        // number. list_layout repeats this test so the list moves down below the panel.
        if (CommUrlApi.isLogin(this) && timestamp != "" && Integer.valueOf(timestamp) > 0) {
            // Only levels 2 and above replace the badge text with the stored level_name.
            if (user_level != "" && Integer.valueOf(user_level) >= 2) {
                val level_name: String = CommUrlApi.getLocalKV(this, "level_name")
                level.text = level_name
            }
            val timetips: TextView = TextView(this)
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // The end time is stored in seconds. For example, 1700000000 becomes 1700000000000 ms
            // before formatting, and the 1000L factor makes the product a Long so it does not
            // overflow Int.
            val date = sdf.format(Date(Integer.valueOf(timestamp) * 1000L))
            timetips.text = "会员到期时间: $date"
            timetips.setTextColor(Color.parseColor("#FF6C00"))
            timetips.gravity = Gravity.CENTER
            timetips.textSize = (width * 0.035).toFloat()
            val tips_params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tips_params.leftMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (width * 0.05).toFloat(), resources.displayMetrics
            ).toInt()
            // The panel spans 0.575 to 0.675 of the width from the top, which the list's 0.7
            // margin in list_layout clears.
            tips_params.topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (width * 0.575).toFloat(), resources.displayMetrics
            ).toInt()
            tips_params.gravity = Gravity.LEFT
            tips_params.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (width * 0.9).toFloat(), resources.displayMetrics
            ).toInt()
            tips_params.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (width * 0.1).toFloat(), resources.displayMetrics
            ).toInt()
            val tbg = GradientDrawable()
            val tips_radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (width * 0.05).toFloat(), resources.displayMetrics
            ).toInt()
            tbg.setColor(Color.parseColor("#FFFFFF"))
            tbg.cornerRadius = tips_radius.toFloat()
            timetips.background = tbg
            addContentView(timetips, tips_params)
        }
        // Radius and background are set after the level branches, so every badge variant is
        // rounded.
        lvbg.cornerRadius = level_radius.toFloat()
        level.background = lvbg
        // Tapping the badge opens VipActivity on top of this screen.
        level.setOnClickListener {

            val intent: Intent = Intent(this, VipActivity::class.java)
            startActivity(intent)

        }

        head_bg.addView(level, params)
        // The list starts empty, so the rows come only from the stored links plus the two fixed
        // rows below.
        lines = ArrayList<ListItem>(0)
        lineAdapter = ListAdapter(this)
        // user_links is a JSON array of objects. key becomes the row text, value the link and
        // inapp the open mode. Missing fields keep ListItem's defaults, and an empty stored string
        // adds no link rows.
        val links: String = CommUrlApi.getLocalKV(this, "user_links")
        if (links != "") {
            val arr = JSONArray(links)
            if (arr.length() > 0) {
                for (i in 0..arr.length() - 1) {
                    val item: JSONObject = JSONObject(arr.get(i).toString())
                    val listItem = ListItem()
                    if (item.has("key")) {
                        listItem.name = item.get("key").toString()
                    }
                    if (item.has("value")) {
                        listItem.action = item.get("value").toString()
                    }
                    if (item.has("inapp")) {
                        // inapp is parsed as an integer, so a non-numeric value throws here.
                        listItem.inapp = Integer.valueOf(item.get("inapp").toString())
                    }
                    lines.add(listItem)
                }
            }
        }
        // These two rows are always appended last. The click handler finds logout at count - 2, so
        // any row added after them would shift that index.
        val logout = ListItem()
        logout.name = "账号登出"
        lines.add(logout)
        val ver = ListItem()
        ver.name = "版本号:v" + CommUrlApi.getVersionName(this)
        lines.add(ver)
        lineAdapter.setList(lines)
    }

    fun list_layout() {
        val metric = resources.displayMetrics
        var width = metric.widthPixels.toFloat()
        var height = metric.heightPixels.toFloat()
        width /= metric.density
        height /= metric.density
        nodeList = ListView(this)
        nodeList.setFooterDividersEnabled(true)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val timestamp = CommUrlApi.getLocalKV(this, "user_endtime")
        // With the expiry panel shown, the list starts at 0.7 of the width; otherwise it starts at
        // 0.6, just below the header, which is 0.55 of the width high.
        if (CommUrlApi.isLogin(this) && timestamp != "" && Integer.valueOf(timestamp) > 0) {
            params.topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (width * 0.7).toFloat(), resources.displayMetrics
            ).toInt()
        } else {
            params.topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (width * 0.6).toFloat(), resources.displayMetrics
            ).toInt()
        }
        params.gravity = Gravity.LEFT
        params.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), resources.displayMetrics
        ).toInt()
        // The height is the same in both cases, screen height minus 0.6 of the width. For example,
        // 640 by 360 dp gives 424 dp.
        params.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (height - width * 0.6).toFloat(), resources.displayMetrics
        ).toInt()
        // lineAdapter is lateinit and created in head_layout, so this line fails if head_layout
        // has not run.
        nodeList.adapter = lineAdapter
        addContentView(nodeList, params)
        nodeList.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, i, l ->
                val item: ListItem? = nodeList.getItemAtPosition(i) as ListItem
                // A row with a non-empty action opens it. An inapp of 0 goes through openUrl, and
                // any other value goes through openCustomUrl.
                if (item?.action != "") {
                    if (item != null) {
                        if (item.inapp == 0) {
                            CommUrlApi.openUrl(this, item.action)
                        } else {
                            CommUrlApi.openCustomUrl(this, item.action)
                        }
                    }
                }
                // the second-to-last entry is the logout item
                if (i == nodeList.adapter.count - 2) {
                    // This runs after any link handling above, then shows a toast and closes the
                    // screen.
                    CommUrlApi.logout(this)
                    Toast.makeText(this, "账号已登出", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
    }

    /**
     * The empty override swallows the back key, so the header back image or logout is the way out.
     */
    public override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The inflated layout is the base, and head_layout and list_layout add their views over it
        // with addContentView.
        setContentView(R.layout.layout_line)
        head_layout()
        list_layout()
        CommUrlApi.InfoTask().execute(this)
        CommUrlApi.getUpdateInterval(this)
    }
}
