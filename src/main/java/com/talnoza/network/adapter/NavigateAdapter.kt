/*
 * Shows navigation entries as rows with a title and an icon. Tapping a row builds an ACTION_VIEW
 * intent from the item's url and starts it through the owning MainFragment, so the system chooses
 * the app that opens the link.
 */
package com.talnoza.network.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnoza.network.R
import com.talnoza.network.bean.NavigateItem
import com.talnoza.network.ui.MainFragment

class NavigateAdapter(private val navigateItemList: List<NavigateItem>, private val mFragment: MainFragment) :
    RecyclerView.Adapter<NavigateAdapter.MyViewHolder>() {

    // 创建ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.navigate_item, parent, false)
        return MyViewHolder(view)
    }

    // 绑定数据到ViewHolder
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = navigateItemList[position]
        holder.textView.text = item.title
        holder.imageView.setImageResource(item.iconResId)

        holder.itemView.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // The system picks the handling activity from this uri. startActivity throws
            // ActivityNotFoundException when no installed app can handle it.
            intent.data = Uri.parse(item.url)
            // The intent is started through the fragment, so the fragment must still be attached
            // to an activity when the row is clicked.
            mFragment.startActivity(intent)
        }
    }

    // 返回item数量
    override fun getItemCount(): Int {
        return navigateItemList.size
    }

    // ViewHolder类
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.change_country)
        val imageView: ImageView = itemView.findViewById(R.id.app_img)
    }

}
