/*
 * Shows the account settings screen, with three buttons: two open the password-change and
 * account-deletion screens, and the third logs out after a confirmation dialog. The logout path
 * runs from the dialog to Requests.logOut and then to its callback, which parses the JSON reply.
 * When the reply's code is 1000, the callback clears stored user info, calls
 * V2RayServiceManager.stopVService and restartWebSocket, and brings MainActivity back to the
 * front.
 */
package com.talnoza.network.activity.accountmanger;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.talnoza.network.R;
import com.talnoza.network.ui.BaseActivity;
import com.talnoza.network.activity.MainActivity;
import com.talnoza.network.handler.PostCallback;
import com.talnoza.network.handler.V2RayServiceManager;
import com.talnoza.network.ui.CustomLongToast;
import com.talnoza.network.util.Requests;
import com.talnoza.network.util.Utils;

import org.json.JSONObject;

/**
 * 账号设置功能
 * 功能：修改密码、退出登录、注销账号
 */
public class AccountSettingActivity extends BaseActivity {
    /**
     * One toast helper, reused for every message this screen shows.
     */
    private CustomLongToast customLongToast = new CustomLongToast();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_account_setting);
        setLightStatus();
        // EdgeToEdge lets content draw under the system bars, so the root is padded by their
        // insets to keep the toolbar and buttons out from under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.account_setting_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        Toolbar toolbar = findViewById(R.id.account_manage_toolbar);
        // The toolbar's navigation icon just closes this screen and returns to whatever opened it.
        toolbar.setNavigationOnClickListener(v -> finish());

        Button modifyPwdBtn = findViewById(R.id.update_password);
        modifyPwdBtn.setOnClickListener(v -> startActivity(new Intent(AccountSettingActivity.this, ModifyPwdActivity.class)));

        Button logOutBtn = findViewById(R.id.out_login);
        logOutBtn.setOnClickListener(v -> logOut());

        Button deleteBtn = findViewById(R.id.delete_account);
        deleteBtn.setOnClickListener(v -> startActivity(new Intent(AccountSettingActivity.this, DeleteAccountActivity.class)));

    }

    /**
     * 退出登录
     */
    private void logOut(){
        // Labels and handlers are passed in matching order: the empty handler goes with the cancel
        // label and the request handler with the confirm label. Keep the two in step if either is
        // changed.
        Utils.INSTANCE.showDialog(AccountSettingActivity.this,
                "退出登录",
                "退出前请牢记账号密码，避免丢失",
                "取消",
                "确定",
                view -> {

                },
                view -> {
                    // The progress dialog stays up until the callback runs. It is hidden first
                    // thing there, before parsing, so a malformed reply does not leave it showing.
                    showProgressDialog();
                    // 退出登录
                    Requests.INSTANCE.logOut(AccountSettingActivity.this, new PostCallback() {
                        @Override
                        public void onPostComplete(String response) {
                            Log.d("com.talnoza.network", "logOut: " + response);
                            try {
                                hideProgressDialog();
                                JSONObject resJson = new JSONObject(response);
                                // getInt and getString throw if "code" or "msg" is missing or the
                                // reply is not JSON. Control then drops to the catch, which only
                                // prints the stack trace, so no toast is shown.
                                int code = resJson.getInt("code");
                                String msg = resJson.getString("msg");
                                if (code == 1000) {
                                    // Only code 1000 clears the stored user data and tears down
                                    // the connection; any other code just shows the server's msg
                                    // below.
                                    Utils.INSTANCE.clearUserInform();

                                    V2RayServiceManager.INSTANCE.stopVService(AccountSettingActivity.this);
                                    restartWebSocket();

                                    // 退出成功，返回主页面
                                    Intent intent = new Intent(AccountSettingActivity.this, MainActivity.class);
                                    // CLEAR_TOP with SINGLE_TOP finishes every activity above an
                                    // existing MainActivity in the back stack, this one included,
                                    // and hands the intent to that instance instead of creating a
                                    // new one.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }
                                // The server's msg is toasted for every code; in the 1000 case
                                // this happens after navigation has already been started.
                                customLongToast.show(AccountSettingActivity.this, msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                });
    }
}
