/*
 * Lets the user pick one of two membership tiers and lists the plans for that tier. The plans come
 * from a JSON array stored under "vip_list" in the default MMKV store: the gold tier uses the
 * first four entries and the super tier the last four. Each tier tap first swaps the highlight
 * border and tip text through updateUI, then rebuilds the list through initVipItem. A promotion
 * banner is shown or hidden once, at creation.
 */
package com.talnoza.network.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.talnoza.network.R;
import com.talnoza.network.ui.BaseActivity;
import com.talnoza.network.adapter.VipAdapter;
import com.talnoza.network.bean.VipItem;
import com.talnoza.network.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipActivity extends BaseActivity {

    private LinearLayout goldVip;
    private LinearLayout superVip;
    private TextView vipTipTv;
    private RecyclerView recyclerView;
    private MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_vip);
        final View rootView =  findViewById(R.id.vip_view_root);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom);
            return insets;
        });
        setLightStatus();

        // 设置 Toolbar
        Toolbar toolbar = findViewById(R.id.vip_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        goldVip = findViewById(R.id.gold_vip);
        superVip = findViewById(R.id.super_vip);
        vipTipTv = findViewById(R.id.vip_tip_tv);
        recyclerView = findViewById(R.id.recyclerview_vip);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        goldVip.setOnClickListener(v -> {
            updateUI(true);// 更新点击状态
            // The flags are opposite on purpose: updateUI takes "is gold" while initVipItem takes
            // "is super", so true then false both select the gold tier.
            initVipItem(false);
        });
        superVip.setOnClickListener(v -> {
            updateUI(false);// 更新点击状态
            initVipItem(true);
        });
        // 初始化布局
        initVipItem(false);
        // 初始化新活动
        initNewEvent();
    }

    private void initNewEvent() {

        CardView purchaseTopEventLayout = findViewById(R.id.purchase_top_event_layout);
        TextView newEventMessageTv = findViewById(R.id.purchase_event_tv);
        // The message is read whatever the event state is, but it is shown only when Utils reports
        // that an event is running.
        String newEventMessage = mmkv.decodeString("new_event_message");
        if (Utils.INSTANCE.isStartNewEvent()) {
            purchaseTopEventLayout.setVisibility(View.VISIBLE);
            newEventMessageTv.setText(newEventMessage);
        } else {
            purchaseTopEventLayout.setVisibility(View.GONE);
        }

    }

    private void updateUI(boolean isGold) {
        // 根据选中状态创建背景 Drawable
        Drawable goldBackground = isGold ? ContextCompat.getDrawable(this, R.drawable.oval_blue_border) : null;
        Drawable superBackground = isGold ? null : ContextCompat.getDrawable(this, R.drawable.oval_blue_border);

        // 设置背景
        goldVip.setBackground(goldBackground);
        superVip.setBackground(superBackground);

        // 更新提示文本
        vipTipTv.setText(isGold ? getText(R.string.gold_vip_tip_tv) : getText(R.string.super_vip_tip_tv));
    }

    private void initVipItem(boolean isSuper) {
        List<VipItem> vipList = new ArrayList<>();

        try {
            // Any failure while parsing or reading a field ends in the catch, which only logs. The
            // adapter is still set with the items added before the failure, which may be none.
            JSONArray array = new JSONArray(mmkv.decodeString("vip_list"));
            int arrLen = array.length();
            int index;
            int endIndex;
            // Example with 8 entries: super reads indices 4 to 7 and gold reads 0 to 3. With 3
            // entries, Math.min limits gold to indices 0 to 2.
            if(isSuper){
                index = arrLen - 4;
                endIndex = arrLen;
            } else {
                index = 0;
                endIndex = Math.min(4, arrLen);
            }
            for (int i=index;i<endIndex;i++) {
                JSONObject mJsonObject = array.getJSONObject(i);
                // getInt and getString throw when a key is missing, so every entry must contain
                // all ten fields or the loop stops at that entry.
                int vipId = mJsonObject.getInt("index");
                String vipType = mJsonObject.getString("vipType");
                String vipTypeContext = mJsonObject.getString("vipTypeContext");
                String vipPrice = mJsonObject.getString("vipPrice");
                String cnyCurPrice = mJsonObject.getString("cnyCurPrice");
                String uPrice = mJsonObject.getString("uPrice");
                String vipOriginalPrice = mJsonObject.getString("vipOriginalPrice");
                String vipExtraGift = mJsonObject.getString("vipExtraGift");
                String vipAvePrice = mJsonObject.getString("vipAvePrice");
                String clockTV = mJsonObject.getString("clockTV");
                // Each item carries the tier flag, so the adapter receives the selected tier along
                // with the plan data.
                VipItem vipItem = new VipItem(vipId, vipType, vipTypeContext, vipPrice, cnyCurPrice, uPrice, vipOriginalPrice, vipExtraGift, vipAvePrice, clockTV, isSuper);
                vipList.add(vipItem);
            }
        } catch (Exception e) {
            Log.d("com.talnoza.network","会员列表报错: " + e.getMessage());
        }

        // A new adapter is built on every tier switch and replaces the previous one, so the list
        // always shows only the latest selection.
        VipAdapter adapter = new VipAdapter(vipList, this);
        recyclerView.setAdapter(adapter);
    }
}
