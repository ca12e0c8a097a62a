/*
 * Builds the rows of a line list in code and sizes every part as a fraction of the screen width,
 * so rows scale with the device. setList hands in the list, and addData, delData and deleteAll
 * then change it in place. For each LineItem, getView lays out a flag, a name and a divider in a
 * FrameLayout, and adds a switch badge and an expand arrow depending on the item. None of the
 * mutators calls notifyDataSetChanged, so refreshing the ListView after a change is left to the
 * caller.
 */
package com.talnoza.network.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talnoza.network.R

class LineAdapter(val context: Context) : BaseAdapter() {

    /**
     * This is lateinit, so setList must run before any other member, or the first access throws
     * UninitializedPropertyAccessException. The caller's list is kept by reference, so changes
     * made here also appear in that list.
     */
    private lateinit var mList: ArrayList<LineItem>

    fun setList(list: ArrayList<LineItem>) {
        this.mList = list
    }

    public fun addData(item:LineItem) {
        this.mList.add(item)
    }

    public fun addData(index:Int, item:LineItem) {
        this.mList.add(index, item)
    }

    public fun deleteAll() {
        this.mList.clear()
    }


    /**
     * Removes every top-level item whose region equals cid. It removes through the iterator so the
     * list is not changed under a plain loop. Nested childs are not searched.
     */
    public  fun  delData(cid:Int) {
        var iter = this.mList.iterator()
        while (iter.hasNext()) {
            val line:LineItem = iter.next()
            if (line.region == cid) {
                iter.remove()
            }
        }
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int) = mList[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Chooses the badge colour: 0 gives one colour, and any other value gives the other.
     */
    public var typeIndex:Int = 0

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val lineItem = getItem(position) //获取当前项的数据
        // Screen width in dp: for example, 1080 px at density 3.0 gives 360. Every margin, width
        // and text size below is a fraction of this value, which applyDimension turns back into
        // pixels.
        val widthD = context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density
        val heightD = context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.density

        val frameLayout = FrameLayout(context)

        val ivCountry = ImageView(context)//国家旗帜
        val flp1 = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

        val tvCountry = TextView(context) //国家名称
        tvCountry.text = lineItem.name
        tvCountry.setSingleLine() //只有一行
        tvCountry.ellipsize = TextUtils.TruncateAt.END //末尾省略
        tvCountry.setTextColor(Color.parseColor("#000000"))
        tvCountry.gravity = Gravity.CENTER_VERTICAL
        val flp2 = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

        // Flag drawables are looked up by the name c<cid>. getIdentifier returns 0 when no
        // resource matches, so a missing drawable, or a cid of 0 or less, falls back to c0.
        if (lineItem.cid > 0) {
            var flagName = "c${lineItem.cid}"
            val id = context.resources.getIdentifier(flagName, "drawable", context.packageName)
            if (id > 0) {
                ivCountry.setImageResource(context.resources.getIdentifier(flagName, "drawable", context.packageName))
            } else {
                ivCountry.setImageResource(R.drawable.c0)
            }

        } else {
            ivCountry.setImageResource(R.drawable.c0)
        }

        // Items with a negative region (the default is -1) get the larger layout and no switch
        // badge. At 360 dp, the flag is 36 dp square, 14.4 dp down and 18 dp in, and the name
        // starts 72 dp in, is 144 dp wide and uses 16.2 sp text.
        if (lineItem.region < 0) {
            frameLayout.setBackgroundColor(Color.parseColor("#85C1E9"))
            flp1.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.04*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp1.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.05*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp1.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.1*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp1.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.1*widthD).toFloat(), context.resources.displayMetrics).toInt()

