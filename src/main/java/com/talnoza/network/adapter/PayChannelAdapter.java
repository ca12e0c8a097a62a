/*
 * Lists payment channels in a RecyclerView as single-choice rows, each with an icon, a name and a
 * radio button. selectedPosition holds the one checked row. A tap on a row moves the selection
 * there and rebinds the whole list so only that row's radio is checked. The tap is then passed on
 * to the optional OnItemClickListener.
 */
package com.talnoza.network.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnoza.network.R;
import com.talnoza.network.bean.PayChannel;

import java.util.List;

public class PayChannelAdapter extends RecyclerView.Adapter<PayChannelAdapter.ViewHolder> {

    private List<PayChannel> payChannelList;
    private OnItemClickListener onItemClickListener;

    /**
     * Starts at 0, so the first channel shows as checked before any tap. With an empty list,
     * nothing is checked.
     */
    int selectedPosition = 0; // 初始时默认选中第一个

    public PayChannelAdapter(List<PayChannel> payChannelList) {
        this.payChannelList = payChannelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pay_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PayChannel payChannel = payChannelList.get(position);
        holder.imgChannelIcon.setImageResource(payChannel.getIconResource());
        holder.tvChannelName.setText(payChannel.getName());
        // The checked state is worked out from selectedPosition on every bind rather than stored
        // per row, so a recycled holder does not keep an old check.
        holder.cbChannelOption.setChecked(position == selectedPosition); // 仅选中项选中

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // Uses the position captured at bind time. notifyDataSetChanged then rebinds every
            // visible row, which unchecks the radio of the old selection.
            selectedPosition = position;
            notifyDataSetChanged(); // 更新选中状态
            // The listener is optional; with none set, a tap only changes the selection.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return payChannelList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgChannelIcon;
        TextView tvChannelName;
        RadioButton cbChannelOption;

        public ViewHolder(View itemView) {
            super(itemView);
            imgChannelIcon = itemView.findViewById(R.id.pay_img);
            tvChannelName = itemView.findViewById(R.id.pay_tv);
            cbChannelOption = itemView.findViewById(R.id.cb_channel_option);
        }
    }
}
