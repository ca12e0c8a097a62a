/*
 * Builds a node-picker screen entirely in code: a header with a back button and one tab per line
 * read from the stored "api_lines" JSON, a tip bar, a node ListView, a loading overlay and a
 * pop-up prompt. Each tab owns one LineAdapter in lineAdapters at the same index as its entry in
 * lines, and selectIndex names the active tab. Picking a tab slides the indicator, then either
 * rebinds that tab's cached adapter or runs NodeListTask, which fills the adapter on a worker
 * thread and rebinds it in onPostExecute. Tapping an enabled node stores its ids in shared
 * preferences and runs SwitchNodeTask, which closes the screen once a node string comes back.
 */
package com.talnoza.network.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.talnoza.network.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LineActivity : BaseActivity() {
    /**
     * Parallel to lines: the adapter at index i caches the node rows of tab i, so a tab that
     * already has rows is shown again without a new request.
     */
    public lateinit var lineAdapters : ArrayList<LineAdapter>
    /**
     * Tabs parsed from the stored "api_lines" array; name is the tab label, action is passed to
     * CommUrlApi.getNodeList, and desc goes into the tip bar when the tab is chosen.
     */
    public lateinit var lines : ArrayList<Line>
    /**
     * Width of one tab in dp: 23% of the screen width, or 1.2 times that with two or fewer tabs;
     * selectedItem moves the indicator by this amount per index.
     */
    private var segWidth = 0f
    private var segHeight = 0f
    private lateinit var  head_bg : FrameLayout
    private lateinit var indicator: TextView
    private lateinit var lineTip: TextView
    /**
     * Index of the active tab. NodeListTask reads it while it runs, not when it is started, so the
     * fetched rows land in whichever tab is selected at that moment.
     */
    var selectIndex: Int = 0
    private lateinit var nodeList: ListView
    private lateinit var loading_node_bg: FrameLayout

    /**
     * Reads from the "com.sub.shaowsocks" preferences file; a missing key gives the empty string,
     * which head_layout treats as no tabs.
     */
    fun getLocalKV(context: Context, key: String): String {
        val db = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
        val ret = db.getString(key, "")
        return ret.toString()
    }

    /**
     * commit writes synchronously before returning, so the value is stored by the time the next
     * line runs.
     */
    fun setLocalKV(context: Context, key: String, value: String) {
        val db = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
        db.edit().putString(key, value).commit()
    }

    /**
     * Builds the header bar and the tab row, and fills lines and lineAdapters from stored JSON.
     * Every size is worked out in dp from the screen size and turned into pixels with
     * applyDimension; on a 360 x 640 dp screen the bar is 44.8 dp high, a tab 82.8 dp wide and the
     * tab pill 32 dp high.
     */
    fun head_layout(){
        // Dividing pixels by density gives dp, e.g. 1080 px / 3.0 = 360 dp; every layout method
        // here uses this as its base unit.
        val width = (resources.displayMetrics.widthPixels / resources.displayMetrics.density).toFloat()
        val height = (resources.displayMetrics.heightPixels / resources.displayMetrics.density).toFloat()
        segWidth = width *0.23f
        segHeight = height * 0.05f
        //设置整个布局的背景颜色
        window.decorView.setBackgroundColor(Color.parseColor("#FFFFFF"))


        //创建返回的布局
        head_bg = FrameLayout(this)
        head_bg.setBackgroundColor(Color.parseColor("#1AC9EE"))
        var para1 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        para1.gravity = Gravity.LEFT
        // The bar spans the full width and 7% of the height; addContentView lays it over
        // R.layout.layout_line rather than replacing that layout.
        para1.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, resources.displayMetrics).toInt()
        para1.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.07f, resources.displayMetrics).toInt()
        addContentView(head_bg, para1)


        //创建返回的按钮
        var backImg = ImageView(this)
        backImg.setImageResource(R.drawable.back)
        // Apart from a successful node switch, this image is the only way to leave the screen,
        // since onBackPressed does nothing.
        backImg.setOnClickListener(View.OnClickListener {
            finish()
        })
        var para2 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        para2.gravity = Gravity.LEFT
        para2.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.07f, resources.displayMetrics).toInt()
        para2.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.07f, resources.displayMetrics).toInt()
        head_bg.addView(backImg,  para2)


        ///获得线路
        lines = ArrayList<Line>(0)
        lineAdapters = ArrayList<LineAdapter>(0)
        // Stays 0 when nothing is stored, which gives a zero-width tab row centred at mid-screen.
        var lineSize = 0;
        var line_str = getLocalKV(this, "api_lines")
        if(line_str != "") {
            // Expected shape: an array of objects whose "key", "value" and "desc" fields become
            // name, action and desc; a missing field leaves that Line property at its default.
            var lineObj = JSONArray(line_str)
            if (lineObj.length() > 0) {
                lineSize = lineObj.length()
                (0..lineObj.length() - 1).forEach {
                    // Each element is re-parsed from its string form, so each must itself be a
                    // JSON object.
                    var obj = JSONObject(lineObj.get(it).toString())
                    var tmpline = Line()
                    if (obj.has("key"))
                        tmpline.name = obj.get("key").toString()
                    if (obj.has("value"))
                        tmpline.action = obj.get("value").toString()
                    if (obj.has("desc"))
                        tmpline.desc = obj.get("desc").toString()

                    //获得线路
                    lines.add(tmpline)

                    //创建线路适配器
                    var adapter = LineAdapter(this)
                    // An empty list marks the tab as not yet loaded; selectedItem checks the count
                    // to decide whether to fetch.
                    adapter.setList(ArrayList<LineItem>(0))
                    adapter.typeIndex = it;
                    lineAdapters.add(adapter)
                }
            }
        }

        // With two or fewer tabs each segment grows by 20%: on a 360 dp screen 82.8 dp becomes
        // 99.36 dp, making a two-tab row 198.72 dp wide.
        if (lineSize <= 2) {
            segWidth = segWidth * 1.2f
        }

        //线路背景
        var segment = TextView(this)
        segment.setTextColor(Color.rgb(255, 255, 255))
        segment.gravity = Gravity.CENTER
        var para22 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Centres the pill vertically in the bar: half the bar height minus half the pill height,
        // e.g. 22.4 - 16 = 6.4 dp on a 640 dp tall screen.
        para22.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.07f * 0.5f - segHeight * 0.5f, resources.displayMetrics).toInt()
        // Centres the whole row: half the screen minus half the row width, e.g. 180 - 99.36 =
        // 80.64 dp for two widened tabs. The indicator and every tab label start from this same x.
        para22.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.5f - segWidth * lineSize.toFloat() * 0.5f, resources.displayMetrics).toInt()
        para22.gravity = Gravity.LEFT
        para22.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, segWidth * (lineSize).toFloat(), resources.displayMetrics).toInt()
        para22.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, segHeight, resources.displayMetrics).toInt()
        var drawable = GradientDrawable()
        // A radius of half the pill height rounds the ends fully.
        var corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, segHeight * 0.5F, resources.displayMetrics).toInt()
        drawable.cornerRadius = corner.toFloat()
        drawable.setColor(Color.parseColor("#19B2E1"))
        drawable.setStroke(1, Color.parseColor("#FFFFFF"))
        segment.background = drawable
        head_bg.addView(segment, para22)

        //线路选择器
        indicator = TextView(this)
        indicator.setTextColor(Color.rgb(255, 255, 255))
        indicator.gravity = Gravity.CENTER
        var para20 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        para20.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.07f * 0.5f - segHeight * 0.5f, resources.displayMetrics).toInt()
        para20.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.5f - segWidth * lineSize.toFloat() * 0.5f, resources.displayMetrics).toInt()
        para20.gravity = Gravity.LEFT
        // The indicator is one segment wide and starts over tab 0; selectedItem moves it with
        // translationX and never changes these margins.
        para20.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, segWidth, resources.displayMetrics).toInt()
        para20.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, segHeight, resources.displayMetrics).toInt()
        var drawable2 = GradientDrawable()
        var corner2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, segHeight * 0.5F, resources.displayMetrics).toInt()
        drawable2.cornerRadius = corner2.toFloat()
        drawable2.setColor(Color.parseColor("#1AC9EE"))
        drawable2.setStroke(1, Color.parseColor("#FFFFFF"))
        indicator.background = drawable2
        // Added after the pill, so it draws on top of it; the tab labels added later draw over
        // both.
        head_bg.addView(indicator, para20)

        //充值说明
        lineTip = TextView(this)
        // Default text, shown until selectedItem replaces it with the chosen tab's desc.
        lineTip.text = "开通黄金会员，无广告，不限时长，专属线路"
        lineTip.setBackgroundColor(Color.parseColor("#FFFFFF"))
        lineTip.setTextColor(Color.parseColor("#FF6C00"))
        lineTip.gravity = Gravity.CENTER
        var para30 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Sits right below the bar (top margin equals the bar height) and takes 4% of the height,
        // so the list in list_layout starts at 11%.
        para30.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.07f, resources.displayMetrics).toInt()
        para30.gravity = Gravity.LEFT
        para30.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, resources.displayMetrics).toInt()
        para30.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.04f, resources.displayMetrics).toInt()
        addContentView(lineTip, para30)

        (0..lines.size - 1).forEach {
            val index = it
            var line = TextView(this)
            line.text = lines[it].name
            line.setTextColor(Color.rgb(255, 255, 255))
            line.gravity = Gravity.CENTER
            // Text size scales with screen height and is in sp: 2% of 640 dp gives 12.8.
            line.textSize = height * 0.02f
            var para23 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            para23.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.5f - segWidth * lineSize.toFloat() * 0.5f + segWidth * it, resources.displayMetrics).toInt()
            para23.gravity = Gravity.LEFT
            para23.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, segWidth, resources.displayMetrics).toInt()
            para23.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.07f, resources.displayMetrics).toInt()
            line.setOnClickListener(View.OnClickListener {
                selectedItem(index)
            })
            head_bg.addView(line, para23)
        }

    }

    /**
     * Shows a modal prompt over everything: a dim full-screen layer, a rounded box with the
     * message, and two image buttons with text laid over them. Each call adds a new set of views;
     * a tap on either button hides the layer with GONE and then runs that button's callback, so
     * the hidden views stay in the hierarchy.
     */
    fun build_alert(msg:String, cancel:String, sure: String, cancel_callback :()->Unit, sure_callback:()->Unit){
        val width = (resources.displayMetrics.widthPixels / resources.displayMetrics.density).toFloat()
        val height = (resources.displayMetrics.heightPixels / resources.displayMetrics.density).toFloat()
        //布局
        val bg = FrameLayout(this)
        bg.setBackgroundColor(Color.argb(0x80,0,0,0))
        // Being clickable, the dim layer consumes touches, so the list beneath cannot be tapped
        // while the prompt is up.
        bg.isClickable = true
        bg.visibility = View.VISIBLE
        var paraBg = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        paraBg.gravity = Gravity.CENTER
        addContentView(bg, paraBg)

        //黑色背景
        val alertFg = FrameLayout(this)
        alertFg.setBackgroundColor(Color.argb(0x80,0,0,0))
        alertFg.isClickable = true
        alertFg.visibility = View.VISIBLE
        val paraAlert = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The box is 70% by 40% of the screen width; both sides follow the width, so its shape
        // does not change with screen height.
        paraAlert.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.7f, resources.displayMetrics).toInt()
        paraAlert.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.4f, resources.displayMetrics).toInt()
        paraAlert.gravity = Gravity.CENTER
        val drawable = GradientDrawable()
        val corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.01f, resources.displayMetrics).toInt()
        drawable.cornerRadius = corner.toFloat()
        drawable.setColor(Color.parseColor("#80000000"))
        alertFg.background = drawable
        bg.addView(alertFg, paraAlert)


        //内容文本
        val tipsTv = TextView(this)
        tipsTv.text = msg
        tipsTv.setTextColor(Color.rgb(255, 255, 255))
        tipsTv.textSize = height * 0.02f
        tipsTv.isSingleLine = false
        tipsTv.gravity = Gravity.CENTER
        val paraTips = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A negative top margin lifts the centred message above the box centre, leaving room for
        // the buttons below.
        paraTips.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * -0.09f, resources.displayMetrics).toInt()
        paraTips.gravity = Gravity.CENTER
        paraTips.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.65f, resources.displayMetrics).toInt()
        paraTips.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.2f, resources.displayMetrics).toInt()
        alertFg.addView(tipsTv, paraTips)


        //确定按钮
        val sureBtn= ImageView(this)
        sureBtn.setBackgroundResource(R.drawable.enter)
        val paraSure = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        paraSure.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.12f, resources.displayMetrics).toInt()
        // Both buttons sit 12% of the screen height below the box top; CENTER_HORIZONTAL plus a
        // left margin of +15% (sure) or -15% (cancel) of the width puts them right and left of
        // centre.
        paraSure.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.15f, resources.displayMetrics).toInt()
        paraSure.gravity = Gravity.CENTER_HORIZONTAL
        paraSure.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.23f, resources.displayMetrics).toInt()
        paraSure.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.09f, resources.displayMetrics).toInt()
        alertFg.addView(sureBtn, paraSure)


        //确定文本
        val sureTv = TextView(this)
        sureTv.text = sure
        sureTv.setTextColor(Color.rgb(255, 255, 255))
        sureTv.textSize = height * 0.02f
        sureTv.gravity = Gravity.CENTER
        // Same geometry as the sure image, so the label lies exactly over it; the label has no
        // listener and is not clickable, so taps pass through to the image below.
        val paraSureTv = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        paraSureTv.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.12f, resources.displayMetrics).toInt()
        paraSureTv.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.15f, resources.displayMetrics).toInt()
        paraSureTv.gravity = Gravity.CENTER_HORIZONTAL
        paraSureTv.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.23f, resources.displayMetrics).toInt()
        paraSureTv.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.09f, resources.displayMetrics).toInt()
        alertFg.addView(sureTv, paraSureTv)


        //取消按钮
        val cancelBtn= ImageView(this)
        cancelBtn.setBackgroundResource(R.drawable.cancel)
        val paraCancel = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        paraCancel.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.12f, resources.displayMetrics).toInt()
        paraCancel.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * -0.15f, resources.displayMetrics).toInt()
        paraCancel.gravity = Gravity.CENTER_HORIZONTAL
        paraCancel.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.23f, resources.displayMetrics).toInt()
        paraCancel.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.09f, resources.displayMetrics).toInt()
        alertFg.addView(cancelBtn, paraCancel)


        //取消文本
        val cancelTv = TextView(this)
        cancelTv.text = cancel
        cancelTv.setTextColor(Color.rgb(255, 255, 255))
        cancelTv.textSize = height * 0.02f
        cancelTv.gravity = Gravity.CENTER
        val paraCancelTv = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        paraCancelTv.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.12f, resources.displayMetrics).toInt()
        paraCancelTv.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * -0.15f, resources.displayMetrics).toInt()
        paraCancelTv.gravity = Gravity.CENTER_HORIZONTAL
        paraCancelTv.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width *  0.23f, resources.displayMetrics).toInt()
        paraCancelTv.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.09f, resources.displayMetrics).toInt()
        alertFg.addView(cancelTv, paraCancelTv)

        //动作
        sureBtn.setOnClickListener(View.OnClickListener {
            bg.visibility = View.GONE
            sure_callback.invoke()
        })
        cancelBtn.setOnClickListener(View.OnClickListener {
            bg.visibility = View.GONE
            cancel_callback.invoke()
        })
    }

    /**
     * Handles the return from LoginActivity or VipActivity, both started with request code 10087
     * by the list's click handler. The result code is not checked: any return shows the overlay
     * and reloads the selected tab's node list, so the enable flags are read again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == 10087) {
            showLoading()
            NodeListTask().execute(this)
        }
    }

    /**
     * Adds the node list below the header and tip bar, from 11% of the height down through the
     * remaining 89%, and handles its taps. A row with children is a group and toggles them in
     * place; a row without children is a node, which needs login, then a non-zero enable flag,
     * before the choice is stored and SwitchNodeTask runs.
     */
    fun list_layout() {
        val width = (resources.displayMetrics.widthPixels / resources.displayMetrics.density).toFloat()
        val height = (resources.displayMetrics.heightPixels / resources.displayMetrics.density).toFloat()

        nodeList = ListView(this)
        nodeList.setFooterDividersEnabled(true)
        nodeList.dividerHeight = 1
        nodeList.setBackgroundColor(Color.parseColor("#FFFFFF"))
        var para = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        para.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.11f, resources.displayMetrics).toInt()
        para.gravity = Gravity.LEFT
        para.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, resources.displayMetrics).toInt()
        para.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height * 0.89f, resources.displayMetrics).toInt()
        addContentView(nodeList, para)
        nodeList.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            var listAdapter = parent.getItemAtPosition(position) as LineItem
            // Login is checked first for every row, groups included, and the prompt shows that
            // row's enable_desc.
            if(!CommUrlApi.isLogin(this)){
                build_alert(listAdapter.enable_desc, "以后再说", "立即登录",
                        {
                            //cancel
                        },
                        {
                            //sure
                            var intent = Intent(this, LoginActivity::class.java)
                            // Request code 10087 makes onActivityResult reload the list when the
                            // user comes back.
                            startActivityForResult(intent,10087)
                        })
            }else{
                if (listAdapter.childs.isEmpty()) {
                    // enable 0 blocks the node; NodeListTask copies enable from the server for
                    // nodes.
                    if(listAdapter.enable == 0){ //检查vip权限
                        build_alert(listAdapter.enable_desc, "以后再说", "升级VIP",
                                {
                                    //cancel
                                },
                                {
                                    //sure
                                    var intent = Intent(this,VipActivity::class.java)
                                    startActivityForResult(intent,10087)
                                })
                    }else
                    {
                        // The chosen node's id, name and cid are saved under area_id, area_name
                        // and country_id before the task starts, so they stay saved even if the
                        // switch returns nothing.
                        setLocalKV(this, "area_id", listAdapter.id.toString())
                        setLocalKV(this, "area_name", listAdapter.name)
                        setLocalKV(this, "country_id", listAdapter.cid.toString())
                        // The overlay blocks further taps until SwitchNodeTask's onPostExecute
                        // hides it.
                        showLoading()
                        SwitchNodeTask().execute(this)
                    }
                }
                else {
                    // state 0 means collapsed. Expanding inserts child k at position + k + 1,
                    // right after the group row; e.g. a group at row 3 with two children puts them
                    // at rows 4 and 5.
                    if (listAdapter.state == 0) {
                        var adapter: LineAdapter = nodeList.adapter as LineAdapter
                        listAdapter.state = 1
                        (0..listAdapter.childs.size - 1).forEach {
                            adapter.addData(position + it + 1, listAdapter.childs[it])
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        var adapter: LineAdapter = nodeList.adapter as LineAdapter
                        listAdapter.state = 0
                        // Collapsing passes the group's cid to delData; every child carries that
                        // same cid, copied from its group in NodeListTask.
                        adapter.delData(listAdapter.cid)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Builds the loading overlay: a transparent full-screen layer, hidden at first, that blocks
     * touches while visible, holding a small rounded box with a spinning icon and a caption.
     * showLoading and hideLoading only toggle its visibility, so this must run before either is
     * called.
     */
    fun loading_layout(){
        val width = (resources.displayMetrics.widthPixels / resources.displayMetrics.density).toFloat()
        val height = (resources.displayMetrics.heightPixels / resources.displayMetrics.density).toFloat()
        loading_node_bg = FrameLayout(this)
        loading_node_bg.setBackgroundColor(Color.argb(0,0,0,0))
        loading_node_bg.visibility = View.GONE
        loading_node_bg.isClickable = true
        var paraBg = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        paraBg.gravity = Gravity.CENTER
        addContentView(loading_node_bg, paraBg)

        val loadingFg = FrameLayout(this)
        var paraFg = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        paraFg.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.23f, resources.displayMetrics).toInt()
        paraFg.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.25f, resources.displayMetrics).toInt()
        paraFg.gravity = Gravity.CENTER
        var drawableFg = GradientDrawable()
        var cornerFg = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.01f, resources.displayMetrics).toInt()
        drawableFg.cornerRadius = cornerFg.toFloat()
        drawableFg.setColor(Color.parseColor("#80000000"))
        loadingFg.background = drawableFg
        loading_node_bg.addView(loadingFg, paraFg)

        //刷新图片
        val loadingIcon = ImageView(this)
        loadingIcon.setImageResource(R.drawable.loading)
        // The icon turns once every 5 seconds forever; the animator starts here and keeps running
        // whether or not the overlay is shown.
        val rotation = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 360f)
        rotation.duration = 5000
        rotation.repeatCount = ValueAnimator.INFINITE
        rotation.start()
        loadingAnimator = rotation
        val paraIcon = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // The negative top margin raises the icon and the caption's positive one lowers it, so
        // both fit inside the box, which is 23% by 25% of the screen width.
        paraIcon.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * -0.03f, resources.displayMetrics).toInt()
        paraIcon.gravity =  Gravity.CENTER
        paraIcon.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.12f, resources.displayMetrics).toInt()
        paraIcon.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.12f, resources.displayMetrics).toInt()
        loadingFg.addView(loadingIcon, paraIcon)


        //刷新文本
        val loadingText = TextView(this)
        loadingText.text = "载入中..."
        loadingText.setTextColor(Color.rgb(255, 255, 255))
        loadingText.textSize = height * 0.015f
        loadingText.gravity = Gravity.CENTER
        val paraTxt = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        paraTxt.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.075f, resources.displayMetrics).toInt()
        paraTxt.gravity =  Gravity.CENTER
        paraTxt.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.25f, resources.displayMetrics).toInt()
        paraTxt.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 0.1f, resources.displayMetrics).toInt()
        loadingFg.addView(loadingText, paraTxt)
    }
    fun showLoading(){
        loading_node_bg.visibility = View.VISIBLE
    }
    fun hideLoading(){
        loading_node_bg.visibility = View.GONE
    }
    override fun onBackPressed() {
        // Back navigation is ignored on this screen
    }


    /**
     * Binds a tab's cached adapter to the list; an index past the end of lineAdapters is ignored.
     * It is called directly for a tab that already has rows, and from NodeListTask.onPostExecute
     * after a fetch.
     */
    fun setAdapter(index:Int){
        if(lineAdapters.size > index){
            nodeList.adapter = lineAdapters[index]
            var adapter: LineAdapter = nodeList.adapter as LineAdapter
            Log.e("TAG", "setAdapter..." + nodeList.adapter.count)
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * Switches tabs: shows the tab's desc, slides the indicator to index * segWidth over 200 ms,
     * records selectIndex, then shows the cached rows or, if there are none, shows the overlay and
     * fetches them. An out-of-range index returns before any change, which is what happens at
     * startup when no tabs are stored.
     */
    fun selectedItem(index:Int){
        if (lines.size <= index)
            return
        var line = lines[index]
        lineTip.text = line.desc
        val objectAnimator = ObjectAnimator.ofFloat(indicator,"translationX",
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (index).toFloat() * segWidth, resources.displayMetrics))
        objectAnimator.duration = 200
        objectAnimator.start()
        // Set before the task starts, because NodeListTask reads selectIndex to choose both the
        // request and the adapter to fill.
        selectIndex = index
        try {
            // A tab whose last fetch produced no rows counts as unloaded, so it is fetched again
            // on every visit.
            if(lineAdapters[index].count > 0)
                setAdapter(index)
            else {
                showLoading()
                NodeListTask().execute(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Builds the header, list and loading overlay in that order, and only then selects tab 0,
     * because selectedItem uses lineTip, indicator, nodeList and the overlay, all lateinit views
     * created by those methods.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_line)

        head_layout()
        list_layout()
        loading_layout()
        selectedItem(0)
        CommUrlApi.getMyInfoInterval(this)
        CommUrlApi.getUpdateInterval(this)
    }

    fun showLines(line_str: String) {
    }


    /**
     * Fetches the node list for the selected tab on a worker thread and rebuilds that tab's
     * adapter. The Context passed to execute must be the LineActivity, because doInBackground
     * casts it. The reply is an object whose "res" array holds groups with "cid", "cname", "open"
     * and a "data" array of nodes with "id", "name", "enable" and "enable_desc".
     */
    public class NodeListTask : AsyncTask<Context, Void, String>()
    {
        /**
         * Uses the same preferences file as the activity's own helpers, so a value written by
         * either is seen by both.
         */
        fun getLocalKV(context: Context, key: String): String {
            val db = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
            val ret = db.getString(key, "")
            return ret.toString()
        }

        fun setLocalKV(context: Context, key: String, value: String) {
            val db = context.getSharedPreferences("com.sub.shaowsocks", Context.MODE_PRIVATE)
            db.edit().putString(key, value).commit()
        }
        lateinit  var context:Context
        lateinit var _this:LineActivity
        lateinit var jsonObj : JSONObject
        var filled: LineAdapter? = null
        override fun onPreExecute() {
        }
        /**
         * An empty reply, or one that does not parse as a JSON object, returns before any adapter
         * is made, leaving the tab's previous rows; otherwise a new adapter is filled here and
         * takes the tab's place on the main thread (onPostExecute), as the list may be reading
         * the shown one meanwhile.
         */
        fun getNodeList(context:Context):String {
            var nodeList = CommUrlApi.getNodeList(context,_this.lines[_this.selectIndex].action)
            if(nodeList.length > 0) {
                try {
                    jsonObj = JSONObject(nodeList)
                }catch (e : JSONException){
                    e.printStackTrace()
                    return ""
                }
                var adapter = LineAdapter(_this)
                // The new adapter starts empty before the "res" check, so a reply with no "res"
                // leaves the tab empty and selectedItem fetches it again on the next visit.
                adapter.setList(ArrayList<LineItem>(0))
                adapter.typeIndex = _this.selectIndex
                filled = adapter
                Log.e("TAG", "getNodeList...")
                if (jsonObj.has("res") && jsonObj.get("res").toString() != "") {
                    var resObj = jsonObj.get("res") as JSONArray
                    Log.e("TAG", "getNodeList...res"+resObj.length())
                    (0..resObj.length() - 1).forEach {
                        var groupObj = resObj.get(it) as JSONObject
                        var item = LineItem()
                        if (groupObj.has("cid"))
                            item.cid = groupObj.get("cid").toString().toInt()
                        if (groupObj.has("cname"))
                            item.name = groupObj.get("cname").toString()
                        if (groupObj.has("open"))
                            item.open = groupObj.get("open").toString().toInt()
                        // Groups start collapsed with enable 0; the click handler never reads a
                        // group's enable, since groups have children.
                        item.state = 0
                        item.enable = 0
                        item.childs = ArrayList<LineItem>(0)
                        var nodes = groupObj.get("data") as JSONArray
                        (0..nodes.length() - 1).forEach {
                            var node = nodes.get(it) as JSONObject
                            var nodeItem = LineItem()
                            if (node.has("id"))
                                nodeItem.id = node.get("id").toString().toInt()
                            // Each node copies its group's cid and open; the cid is what delData
                            // receives when the group collapses.
                            nodeItem.cid = item.cid
                            nodeItem.region = item.cid
                            nodeItem.open = item.open
                            if (node.has("name"))
                                nodeItem.name = node.get("name").toString()
                            if (node.has("enable"))
                                nodeItem.enable = node.get("enable").toString().toInt()
                            if (node.has("enable_desc"))
                                nodeItem.enable_desc = node.get("enable_desc").toString()
                            nodeItem.state = 0
                            nodeItem.childs = ArrayList<LineItem>(0)
                            item.childs.add(nodeItem)
                        }
                        // A group's id is set to its cid.
                        item.id = groupObj.get("cid").toString().toInt()
                        Log.e("TAG", "node..." + it)
                        // open sets the first layout: 1 adds the group expanded (state 1) followed
                        // by its nodes, 2 adds only the nodes with no group row, and any other
                        // value adds just the collapsed group row. E.g. open 1 with three nodes
                        // adds four rows.
                        if (item.open == 1) {
                            item.open = 1
                            item.state = 1
                            adapter.addData(item)
                            (0..item.childs.size - 1).forEach {
                                adapter.addData(item.childs[it])
                            }
                        } else if (item.open == 2) {
                            (0..item.childs.size - 1).forEach {
                                adapter.addData(item.childs[it])
                            }
                        } else {
                            adapter.addData(item)
                        }
                    }
                }
            }
            return nodeList
        }
        /**
         * Runs on a worker thread; the cast requires the Context to be the LineActivity.
         */
        override fun doInBackground(vararg args : Context): String {
            context = args[0]
            _this = context as LineActivity
            return getNodeList(context)
        }
        /**
         * Rebinds whichever tab is selected now and hides the overlay, whether or not the fetch
         * returned anything.
         */
        override fun onPostExecute(result: String) {
            filled?.let { _this.lineAdapters[it.typeIndex] = it }
            _this.setAdapter(_this.selectIndex)
            _this.hideLoading()
        }
    }

    /**
     * Runs after the click handler has stored area_id, area_name and country_id. It asks
     * CommUrlApi.getNode for a node string on a worker thread, then hides the overlay on the main
     * thread. A non-empty string is passed to CommUrlApi.switchNode and the screen closes; an
     * empty one leaves the user on the list.
     */
    public class SwitchNodeTask : AsyncTask<Context, Void, String>()
    {
        lateinit  var context:Context
        lateinit var _this:LineActivity
        lateinit var jsonObj : JSONObject
        override fun onPreExecute() {
        }
        fun getNode(context:Context):String {
            return CommUrlApi.getNode(context)
        }
        override fun doInBackground(vararg args : Context): String {
            context = args[0]
            _this = context as LineActivity
            return getNode(context)
        }
        override fun onPostExecute(node: String) {
            _this.hideLoading()
            if(node.length>0){
                CommUrlApi.switchNode(context,node)
                _this.finish()
            }
        }
    }

}
