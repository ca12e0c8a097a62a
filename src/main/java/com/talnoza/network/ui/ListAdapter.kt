/*
 * Builds the rows of a list from ListItem objects, each row drawn entirely in code as a
 * FrameLayout of absolutely placed children. setList must run before the adapter is used, since
 * getCount, getItem and getView read the lateinit list and throw until it is set. getView builds a
 * fresh row on every call, and every size and margin is a fraction of the screen width, so rows
 * scale with the device. A row shows a colored marker with a white dot, cycling through six
 * colors, the item's name, a bottom divider and, when the item has an action, an arrow icon.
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

class ListAdapter(val context: Context) : BaseAdapter() {
    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes to it show on the
     * next getCount or getView.
     */
    private lateinit var mList:ArrayList<ListItem>
    fun setList(list:ArrayList<ListItem>) {
        mList = list
    }

    /**
     * The index must be within 0..size or ArrayList throws IndexOutOfBoundsException; observers
     * are not notified here, so the caller decides when the list view refreshes.
     */
    fun addData(index:Int,item: ListItem){
        mList.add(index,item)
    }
    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    /**
     * Position doubles as the id, so an item's id changes when addData inserts before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val data = getItem(position) as ListItem
        val rowLayout = FrameLayout(context)
        // Screen width in dp; each size below multiplies it by a fraction and converts back to
        // pixels, giving that fraction of the screen width. Example: 1080 px at density 3 is 360
        // dp, so the 0.18 row height is 64.8 dp, about 194 px.
        val width = context.resources.displayMetrics.widthPixels/context.resources.displayMetrics.density
        val height = context.resources.displayMetrics.heightPixels
        val density = context.resources.displayMetrics.density

        var text = TextView(context)
        var params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Colored marker: a square 0.04 of the width wide, placed 0.1 across and 0.07 down; at 360
        // dp that is 14.4 dp at (36, 25.2) dp.
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.1).toFloat(), context.resources.displayMetrics).toInt()
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.07).toFloat(), context.resources.displayMetrics).toInt()
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.04).toFloat(), context.resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.04).toFloat(), context.resources.displayMetrics).toInt()

        var mDrawable = GradientDrawable()
        // Radius is half the 0.04 side, so the square draws as a circle; the pixel value is
        // truncated to an int first.
        mDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.02).toFloat(), context.resources.displayMetrics).toInt().toFloat())
        var colors = arrayOf("#E74C3C","#8E44AD","#16A085","#E67E22","#2C3E50","#3498DB")
        // Colors repeat every six rows, e.g. position 7 uses the second entry.
        mDrawable.setColor(Color.parseColor(colors[position%6]))
        text.background = mDrawable
        rowLayout.addView(text,params)

        text = TextView(context)
        params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // White dot 0.02 wide at 0.11 and 0.08, which is 0.01 inside each edge of the 0.04 marker,
        // so it sits centered in it; its 0.01 radius again makes a circle.
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.11).toFloat(), context.resources.displayMetrics).toInt()
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.08).toFloat(), context.resources.displayMetrics).toInt()
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.02).toFloat(), context.resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.02).toFloat(), context.resources.displayMetrics).toInt()

        mDrawable = GradientDrawable()
        mDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.01).toFloat(), context.resources.displayMetrics).toInt().toFloat())
        mDrawable.setColor(Color.parseColor("#FFFFFF"))
        text.background = mDrawable
        rowLayout.addView(text,params)

        text = TextView(context)
        text.text = data.name
        text.setSingleLine()
        text.ellipsize = TextUtils.TruncateAt.END
        text.setTextColor(Color.parseColor("#000000"))
        text.gravity = Gravity.CENTER_VERTICAL
        params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        rowLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        // Name column starts 0.25 across and is 0.4 wide; its 0.18 height equals the row height,
        // so CENTER_VERTICAL centers the text in the row, and a name longer than the column ends
        // in an ellipsis.
        params.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.25).toFloat(), context.resources.displayMetrics).toInt()
        params.width =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.4).toFloat(), context.resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.18).toFloat(), context.resources.displayMetrics).toInt()
        // textSize is in sp, so the font also scales with screen width: 360 dp gives 16.2 sp.
        text.textSize = (width*0.045).toFloat()
        rowLayout.addView(text,params)

        // 1dp divider line at the bottom of the row
        text = TextView(context)
        text.setBackgroundColor(Color.parseColor("#10000000"))
        params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Top at 0.18 of the width minus 1 dp, plus its 1 dp height, puts the divider on the row's
        // bottom edge; since the FrameLayout wraps its content, this and the name text set the row
        // height.
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width*0.18-1).toFloat(), context.resources.displayMetrics).toInt()
        params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width).toFloat(), context.resources.displayMetrics).toInt()
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (1).toFloat(), context.resources.displayMetrics).toInt()
        rowLayout.addView(text,params)

        // Arrow only for items with a non-empty action, placed 0.88 across and 0.07 down with the
        // same size and top as the colored marker, so both line up in the row.
        if(data.action != "") {

            var icon = ImageView(context)
            icon.setImageResource(R.drawable.arrow_close)
            params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.topMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.07).toFloat(), context.resources.displayMetrics).toInt()
            params.leftMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.88).toFloat(), context.resources.displayMetrics).toInt()
            params.width =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.04).toFloat(), context.resources.displayMetrics).toInt()
            params.height =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.04).toFloat(), context.resources.displayMetrics).toInt()

            rowLayout.addView(icon, params)
        }
        // A new FrameLayout on each call; convertView is never reused.
        return rowLayout
    }
}
