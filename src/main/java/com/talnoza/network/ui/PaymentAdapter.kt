/*
 * Builds one row view per payment method for a list, each row being a white FrameLayout holding an
 * icon, a thin grey divider and the method's name, all placed by absolute margins. Callers supply
 * the backing list through setList, then may grow or clear it with addData and deleteAll; getCount
 * and getView read that same list. Every size is a fraction of the screen width in dp, converted
 * back to pixels, so rows scale with the display.
 */
package com.talnoza.network.ui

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

class PaymentAdapter(val context: Context) : BaseAdapter() {
    /**
     * Chooses the fill colour of the rounded price badge: 0 gives one colour, any other value the
     * second.
     */
    var typeIndex = 0
    /**
     * Must be set through setList before any other member runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mList:ArrayList<PaymentItem>
    /**
     * Keeps the caller's list by reference, so later addData and deleteAll calls also change the
     * caller's list.
     */
    fun setList(list: ArrayList<PaymentItem>){
        mList = list
    }
    fun addData(item:PaymentItem){
        mList.add(item)
    }
    fun addData(index: Int, item: PaymentItem){
        mList.add(index,item)
    }
    fun deleteAll(){
        mList.clear()
    }
    override fun getCount(): Int {
        return mList.size
    }
    override fun getItem(position: Int): Any {
        return mList[position]
    }
    /**
     * The id is just the position, so an item's id changes when addData inserts ahead of it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * A fresh view tree is built on every call and convertView is not reused.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val currentItem = getItem(position) as PaymentItem
        val dm = context.resources.displayMetrics
        // Screen width in dp, e.g. 1080 px at density 3 gives 360.
        val devWidth = dm.widthPixels/dm.density
        val devHeight = dm.heightPixels
        val density = dm.density

        val fl = FrameLayout(context)
        val iv = ImageView(context)
        val ly_iv = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val tv = TextView(context)
        tv.text = currentItem.name
        tv.setSingleLine()
        tv.ellipsize = TextUtils.TruncateAt.END
        tv.setTextColor(Color.parseColor("#000000"))
        tv.gravity = Gravity.CENTER_VERTICAL
        val ly_tv = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Icon is looked up as drawable "payment<cid>", falling back to the default one
        if(currentItem.cid > 0){
            // A cid of 7 looks up the drawable named "payment7"; getIdentifier returns 0 when no
            // such resource exists, which selects the fallback.
            val drawableName = "payment" + currentItem.cid.toString()
            if (context.resources.getIdentifier(drawableName, "drawable", context.packageName) > 0) {
                iv.setImageResource(context.resources.getIdentifier(drawableName, "drawable", context.packageName))
            } else {
                iv.setImageResource(R.drawable.googlepay)
            }
        } else{
            iv.setImageResource(R.drawable.googlepay)
        }

        fl.setBackgroundColor(Color.parseColor("#FFFFFF"))

        ly_iv.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(devWidth*0.05).toFloat(),context.resources.displayMetrics).toInt()
        ly_iv.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(devWidth*0.3).toFloat(),context.resources.displayMetrics).toInt()
        // The icon is square, 0.08 of the width: 360 dp gives 28.8 dp, times 3 is 86.4, truncated
        // to 86 px.
        ly_iv.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(devWidth*0.08).toFloat(),context.resources.displayMetrics).toInt()
        ly_iv.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(devWidth*0.08).toFloat(),context.resources.displayMetrics).toInt()
        ly_tv.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(devWidth*0.45).toFloat(),context.resources.displayMetrics).toInt()
        ly_tv.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(devWidth*0.5).toFloat(),context.resources.displayMetrics).toInt()
        // This 0.18-width height (64.8 dp at 360) is the tallest child, so it sets the row height.
        ly_tv.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(devWidth*0.18).toFloat(),context.resources.displayMetrics).toInt()
        // textSize takes sp, so 360 dp gives 12.6 sp.
        tv.textSize = (devWidth*0.035).toFloat()

        val tvPrice = TextView(context)
        tvPrice.text = ""
        tvPrice.gravity = Gravity.CENTER

        tvPrice.textSize = (devWidth*0.035).toFloat()
        tvPrice.setTextColor(Color.parseColor("#FFFFFF"))
        val ly_tvPrice = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ly_tvPrice.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(devWidth*0.05).toFloat(),context.resources.displayMetrics).toInt()
        ly_tvPrice.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(devWidth*0.75).toFloat(),context.resources.displayMetrics).toInt()
        ly_tvPrice.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(devWidth*0.15).toFloat(),context.resources.displayMetrics).toInt()
        ly_tvPrice.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(devWidth*0.08).toFloat(),context.resources.displayMetrics).toInt()
        val drawable = GradientDrawable()
        val radiusDp = (devWidth*0.04).toFloat()
        val radiusPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,radiusDp,context.resources.displayMetrics).toInt()

        if(typeIndex == 0){
            drawable.setColor(Color.parseColor("#FE7A56"))
        }else{
            drawable.setColor(Color.parseColor("#FE5674"))
        }
        drawable.cornerRadius = radiusPixel.toFloat()
        tvPrice.background = drawable

        fl.addView(iv, ly_iv)
        val divider = TextView(context)
        divider.setBackgroundColor(Color.parseColor("#999999"))
        val param: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Placing the divider 1 dp above the row height puts its 1 dp line in the row's last dp:
        // 63.8 dp, or 191 px at density 3.
        param.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(devWidth*0.18-1).toFloat(),context.resources.displayMetrics).toInt()
        param.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,devWidth,context.resources.displayMetrics).toInt()
        param.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1f,context.resources.displayMetrics).toInt()
        fl.addView(divider, param)
        // Children draw in the order they are added, so the name draws over the divider and icon
        // where they overlap.
        fl.addView(tv, ly_tv)

        return fl
    }
}
