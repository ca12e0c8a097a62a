/*
 * Shows the user center. It has a toolbar that closes the screen, rows that open VipActivity and
 * AccountSettingActivity, the membership grade, the username and a fixed version label. The grade
 * comes from the default MMKV store and the username from Utils. Both are read once in onCreate,
 * so changes made in the opened screens appear only when this activity is created again.
 */
package com.talnoza.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tencent.mmkv.MMKV;
import com.talnoza.network.R;
import com.talnoza.network.ui.BaseActivity;
import com.talnoza.network.activity.accountmanger.AccountSettingActivity;
import com.talnoza.network.util.Utils;

public class UserCenterActivity extends BaseActivity {
    private MMKV mmkv = MMKV.defaultMMKV();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_user_center);
        final View rootView = findViewById(R.id.user_center_root);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom);
            return insets;
        });
        setLightStatus();
        // 设置 Toolbar
        Toolbar toolbar = findViewById(R.id.center_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        LinearLayout buyVip = findViewById(R.id.buy_vip);
        buyVip.setOnClickListener(v -> startActivity(new Intent(UserCenterActivity.this, VipActivity.class)));

        LinearLayout modifyUserInfo = findViewById(R.id.account_manage);
        modifyUserInfo.setOnClickListener(v -> {
            startActivity(new Intent(UserCenterActivity.this, AccountSettingActivity.class));
        });

        TextView vipGradeTv = findViewById(R.id.user_vip_grade);
        // decodeInt returns 0 for a missing key, so only a stored 1 shows the super label. A
        // missing value, 0 or any other number shows the gold label.
        int vipGrade = mmkv.decodeInt("vip_grade");
        if (vipGrade == 1) {
            vipGradeTv.setText(getString(R.string.super_vip));
        } else {
            vipGradeTv.setText(getString(R.string.gold_vip));
        }
        TextView usernameTv = findViewById(R.id.show_username);
        String username = Utils.INSTANCE.getUsername();
        usernameTv.setText(username);

        TextView versionTv = findViewById(R.id.version);
        versionTv.setText("版本号：v1.3.26");

    }
}
