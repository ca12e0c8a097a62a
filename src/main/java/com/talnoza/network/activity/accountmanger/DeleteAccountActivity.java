/*
 * Lets the user delete their account after typing their password and confirming a warning dialog.
 * The click handler rejects a blank password, deleteDialog asks for confirmation, and
 * deleteAccount sends the password through Requests.deleteAccount while the progress bar is shown.
 * The reply's msg is toasted. When its code is 1000, stored user info is cleared, the web socket
 * is restarted, the V2Ray service is stopped and MainActivity is brought back. At creation,
 * initDeleteTv also fills the warning text with the current username in red.
 */
package com.talnoza.network.activity.accountmanger;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.talnoza.network.R;
import com.talnoza.network.ui.BaseActivity;
import com.talnoza.network.activity.MainActivity;
import com.talnoza.network.handler.V2RayServiceManager;
import com.talnoza.network.ui.CustomLongToast;
import com.talnoza.network.util.Requests;
import com.talnoza.network.util.Utils;

import org.json.JSONObject;

/**
 * 注销账号
 */
public class DeleteAccountActivity extends BaseActivity {
    /**
     * Made visible when the user confirms deletion, and hidden as the first step of the reply
     * callback.
     */
    private ProgressBar progressBar;
    private CustomLongToast customLongToast = new CustomLongToast();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_delete_account);
        setLightStatus();
        // Pads the root by the system bar insets, because EdgeToEdge lets content draw under the
        // status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.delete_account_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // 返回
        Toolbar toolbar = findViewById(R.id.delete_account_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        progressBar = findViewById(R.id.delete_account_progressBar);
        EditText editText = findViewById(R.id.verify_password);
        LinearLayout deleteButton = findViewById(R.id.delete_account_layout);
        // The password is trimmed only for the emptiness check; the untrimmed text is what gets
        // sent. For example, "  " is rejected, but " abc " is sent as " abc ", spaces included.
        deleteButton.setOnClickListener(v ->{
            String password = String.valueOf(editText.getText());
            if (password.trim().isEmpty()) {
                customLongToast.show(this,"密码不能为空");
                return;
            }
            deleteDialog(password);
        });

        initDeleteTv();
    }

    /**
     * 确认是否注销账号
     * @param password 输入密码
     */
    private void deleteDialog(String password) {
        // Here the confirm label comes before the cancel label, and the handlers follow the same
        // order. The first handler shows the progress bar and sends the request; the second does
        // nothing.
        Utils.INSTANCE.showDialog(DeleteAccountActivity.this,
                "警告",
                "注销后您的账号数据将被清除，不可恢复！",
                "确定",
                "取消",
                view -> {
                    progressBar.setVisibility(View.VISIBLE);
                    deleteAccount(password);
                },
                view -> {

                });
    }

    /**
     * 注销账号
     */
    private void deleteAccount(String password){
        Requests.INSTANCE.deleteAccount(DeleteAccountActivity.this, password, response -> {
            try {
                Log.d("com.talnoza.network", "注销账户结果: " + response);
                // Hidden before parsing, so a reply that is not valid JSON still clears the
                // spinner. In that case the exception is only logged and no toast appears.
                progressBar.setVisibility(View.GONE);
                JSONObject resJson = new JSONObject(response);
                int code = resJson.getInt("code");
                String msg = resJson.getString("msg");
                // The msg is toasted before the code is checked, so it shows whether or not the
                // code is 1000.
                customLongToast.show(DeleteAccountActivity.this, msg);
                if (code == 1000) {
                    Utils.INSTANCE.clearUserInform();

                    // For code 1000 the local session is torn down the same way logout does it.
                    // Stored data is cleared, the socket is restarted, the service is stopped, and
                    // MainActivity is reached with CLEAR_TOP|SINGLE_TOP, which finishes any
                    // activities above it.
                    restartWebSocket();
                    V2RayServiceManager.INSTANCE.stopVService(DeleteAccountActivity.this);
                    // 注销成功，返回主页面
                    Intent intent = new Intent(DeleteAccountActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Log.d("com.talnoza.network", "注销账号报错: " + e.getMessage());
            }
        });
    }

    /**
     * 初始化注销账户提示文字
     */
    private void initDeleteTv() {
        TextView deleteTv = findViewById(R.id.delete_account_tv);
        String username = Utils.INSTANCE.getUsername();
        // getString with a format argument puts the username into the logout_warning resource; the
        // span below then finds it by searching the text.
        String fullText = getString(R.string.logout_warning,username);
                // 创建 SpannableString
        SpannableString spannableString = new SpannableString(fullText);

        // 设置用户名的样式
        int startIndex = fullText.indexOf(username);
        // The span runs from the first occurrence of the username to its end, end exclusive. For
        // example, a username of length 5 found at index 12 gives the range 12 to 17, which colors
        // characters 12 through 16.
        int endIndex = startIndex + username.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge uncolored. The text is
        // set once and not edited afterwards.
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // 设置到 TextView
        deleteTv.setText(spannableString);
    }
}
