/*
 * Shows membership plans as RecyclerView cards and opens PayActivity for the tapped plan. Each
 * bind fills the text views from a VipItem and picks the price color and card border from its
 * isCheckColor flag. It then switches the price display on Utils.isStartNewEvent. When that is
 * true, the discount price is shown with the regular price struck through beside it; otherwise the
 * regular price is shown alone. The tap handler passes the plan's index, regular price, uPrice and
 * a type label to PayActivity.
 */
package com.talnoza.network.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talnoza.network.R;
import com.talnoza.network.activity.PayActivity;
import com.talnoza.network.bean.VipItem;
import com.talnoza.network.util.Utils;

import java.util.List;

public class VipAdapter extends RecyclerView.Adapter<VipAdapter.VipViewHolder> {

    private List<VipItem> vipItemList;
    /**
     * Used both to look up colors during binding and to start PayActivity from the click handler.
     */
    private Context context;

    // Adapter 构造函数
    public VipAdapter(List<VipItem> vipItemList, Context context) {
        this.vipItemList = vipItemList;
        this.context = context;
    }

    // 创建 ViewHolder
    @Override
    public VipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vip_item, parent, false);
        return new VipViewHolder(view);
    }

    // 绑定数据到视图
    @Override
    public void onBindViewHolder(VipViewHolder holder, int position) {
        VipItem vipItem = vipItemList.get(position);

        holder.vipType.setText(vipItem.getVipType());
        holder.vipTypeContext.setText(vipItem.getVipTypeContext());
        holder.vipPrice.setText(vipItem.getVipPrice());
        holder.vipOriginalPrice.setText(vipItem.getVipOriginalPrice());
        // Strikes through the original price in both modes; in event mode this view is hidden
        // further down.
        holder.vipOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        holder.vipExtraGift.setText(vipItem.getVipExtraGift());
        // The clock row shows only when getClockTV is non-empty. It must not return null, because
        // isEmpty would throw.
        holder.clock.setVisibility(!vipItem.getClockTV().isEmpty() ? View.VISIBLE : View.GONE);
        holder.clockTv.setText(vipItem.getClockTV());
        holder.vipAvePrice.setText(vipItem.getVipAvePrice());
        // isCheckColor picks one of two styles: a purple price and purple border when true, and
        // the node_tip_bg price color with a red border otherwise. The same flag picks the label
        // prefix in the click handler.
        holder.vipPrice.setTextColor(
                ContextCompat.getColor(context, vipItem.isCheckColor() ? R.color.purple : R.color.node_tip_bg)
        );
        holder.mChangeLayout.setBackgroundResource(
                vipItem.isCheckColor() ? R.drawable.vip_purple_border : R.drawable.oval_red_border
        );

        // 动态设置价格和优惠信息
        if (Utils.INSTANCE.isStartNewEvent()) {
            // In event mode the discount price replaces the regular price in vipPrice, and the
            // regular price moves into vipDiscountOriginalPrice, struck through. If the two
            // strings are equal, for example "30" and "30", the struck-through copy is hidden so
            // the same price is not shown twice. The original price and the plan description are
            // also hidden in this mode.
            holder.vipDiscountOriginalPrice.setVisibility(View.VISIBLE);
            holder.vipPrice.setText(vipItem.getServiceDiscountPrice());
            holder.vipDiscountOriginalPrice.setText(vipItem.getVipPrice());
            holder.vipDiscountOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            if (vipItem.getServiceDiscountPrice().equals(vipItem.getVipPrice())) {
                holder.vipDiscountOriginalPrice.setVisibility(View.GONE);
            }
            holder.vipOriginalPrice.setVisibility(View.GONE);
            holder.vipTypeContext.setVisibility(View.GONE);
            holder.vipTypeContext.setVisibility(View.GONE);
        } else {
            // Outside event mode, the regular price stays in vipPrice and the discount line is
            // hidden.
            holder.vipDiscountOriginalPrice.setVisibility(View.GONE);
            holder.vipPrice.setText(vipItem.getVipPrice());
        }

        // 处理点击事件
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PayActivity.class);
            // The price extra is always getVipPrice, the regular price, whichever price the card
            // is showing.
            intent.putExtra("index",vipItem.getIndex());
            intent.putExtra("price",vipItem.getVipPrice());
            intent.putExtra("uPrice",vipItem.getuPrice());
            String type;
            // The label prefix follows isCheckColor: true gives the super member prefix and false
            // gives the gold member prefix. Either is followed by a space and the plan type.
            if (vipItem.isCheckColor()) {
                type = "超级会员 " + vipItem.getVipType();
            } else {
                type = "黄金会员 " + vipItem.getVipType();
            }
            intent.putExtra("type", type);
            context.startActivity(intent);
        });
    }

    // 返回数据项数量
    @Override
    public int getItemCount() {
        return vipItemList.size();
    }

    // 定义 ViewHolder 类
    static class VipViewHolder extends RecyclerView.ViewHolder {
        TextView vipType;
        TextView vipTypeContext;
        TextView vipPrice;
        TextView vipOriginalPrice;
        TextView vipDiscountOriginalPrice;
        TextView vipExtraGift;
        LinearLayout clock;
        TextView vipAvePrice;
        LinearLayout mChangeLayout;
        TextView clockTv;

        public VipViewHolder(View itemView) {
            super(itemView);
            vipType = itemView.findViewById(R.id.vip_type);
            vipTypeContext = itemView.findViewById(R.id.vip_type_context);
            vipPrice = itemView.findViewById(R.id.vip_price);
            vipOriginalPrice = itemView.findViewById(R.id.vip_original_price);
            vipDiscountOriginalPrice = itemView.findViewById(R.id.vip_discount_original_price);
            vipExtraGift = itemView.findViewById(R.id.extra_gift);
            clock = itemView.findViewById(R.id.clock_visibility);
            vipAvePrice = itemView.findViewById(R.id.price_ave);
            mChangeLayout = itemView.findViewById(R.id.mChangeLayout);
            clockTv = itemView.findViewById(R.id.clock_tv);
        }
    }
}
