/*
 * Renders a list of VipItem plans as cards built entirely in code. The caller hands over a list
 * with setList and edits it through the add and delete helpers, and the list view pulls rows
 * through getCount and getView. Each getView call reads the screen size in dp and derives every
 * margin, width, height and text size from it. It stacks up to three rows inside a rounded,
 * clipped content frame: an optional promotion strip, a service row with name, price and action
 * label, and a status row with old price, savings and two descriptions. The action label also
 * depends on a user level read through CommUrlApi.getLocalKV.
 */
package com.talnoza.network.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView
import android.widget.TextView

import com.talnoza.network.R

import java.util.ArrayList

class VipAdapter(context: Context) : BaseAdapter() {
    val context : Context
    /**
     * Shared with the caller by reference, since setList stores the given list without copying it.
     * It must be set before the list view calls getCount, or Kotlin throws for an uninitialized
     * lateinit property.
     */
    lateinit var mList : ArrayList<VipItem>

    init {
        this.context = context
    }

    fun setList(list : ArrayList<VipItem>) {
        mList = list
    }

    /**
     * addData, deleteAll and delData only edit the list in place. The list view shows the change
     * only after the caller notifies it, for example with notifyDataSetChanged. An index outside
     * the list throws, as ArrayList does.
     */
    fun addData(index: Int, item: VipItem){
        mList.add(index, item)
    }
    fun deleteAll(){
        mList.clear()
    }
    fun delData(index: Int) {
        mList.removeAt(index)
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList.get(position)
    }

