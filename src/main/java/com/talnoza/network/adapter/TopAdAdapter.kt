/*
 * Turns a fixed list of AdItem into full-size image pages. Each holder is a bare ImageView built
 * in code, Glide loads the item's imageUrl into it, and a tap passes the item to onClick.
 */
package com.talnoza.network.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talnoza.network.bean.AdItem

// 首页顶部轮播广告
class TopAdAdapter(private val ads: List<AdItem>, private val onClick: (AdItem) -> Unit) :
    RecyclerView.Adapter<TopAdAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // ViewPager2 要求每页铺满
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return MyViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val ad = ads[position]
        // The title serves as the image's accessibility text.
        holder.imageView.contentDescription = ad.title
        Glide.with(holder.imageView).load(ad.imageUrl).into(holder.imageView)
        // The listener is set again on every bind, so a recycled view reports the item it now
        // shows.
        holder.imageView.setOnClickListener { onClick(ad) }
    }

    override fun getItemCount(): Int {
        return ads.size
    }

    class MyViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
