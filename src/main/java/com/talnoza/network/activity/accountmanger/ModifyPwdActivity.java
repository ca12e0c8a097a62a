/*
 * Changes the signed-in user's password. The user types a new one; a blank entry is rejected with
 * a toast, and otherwise modifyPwd sends it through Requests.modifyPwd while the progress bar
 * shows. The callback hides the bar and toasts the reply's msg. When the code is 1000, it stores
 * the new password locally through Utils.setPassword and returns to MainActivity.
 */
package com.talnoza.network.activity.accountmanger;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.talnoza.network.R;
import com.talnoza.network.ui.BaseActivity;
import com.talnoza.network.activity.MainActivity;
import com.talnoza.network.handler.PostCallback;
import com.talnoza.network.ui.CustomLongToast;
import com.talnoza.network.util.Requests;
import com.talnoza.network.util.Utils;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity {
    /**
     * Made visible just before the request is sent, and hidden at the start of the reply callback.
     */
    private ProgressBar progressBar;
    private CustomLongToast customLongToast = new CustomLongToast();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_modify_pwd);
        setLightStatus();
        // Pads the root by the system bar insets so edge-to-edge content does not sit under the
        // status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.modify_pwd_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // 返回
        Toolbar toolbar = findViewById(R.id.modify_pwd_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // 修改密码按钮
        progressBar = findViewById(R.id.modify_pwd_progressBar);
        EditText modifyPwd = findViewById(R.id.tie_new_password);
        LinearLayout modifyPwdBtn = findViewById(R.id.modify_pwd_layout);
        // Only a blank check is made here: the trimmed text must be non-empty, but the untrimmed
        // text is what gets sent. No length check and no second confirmation field are checked on
        // this screen.
        modifyPwdBtn.setOnClickListener(v -> {
            String password = String.valueOf(modifyPwd.getText());
            if (password.trim().isEmpty()){
                customLongToast.show(ModifyPwdActivity.this, "密码不能为空");
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            modifyPwd(password);
        });
    }

    /**
     * 修改密码
     * @param newPassword   新密码
     */
    private void modifyPwd(String newPassword){
        Requests.INSTANCE.modifyPwd(ModifyPwdActivity.this, newPassword, new PostCallback() {
            @Override
            public void onPostComplete(String response) {
                // Hidden outside the try, so the bar goes away even when parsing the reply fails.
                progressBar.setVisibility(View.GONE);
                try {
                    Log.d("com.talnoza.network", "修改密码结果: " + response);
                    JSONObject resJson = new JSONObject(response);
                    int code = resJson.getInt("code");
                    String msg = resJson.getString("msg");
                    customLongToast.show(ModifyPwdActivity.this, msg);
                    if (code == 1000) {
                        // 保存新密码并返回主页面
                        Utils.INSTANCE.setPassword(newPassword);
                        Intent intent = new Intent(ModifyPwdActivity.this, MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity, finishing
                        // this screen and any others above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.d("com.talnoza.network", "更新密码报错: " + e.getMessage());
                    // A reply that is not JSON, or that lacks code or msg, ends up here and gets a
                    // generic retry toast instead of the server's message.
                    customLongToast.show(ModifyPwdActivity.this, "修改失败，请重试");
                }
            }
        });
    }
}
