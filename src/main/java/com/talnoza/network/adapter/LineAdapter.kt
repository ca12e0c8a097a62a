/*
 * Shows the selectable lines in a RecyclerView. Each row shows the item's name, an image looked up
 * from that name, and a check box whose background follows isChangeBackground. A click goes
 * through only when the stored vip_grade is 1 or the item is "智能选择". An accepted click saves the
 * name under select_server, marks the clicked name as the only selected one, redraws the rows and
 * then calls onItemSelected.
 */
package com.talnoza.network.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.talnoza.network.R
import com.talnoza.network.bean.LineItem
import com.talnoza.network.ui.CustomLongToast
import com.talnoza.network.util.Utils

class LineAdapter(private val lineItems: List<LineItem>, private val onItemSelected: (LineItem) -> Unit, private val context: Context) :
    RecyclerView.Adapter<LineAdapter.ItemViewHolder>() {
    var isChangeBackground = false
    private val mmkv = MMKV.defaultMMKV()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.line_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = lineItems[position]
        holder.lineName.text = item.name
        holder.lineImg.setImageResource(Utils.getImgResId(item.name))

        // 根据是否切换背景 来选择选中框的背景
        if (isChangeBackground) {
            holder.lineCheck.setBackgroundResource(R.drawable.routing_select_bg_player)
        } else {
            holder.lineCheck.setBackgroundResource(R.drawable.routing_select_bg)
        }
        holder.lineCheck.isSelected = item.isSelected

        holder.itemView.setOnClickListener {
            // decodeInt returns 0 for a key that was never stored, so users without a saved grade
            // can only pick "智能选择".
            if ((mmkv.decodeInt("vip_grade") != 1)) {
                if (item.name != "智能选择") {
                    CustomLongToast().show(context, "超级会员才可以使用，请升级为超级会员")
                    return@setOnClickListener
                }
            }

            mmkv.encode("select_server", item.name)
            // Selection is matched by name, so any items that share a name become selected
            // together. The items are changed in place, which is why every row is rebound next.
            lineItems.forEach { it.isSelected = it.name == item.name }
            notifyDataSetChanged()
            onItemSelected(item)
            CustomLongToast().show(context, "成功切换，重新连接后生效")
        }
    }

    override fun getItemCount(): Int = lineItems.size

    /**
     * Rebinding every row applies the new background choice to the rows that are already on
     * screen.
     */
    fun changeBackgroundColor(shouldChange: Boolean) {
        isChangeBackground = shouldChange
        notifyDataSetChanged()
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lineName: TextView = itemView.findViewById(R.id.line_name)
        val lineImg: ImageView = itemView.findViewById(R.id.line_img)
        val lineCheck: LinearLayout = itemView.findViewById(R.id.line_check)
    }
}
