/*
 * Shows the payment screen for one purchase item, lets the user pick one of three fixed channels,
 * and submits an order. The price text, item index and crypto price come from the launching
 * Intent, and a channel tap sets the type field that pay() sends with the order. The decrypted
 * order response decides the next step: either a separate crypto screen opens, or a payment URL is
 * handed to an external app. In the second case queryOrder() asks the user to confirm and then
 * fetches the order result by the saved order number. Order errors end in a dialog that offers the
 * support screen.
 */
package com.talnoza.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnoza.network.R;
import com.talnoza.network.ui.BaseActivity;
import com.talnoza.network.adapter.PayChannelAdapter;
import com.talnoza.network.bean.PayChannel;
import com.talnoza.network.util.AESCrypto;
import com.talnoza.network.util.PaymentSuccessEvent;
import com.talnoza.network.util.Requests;
import com.talnoza.network.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {
    private static final String TAG = "com.talnoza.network";

    /**
     * Default channel label, matching list position 0, so paying without tapping a channel uses
     * the first entry; pay() sends this label and later compares against it.
     */
    private String type = "支付宝";
    private TextView textPayPrice;
    private ProgressBar payProgress;
    private int itemIndex;
    private TextView textPayType;
    /**
     * Price shown for the crypto channel; initView replaces it with the "uPrice" extra, and pay()
     * forwards it to UPayActivity.
     */
    private String uPrice = "-1";
    private RecyclerView recyclerView;
    private PayChannelAdapter adapter;
    private List<PayChannel> payChannelList;
    /**
     * Set from the decrypted order response in pay() and read by the result request in
     * queryOrder(), so the confirm dialog must only follow a successful order.
     */
    private String orderNumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式顶部状态栏处理
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pay);
        setLightStatus();
        // Pads the root view by the system bar insets, since edge-to-edge drawing would otherwise
        // place content under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.pay_layout_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // 返回按钮关闭页面
        Toolbar toolbar = findViewById(R.id.pay_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // 初始化控件
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_pay_channel_list);
        textPayType = findViewById(R.id.text_pay_type);
        textPayPrice = findViewById(R.id.text_pay_price);
        payProgress = findViewById(R.id.pay_progressBar);
        String price = getIntent().getStringExtra("price");
        // Index of the purchased item, -1 when the extra is missing; it is passed unchanged to the
        // order request.
        this.itemIndex = getIntent().getIntExtra("index", -1);
        this.uPrice = getIntent().getStringExtra("uPrice");
        textPayPrice.setText("RMB " + price);
        textPayType.setText(getIntent().getStringExtra("type"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        payChannelList = new ArrayList<>();
        payChannelList.add(new PayChannel("支付宝", R.drawable.pay_alipay_icon));
        payChannelList.add(new PayChannel("微信支付", R.drawable.icon_wx_pay));
        payChannelList.add(new PayChannel("USDT", R.drawable.pay_crypto_icon));
        adapter = new PayChannelAdapter(payChannelList);
        // 设置条目点击事件
        adapter.setOnItemClickListener((v, position) -> {
            if (position == 0) {
                type = "支付宝";
                textPayPrice.setText("RMB " + price);
            } else if (position == 1) {
                type = "微信";
                textPayPrice.setText("RMB " + price);
            } else if (position == 2) {
                type = "U支付";
                // Only the crypto channel shows the crypto price; the other two channels restore
                // the RMB text.
                textPayPrice.setText("USDT " + this.uPrice);
            }
        });
        recyclerView.setAdapter(adapter);
        // 提交订单
        findViewById(R.id.btn_confirm_pay).setOnClickListener(v -> {
            // Without a login no order is sent; the dialog's button opens LoginActivity with
            // action "pay".
            if (!Utils.INSTANCE.getLoginStatus()) {
                Utils.INSTANCE.showDialog(this,
                        "提示", "请先登录账号后再购买，以免丢失账户!", "登录", view -> {
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("action", "pay");
                            startActivity(intent);
                        });
                return;
            }
            // The pay() callback hides the progress bar again on success, on an error code and on
            // a parse failure.
            payProgress.setVisibility(View.VISIBLE);
            pay();
        });
    }

    private void pay() {
        // The callback receives the raw response text. For example, code 1000 with an encrypted
        // data field continues to the payment step, while any other code shows its msg through
        // payErrorTip.
        Requests.INSTANCE.payOrder(this, this.itemIndex, this.type, message -> {
            Log.d(TAG, "下单接口请求结果: " + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 1000) {
                    String data = jsonObject.getString("data");
                    // The decrypted object must hold pay_url, pay_channel and order_number; a
                    // missing key throws and falls into the catch below.
                    JSONObject jsonData = (JSONObject) AESCrypto.decrypt(data);
                    String pay_url = jsonData.getString("pay_url");
                    String pay_channel = jsonData.getString("pay_channel");
                    // 订单编号
                    orderNumber = jsonData.getString("order_number");
                    // For the UPay channel, pay_url is passed to UPayActivity as the address and
                    // no confirm dialog is shown here.
                    if (pay_channel.equals("UPay")) {
                        Intent intent = new Intent(PayActivity.this, UPayActivity.class);
                        intent.putExtra("uPrice", this.uPrice);
                        intent.putExtra("uAddress", pay_url);
                        intent.putExtra("orderNumber", orderNumber);
                        startActivity(intent);
                    } else {
                        // A URL is opened only for these two labels; any other type opens nothing
                        // but still reaches the confirm dialog.
                        if (type.equals("微信")) {
                            Utils.INSTANCE.openUri(this, pay_url);
                        } else if (type.equals("支付宝")) {
                            // If the checked package is installed, the payment URL is wrapped into
                            // that app's URI scheme together with the app callback scheme, each
                            // part URL-encoded. If building that URI throws, the plain URL is
                            // opened instead.
                            if (!isAppInstalled("com.eg.android.AlipayGphone")) {
                                // 没有安装支付宝，直接打开链接
                                Utils.INSTANCE.openUri(this, pay_url);
                            } else {
                                try {
                                    String encodedCallback = URLEncoder.encode("xfapp://paycallback", "UTF-8");
                                    String alipayUri = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(pay_url, "UTF-8")
                                            + "&backURL=" + encodedCallback + "&backSCAppScheme=" + encodedCallback
                                            + "&return_url=" + encodedCallback;
                                    Utils.INSTANCE.openUri(this, alipayUri);
                                } catch (Exception exception) {
                                    Utils.INSTANCE.openUri(this, pay_url);
                                }
                            }
                        }
                        // Shown right after the external payment is launched, so the dialog is
                        // waiting when the user comes back.
                        this.queryOrder();
                    }
                } else {
                    payErrorTip(msg);
                }
                payProgress.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.d(TAG, "下单接口解析报错: " + e.getMessage());
                payProgress.setVisibility(View.GONE);
                payErrorTip(e.getMessage());
            }
        });
    }

    /**
     * Builds a two-button dialog: the first button does nothing, and the second requests the
     * result for orderNumber and decrypts its data.
     */
    private void queryOrder() {
        Utils.INSTANCE.showDialog(this,
                "支付订单",
                "请完成支付；\n" +
                        "如果未跳转支付请联系客服；",
                "未支付",
                "已支付",
                (view1) -> {
                },
                (view1) -> Requests.INSTANCE.getOrderResult(this, orderNumber, result -> {
                    try {
                        JSONObject json = new JSONObject(result);
                        String data = json.getString("data");
                        JSONObject jsonData = (JSONObject) AESCrypto.decrypt(data);
                        int orderStatus = jsonData.getInt("order_status");
                        // Status 2 posts a PaymentSuccessEvent and offers a return to
                        // MainActivity; SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity
                        // and drops the screens above it.
                        if (orderStatus == 2) {
                            EventBus.getDefault().post(new PaymentSuccessEvent());
                            Utils.INSTANCE.showDialog(this,
                                    "购买成功",
                                    "您购买的会员已到账，快去享受自由的互联网吧！",
                                    "知道了", view -> {
                                        Intent intent = new Intent(PayActivity.this, MainActivity.class);
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    });
                        } else if (orderStatus == 1) {
                            EventBus.getDefault().post(new PaymentSuccessEvent());
                            Utils.INSTANCE.showDialog(this,
                                    "正在查询",
                                    "购买后到账可能存在1-2分钟的延迟；\n" +
                                            "请等待1分钟返回主页或重启APP\n" +
                                            "如果支付遇到问题请联系在线客服；",
                                    "返回主页", "等待", view -> {
                                        Intent intent = new Intent(PayActivity.this, MainActivity.class);
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }, (view) -> {
                                    }
                            );
                        }
                    } catch (Exception e) {
                        // Parse or decrypt failures here are only logged, with no dialog shown.
                        Log.d(TAG, "查询订单报错: " + e.getMessage());
                    }
                }));
    }

    /**
     * Shows the given message with a cancel button and a button that opens OnlineActivity.
     */
    private void payErrorTip(String errorTip) {
        Utils.INSTANCE.showDialog(this,
                "支付订单",
                errorTip,
                "取消",
                "联系客服",
                (view) -> {
                },
                (view1) -> openOnlineActivity());
    }

    private void openOnlineActivity() {
        Intent intent = new Intent(this, OnlineActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true when the package manager finds the package; any lookup exception, such as a
     * package that is not installed, yields false.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