            flp2.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.20*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp2.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.4*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp2.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.18*widthD).toFloat(), context.resources.displayMetrics).toInt()
            tvCountry.textSize = (0.045*widthD).toFloat()
        } else {
            // Items with a region of 0 or more get a smaller flag and name plus a switch badge on
            // the right. At 360 dp, the badge is 54 by 28.8 dp and starts 270 dp in.
            frameLayout.setBackgroundColor(Color.parseColor("#85C1E9"))
            flp1.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.05*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp1.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.1*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp1.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.08*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp1.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.08*widthD).toFloat(), context.resources.displayMetrics).toInt()

            flp2.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.25*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp2.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.5*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp2.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.18*widthD).toFloat(), context.resources.displayMetrics).toInt()
            tvCountry.textSize = (0.035*widthD).toFloat()

            //切换
            val tvSwitch = TextView(context)
            tvSwitch.text = "切换"
            tvSwitch.gravity = Gravity.CENTER
            tvSwitch.textSize = (0.035*widthD).toFloat()
            tvSwitch.setTextColor(Color.parseColor("#FFFFFF"))
            val flp3 = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            flp3.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.05*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp3.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.75*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp3.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.15*widthD).toFloat(), context.resources.displayMetrics).toInt()
            flp3.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.08*widthD).toFloat(), context.resources.displayMetrics).toInt()
            val bg = GradientDrawable()
            // The corner radius is 4% of the width, half the badge's 8% height, so the badge ends
            // come out fully rounded (14.4 dp at 360 dp).
            val cpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.04*widthD).toFloat(), context.resources.displayMetrics).toInt()
            if (typeIndex == 0) {
                bg.setColor(Color.parseColor("#FE7A56"))
            } else {
                bg.setColor(Color.parseColor("#FE5674"))
            }

            bg.cornerRadius = cpx.toFloat()
            tvSwitch.background = bg
            frameLayout.addView(tvSwitch, flp3)

            // When open is 2, the item returns to the larger flag and text of the negative-region
            // layout but keeps the badge, and the name widens to half the width.
            if (lineItem.open == 2) {
                flp1.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.04*widthD).toFloat(), context.resources.displayMetrics).toInt()
                flp1.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.05*widthD).toFloat(), context.resources.displayMetrics).toInt()
                flp1.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.1*widthD).toFloat(), context.resources.displayMetrics).toInt()
                flp1.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.1*widthD).toFloat(), context.resources.displayMetrics).toInt()

                flp2.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.20*widthD).toFloat(), context.resources.displayMetrics).toInt()
                flp2.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.5*widthD).toFloat(), context.resources.displayMetrics).toInt()
                flp2.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.18*widthD).toFloat(), context.resources.displayMetrics).toInt()
                tvCountry.textSize = (0.045*widthD).toFloat()
            }
        }

        // FrameLayout draws children in the order they are added, so the divider, the name and the
        // arrow added later sit above the flag.
        frameLayout.addView(ivCountry, flp1)

        //分割线条
        val vLine = TextView(context)
        vLine.setBackgroundColor(Color.parseColor("#30000000"))
        val lflp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // The divider starts 1 dp above 18% of the width, so the 1 dp line ends exactly at the
        // height of the name, 0.18 of the width. That name is the tallest child and so sets the
        // row height.
        lflp.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.18*widthD-1).toFloat(), context.resources.displayMetrics).toInt()
        lflp.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthD).toFloat(), context.resources.displayMetrics).toInt()
        lflp.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (1).toFloat(), context.resources.displayMetrics).toInt()
        frameLayout.addView(vLine, lflp)

        frameLayout.addView(tvCountry, flp2)

        // The arrow appears only for items with children, and childs must be initialised or this
        // line throws. A state of 0 picks the arrow drawable, and any other state picks arrow1.
        if (!lineItem.childs.isEmpty()) {
            val arrow = ImageView(context)//右箭头
            if (lineItem.state == 0) {
                arrow.setImageResource(R.drawable.arrow)
            } else {
                arrow.setImageResource(R.drawable.arrow1)
            }

            val aflp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            aflp.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.05*widthD).toFloat(), context.resources.displayMetrics).toInt()
            aflp.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.88*widthD).toFloat(), context.resources.displayMetrics).toInt()
            aflp.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.08*widthD).toFloat(), context.resources.displayMetrics).toInt()
            aflp.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.08*widthD).toFloat(), context.resources.displayMetrics).toInt()
            frameLayout.addView(arrow, aflp)
        }

        return frameLayout
    }
}