    /**
     * Ids are positions, so an item's id shifts when items are inserted or removed before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Holds the promotion text view of a card. getView attaches a holder as the tag of promotional
     * cards only.
     */
    class ViewHolder {
        lateinit var mTextView: TextView
    }
    /**
     * Builds a new card view tree on every call. Sizes start as dp fractions of the screen and go
     * through applyDimension with COMPLEX_UNIT_DIP to become pixels. Text sizes are passed
     * straight to setTextSize, which reads them as sp. Example: a 1080 x 2340 px screen at density
     * 3 gives width 360 dp and height 780 dp, so item_padding_x is 18 dp, or 54 px.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var item = getItem(position) as VipItem
        val dm: DisplayMetrics = this.context.resources.displayMetrics
        // screen size in dp
        val width = dm.widthPixels / dm.density
        val height = dm.heightPixels / dm.density
        val item_padding_x = width * 0.05

        // Left edge shared by the action label and the right description so they line up in one
        // column: 0.65 * 360 = 234 dp.
        val level_padding_left = width * 0.65
        val iconHeight = height * 0.025
        // Height of the promotion strip above the service row. Both branches below assign it, and
        // it then becomes the service row's top margin.
        var stateAddHeight : Float

        var itemView = FrameLayout(this.context)
        var layoutParam = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        var contentLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentLayoutParams.gravity = Gravity.LEFT
        contentLayoutParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.02).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        contentLayoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, item_padding_x.toFloat(), this.context.getResources().getDisplayMetrics()).toInt();

        // promotion row, service row and price row of the card
        var saleView = FrameLayout(this.context)
        var service = FrameLayout(this.context)
        var statusView = FrameLayout(this.context)
        var saleLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var serviceLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        serviceLayoutParams.leftMargin = 1
        // The service row spans the content width (0.9 of the screen) minus 2 px and sits 1 px in
        // from the left, leaving room for the content frame's 1 px stroke on each side.
        serviceLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.9).toFloat(), this.context.getResources().getDisplayMetrics()).toInt() - 2
        serviceLayoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.1).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        var statusLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        var contentBgView = GradientDrawable()
        var statusBgView = GradientDrawable()

        var contentView = FrameLayout(this.context)

        var serviceNameTextView = TextView(this.context)
        serviceNameTextView.setText(item.name)
        serviceNameTextView.setGravity(Gravity.CENTER_VERTICAL)
        // Text sizes scale with screen height: 0.025 * 780 = 19.5 sp for the name.
        serviceNameTextView.setTextSize((height * 0.025).toFloat())
        serviceNameTextView.setTextColor(Color.parseColor("#000000"))
        var serviceNameLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        serviceNameLayoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, item_padding_x.toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        serviceNameLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.6 * width).toFloat(), this.context.getResources().getDisplayMetrics()).toInt() - 2
        serviceNameLayoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.1).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        service.addView(serviceNameTextView, serviceNameLayoutParams)

        var serviceMoneyTextView = TextView(this.context)
        serviceMoneyTextView.setText("¥"+item.sale_price)
        serviceMoneyTextView.setGravity(Gravity.CENTER)
        serviceMoneyTextView.setTextSize((height * 0.03).toFloat())
        var serviceMoneyLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The price starts 0.45 of the width in and is 0.2 wide, so it ends at 0.65, where the
        // action label begins.
        serviceMoneyLayoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.45).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        serviceMoneyLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.2).toFloat(), this.context.getResources().getDisplayMetrics()).toInt() - 2
        serviceMoneyLayoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.1).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        service.addView(serviceMoneyTextView, serviceMoneyLayoutParams)

        var levelTextView = TextView(this.context)

        // The stored level arrives as a string. An empty value, or one below 1, becomes 0.
        var user_lv = CommUrlApi.getLocalKV(this.context, "user_level")
        var nX = if((user_lv == "") || (user_lv.toInt() < 1)) 0 else user_lv.toInt();
        levelTextView.setText("开通")
        Log.e("TAG", "VIP:"+user_lv+", l:"+item.level)
        // The label keeps its default text for levels 0 and 1, and whenever the user's level is
        // above the item's. From level 2 up it reads 续费 for the same level and 升级 for a higher
        // item level. Example: user level 3 shows 续费 on a level 3 item, 升级 on level 4, and the
        // default on level 2.
        if(nX >= 2) {
            if(nX == item.level) {
                levelTextView.setText("续费")
            }else if(nX < item.level) {
                levelTextView.setText("升级")
            }
        }
        levelTextView.setGravity(Gravity.CENTER)
        levelTextView.setTextSize((height * 0.018).toFloat())
        levelTextView.setTextColor(Color.parseColor("#FFFFFF"))

        var levelLayoutParams =
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        levelLayoutParams.leftMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, level_padding_left.toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        levelLayoutParams.gravity = Gravity.CENTER_VERTICAL
        levelLayoutParams.width =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.2 * width).toFloat(), this.context.getResources().getDisplayMetrics()).toInt() - 2
        levelLayoutParams.height =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.048).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        var levelBgView = GradientDrawable()

        // Picks the base accent color by typeindex: 0 gets one color and any other value gets the
        // second. The promotion branch below repaints both the label and the price, so it must
        // stay after this step.
        if (item.typeindex == 0) {
            levelBgView.setColor(Color.parseColor("#FF720B"));
            serviceMoneyTextView.setTextColor(Color.parseColor("#FF720B"))
        } else {
            levelBgView.setColor(Color.parseColor("#CE0BFF"));
            serviceMoneyTextView.setTextColor(Color.parseColor("#CE0BFF"))
        }
        // The radius is 0.024 * height in dp, converted to whole pixels, plus 2. That is about
        // half the label's 0.048 * height, so the label is pill-shaped.
        levelBgView.cornerRadius =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.024).toFloat(), context.getResources().getDisplayMetrics()).toInt()+2f

        // The label keeps a reference to levelBgView, so later setColor calls in the promotion
        // branch still change what it draws.
        levelTextView.background = levelBgView

        service.addView(levelTextView, levelLayoutParams)
        var oldPriceTextView = TextView(this.context)
        oldPriceTextView.setText("¥"+item.old_price)
        oldPriceTextView.setGravity(Gravity.CENTER_VERTICAL)
        oldPriceTextView.setTextSize((height * 0.015).toFloat())
        oldPriceTextView.setTextColor(Color.parseColor("#CCCCCC"))
        var oldPriceLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        oldPriceLayoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, item_padding_x.toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        oldPriceLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.2).toFloat(), this.context.getResources().getDisplayMetrics()).toInt() - 2
        oldPriceLayoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.04).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        // Draws the old price struck through.
        oldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        statusView.addView(oldPriceTextView, oldPriceLayoutParams)

        var lihuiTextView = TextView(this.context)
        // Both prices are Int, so the saving is a whole number: old 298 and sale 198 give 立省¥100.
        // It is negative when the sale price is higher.
        val save_price = item.old_price - item.sale_price

        lihuiTextView.setText("立省¥"+save_price)
        lihuiTextView.setGravity(Gravity.CENTER_VERTICAL)
        lihuiTextView.setTextSize((height * 0.018).toFloat())
        lihuiTextView.setTextColor(Color.parseColor("#00D569"))
        var lihuiLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lihuiLayoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.15).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        lihuiLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.2).toFloat(), this.context.getResources().getDisplayMetrics()).toInt() - 2
        lihuiLayoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.04).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        statusView.addView(lihuiTextView, lihuiLayoutParams)

        // mid_desc
        var descTextView = TextView(this.context)

        descTextView.setText(item.mid_desc)
        descTextView.setGravity(Gravity.CENTER)
        descTextView.setTextSize((height * 0.015).toFloat())
        descTextView.setTextColor(Color.parseColor("#FF6C00"))
        var descLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        descLayoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.3).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        descLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.35).toFloat(), this.context.getResources().getDisplayMetrics()).toInt() - 2
        descLayoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.04).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        statusView.addView(descTextView, descLayoutParams)

        var rightDescTextView = TextView(this.context)
        rightDescTextView.setText(item.right_desc)
        rightDescTextView.setGravity(Gravity.CENTER)
        rightDescTextView.setTextSize((height * 0.015).toFloat())
        rightDescTextView.setTextColor(Color.parseColor("#00D569"))
        var rightDescLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rightDescLayoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, level_padding_left.toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        rightDescLayoutParams.width =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0.2 * width).toFloat(), this.context.getResources().getDisplayMetrics()).toInt() - 2
        rightDescLayoutParams.height =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.04).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
        statusView.addView(rightDescTextView, rightDescLayoutParams)

        // Promotional items (isprom == 1) get a taller card with a sale strip on top. insale == 1
        // paints the label, price and frame in one active color; any other value paints them in
        // grey tones.
        if(item.isprom == 1) {
            if(item.insale == 1) {
                levelBgView.setColor(Color.parseColor("#FE5674"));
                serviceMoneyTextView.setTextColor(Color.parseColor("#FE5674"))
                contentBgView.setColor(Color.parseColor("#FE5674"))
                contentBgView.setStroke(1, Color.parseColor("#FE5674"))
                service.setBackgroundColor(Color.parseColor("#FFF4F6"))
            }else{
                levelBgView.setColor(Color.parseColor("#999999"));
                serviceMoneyTextView.setTextColor(Color.parseColor("#999999"))
                contentBgView.setColor(Color.parseColor("#999999"))
                contentBgView.setStroke(1, Color.parseColor("#999999"))
                service.setBackgroundColor(Color.parseColor("#CCCCCC"))
            }

            var statusImageView = ImageView(this.context)
            statusImageView.setImageResource(R.drawable.clock)
            var statusImageLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            statusImageLayoutParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.0125).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
            statusImageLayoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.15).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
            statusImageLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconHeight.toFloat(), this.context.getResources().getDisplayMetrics()).toInt() - 2
            statusImageLayoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconHeight.toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
            saleView.addView(statusImageView, statusImageLayoutParams)

            var insale_desc = TextView(this.context)
            insale_desc.setText(item.insale_desc)

            insale_desc.setGravity(Gravity.CENTER_VERTICAL)
            insale_desc.setTextColor(Color.parseColor("#FFFFFF"))
            var stateLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            stateLayoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.22).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
            stateLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.6).toFloat(), this.context.getResources().getDisplayMetrics()).toInt() - 2
            stateLayoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.05).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();

            saleView.addView(insale_desc, stateLayoutParams)

            // Only promotional cards get a tag, and the holder points at insale_desc.
            var holder = ViewHolder()
            holder.mTextView = insale_desc
            itemView.setTag(holder)
            // Promotion sizes: the outer frame is 0.21 * height and the content 0.19 * height,
            // with the content's 0.02 * height top margin filling the gap. At 780 dp that is 163.8
            // dp and 148.2 dp.
            layoutParam.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), this.context.getResources().getDisplayMetrics()).toInt()
            layoutParam.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.21).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
            contentView.setBackgroundColor(Color.parseColor("#FF0000"))

            contentLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.9).toFloat(), this.context.getResources().getDisplayMetrics()).toInt()
            contentLayoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.19).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();

            // The strip takes 0.05 * height. Added to the 0.1 * height service row and the 0.04 *
            // height status row, it sums to the content height: 39 + 78 + 31.2 = 148.2 dp at 780
            // dp.
            stateAddHeight = (height * 0.05).toFloat()
            saleLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.9).toFloat(), this.context.getResources().getDisplayMetrics()).toInt()
            saleLayoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stateAddHeight, this.context.getResources().getDisplayMetrics()).toInt()

            statusBgView.setColor(Color.parseColor("#FFFFFF"))
            contentView.addView(saleView, saleLayoutParams)

            // The status row starts below the strip and the service row (117 dp at 780 dp). It is
            // shifted up 1 px and made 1 px taller, so it meets the service row with no gap.
            statusLayoutParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.1).toFloat() + stateAddHeight, this.context.getResources().getDisplayMetrics()).toInt() - 1;
        }else{
            // Regular items get a shorter card, with content of 0.14 * height inside a 0.16 *
            // height frame, no sale strip and a grey frame.
            contentBgView.setColor(Color.parseColor("#CCCCCC"))
            contentBgView.setStroke(1, Color.parseColor("#CCCCCC"))
            contentView.setBackgroundColor(Color.parseColor("#00FF00"))
            contentLayoutParams.width =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.9).toFloat(), this.context.getResources().getDisplayMetrics()).toInt()
            contentLayoutParams.height =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.14).toFloat(), this.context.getResources().getDisplayMetrics()).toInt()

            layoutParam.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), this.context.getResources().getDisplayMetrics()).toInt()
            layoutParam.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.16).toFloat(), this.context.getResources().getDisplayMetrics()).toInt();
            service.setBackgroundColor(Color.parseColor("#FFFFFF"))

            statusBgView.setColor(Color.parseColor("#F3F8FA"))
            // Without the strip, the status row starts right after the 0.1 * height service row.
            statusLayoutParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.1).toFloat() + 0f, this.context.getResources().getDisplayMetrics()).toInt() - 1;
            var contentRect = GradientDrawable()
            // Radius for the service row's top corners: 0.01 * height in dp, converted to whole
            // pixels, plus 2. cornerRadii takes x and y pairs for top-left, top-right,
            // bottom-right and bottom-left, so only the first four values round.
            val serviceRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.01).toFloat(), this.context.getResources().getDisplayMetrics()).toInt()+2f
            contentRect.setColor(Color.parseColor("#FFFFFF"))
            // round only the top corners
            contentRect.cornerRadii = floatArrayOf(serviceRadius, serviceRadius, serviceRadius, serviceRadius, 0f, 0f, 0f, 0f)
            service.background = contentRect
            // A 1 dp top margin for the service row, used in place of a strip height.
            stateAddHeight = 1.0f
        }
        // Must run after the branch, because that is where stateAddHeight gets its value.
        serviceLayoutParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stateAddHeight, this.context.getResources().getDisplayMetrics()).toInt()
        itemView.layoutParams = layoutParam

        // The content frame's drawable rounds only its bottom corners, using 0.01 * height in dp
        // as whole pixels. The outline clip below rounds all four corners of the frame.
        val contentRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.01).toFloat(), this.context.getResources().getDisplayMetrics()).toInt().toFloat()
        contentBgView.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, contentRadius,contentRadius,contentRadius,contentRadius)

        contentView.background = contentBgView

        // Clips the content frame and all its rows to a rounded rectangle of the view's own size.
        // setClipToOutline turns the clip on.
        contentView.setOutlineProvider(object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRoundRect(0, 0, view!!.width, view.height, (height * 0.02).toFloat())
            }
        })
        contentView.setClipToOutline(true);
        // Inside contentView, children draw in the order they are added, so the status row, added
        // last, draws over the service row's bottom edge.
        itemView.addView(contentView, contentLayoutParams)

        contentView.addView(service, serviceLayoutParams)
        // Like the service row, the status row sits 1 px in from the left and is 2 px narrower
        // than the content.
        statusLayoutParams.leftMargin = 1
        statusLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width * 0.9).toFloat(), this.context.getResources().getDisplayMetrics()).toInt() - 2
        statusLayoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.04).toFloat(), this.context.getResources().getDisplayMetrics()).toInt()+1;

        // The radius is 2 px larger than the content frame's bottom radius, so the status
        // background follows the card's rounded bottom.
        val statusRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (height * 0.01).toFloat(), this.context.getResources().getDisplayMetrics()).toInt()+2f
        statusBgView.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, statusRadius, statusRadius, statusRadius, statusRadius))
        statusView.background = statusBgView

        contentView.addView(statusView, statusLayoutParams)

        // The card carries layoutParam, which sets its width to the screen width and its height
        // per branch.
        return itemView
    }
}
