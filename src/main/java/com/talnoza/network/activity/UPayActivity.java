/*
 * Shows the payment screen for one order. It reads a price, a USDT receiving address and an order
 * number from the launching Intent, shows the address as text and as a QR code, and runs a
 * 15-minute countdown. A long press on the address copies it. Tapping the QR code opens a
 * full-screen dialog, where a long press saves the image to the gallery; below Android 10 it asks
 * for storage permission first. A confirm dialog fetches the order result, decrypts it with
 * AESCrypto and branches on order_status. The isTimeout flag, set when the countdown ends, blocks
 * saving and the order query that runs on each resume after the first.
 */
package com.talnoza.network.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.talnoza.network.R;
import com.talnoza.network.ui.BaseActivity;
import com.talnoza.network.ui.CustomLongToast;
import com.talnoza.network.util.AESCrypto;
import com.talnoza.network.util.Requests;
import com.talnoza.network.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class UPayActivity extends BaseActivity {
    /**
     * Taken from the "uAddress" extra in onCreate. The same value feeds both the address text view
     * and the QR encoder.
     */
    private String USDT_ADDRESS = null;
    /**
     * 15 * 60 * 1000 = 900000 ms. Both the mm:ss display and the 3-second button rule in onTick
     * are measured against this total.
     */
    private static final long COUNTDOWN_DURATION = 15 * 60 * 1000; // 15分钟

    private TextView tvCountdown;
    private TextView tvAddress;
    private ImageView ivQRCode;
    private TextView price;
    private CountDownTimer countDownTimer;
    /**
     * Holds the last generated QR image as a field so that onRequestPermissionsResult can save the
     * same image once access is granted.
     */
    private Bitmap bitmap;
    Button btnCheckPayment;
    CustomLongToast customLongToast = new CustomLongToast();
    /**
     * Set only in showTimeoutDialog and never reset. Once true, it stops gallery saves and the
     * automatic query in onResume.
     */
    private boolean isTimeout = false;
    private final ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Sent with every order-result request made from queryOrder.
     */
    String orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_upay);
        final View rootView = findViewById(R.id.u_pay_root);
        // Pads the root by the system bar insets so that content drawn edge-to-edge stays clear of
        // the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom);
            return insets;
        });
        setLightStatus();

        // 设置 Toolbar
        Toolbar toolbar = findViewById(R.id.uPay_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // 初始化视图
        tvCountdown = findViewById(R.id.tv_countdown);
        tvAddress = findViewById(R.id.tv_address);
        ivQRCode = findViewById(R.id.iv_qrcode);
        price = findViewById(R.id.u_price);

        // None of the three extras is checked, so a missing one reaches the views as null.
        String uPrice = getIntent().getStringExtra("uPrice");
        String uAddress = getIntent().getStringExtra("uAddress");
        orderNumber = getIntent().getStringExtra("orderNumber");
        price.setText(uPrice);
        USDT_ADDRESS = uAddress;

        // 显示 USDT 地址
        tvAddress.setText(USDT_ADDRESS);

        // 设置倒计时
        startCountdown();

        // 生成二维码
        generateQRCode(USDT_ADDRESS);

        // 设置地址复制功能
        setupAddressCopy();
        
        // 初始化查询支付按钮
        btnCheckPayment = findViewById(R.id.btn_check_payment);
        // onTick makes this button visible once 3 seconds of the countdown have passed. Each press
        // opens the paid/unpaid confirmation dialog.
        btnCheckPayment.setOnClickListener(v -> queryOrder());
    }

    private void generateQRCode(String data) {
        try {
            // 根据屏幕大小设置二维码大小（例如：屏幕宽度的 3/4）
            int size = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 3 / 4;
            BitMatrix bitMatrix = new MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, size, size);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
            ivQRCode.setImageBitmap(bitmap);

            // 添加点击事件
            ivQRCode.setOnClickListener(v -> showFullSizeQRCode(bitmap));
        } catch (WriterException e) {
            e.printStackTrace();
            customLongToast.show(this, "二维码生成失败");
        }
    }

    private void startCountdown() {
        // Ticks every 1000 ms. Example: 754000 ms left gives 754 s, which is 12 minutes and 34
        // seconds, shown as 12:34.
        countDownTimer = new CountDownTimer(COUNTDOWN_DURATION, 1000) {
            public void onTick(long millisUntilFinished) {
                long minutes = (millisUntilFinished / 1000) / 60;
                long seconds = (millisUntilFinished / 1000) % 60;
                tvCountdown.setText(String.format("剩余时间: %02d:%02d", minutes, seconds));
                // 倒计时开始3秒后显示查询支付按钮
                if (COUNTDOWN_DURATION - millisUntilFinished >= 3000) {
                    btnCheckPayment.setVisibility(View.VISIBLE);
                }
            }

            public void onFinish() {
                // Both text views get the timeout message, so a later long-press copy returns this
                // message rather than the address.
                tvCountdown.setText("支付超时，请重新下单");
                tvAddress.setText("支付超时，请重新下单");
                showTimeoutDialog();
            }
        }.start();
    }

    private void setupAddressCopy() {
        tvAddress.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The value is read from the view rather than from USDT_ADDRESS, so after a
                // timeout or an amount mismatch it copies whatever message replaced the address.
                String addressToCopy = tvAddress.getText().toString(); // 从 TextView 中获取最新的地址
                copyToClipboard(addressToCopy);
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("USDT Address", text);
        clipboard.setPrimaryClip(clip);
        customLongToast.show(this, "地址已复制到剪贴板");
    }

    private void showTimeoutDialog() {
        // The flag is set before the dialog appears, so onResume and saveQRCodeToGallery already
        // see the timeout while the dialog is open.
        isTimeout = true;  // 设置超时标志
        ivQRCode.setImageBitmap(null);
        // The only button finishes the activity, so the user has to start a new order.
        Utils.INSTANCE.showDialog(UPayActivity.this, "支付超时", "请返回重新下单", "知道了", v -> {
            finish();
        });
    }

    private void showFullSizeQRCode(Bitmap bitmap) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_qrcode);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            // A full-screen window with a transparent background and 0.8 dim makes the enlarged
            // code float over a darkened screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.setDimAmount(0.8f);
        }

        ImageView fullSizeQRCode = dialog.findViewById(R.id.iv_full_qrcode);
        fullSizeQRCode.setImageBitmap(bitmap);

        ImageView closeButton = dialog.findViewById(R.id.tv_close);
        closeButton.setOnClickListener(v -> dialog.dismiss());

        // 添加长按保存功能
        fullSizeQRCode.setOnLongClickListener(v -> {
            // Below API 29, writing to shared Pictures needs WRITE_EXTERNAL_STORAGE. Without it,
            // the permission is requested with code 100 and this press ends;
            // onRequestPermissionsResult retries the save once access is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Android 9.0 及以下，需要检查存储权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    return true;
                }
            }
            saveQRCodeToGallery(bitmap);
            return true;
        });

        dialog.show();
    }

    // 添加保存二维码到相册的方法
    private void saveQRCodeToGallery(Bitmap bitmap) {
        // 检查是否超时
        if (isTimeout) {
            // The flag is checked here, so every path that saves, including the permission
            // callback, refuses once the countdown has ended.
            customLongToast.show(this, "二维码已过期，请重新生成");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 及以上使用 MediaStore
            saveToMediaStore(bitmap);
        } else {
            // Android 9 及以下使用传统方式
            saveToExternalStorage(bitmap);
        }
    }

    // Android 10+ 使用的保存方法
    private void saveToMediaStore(Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each save a distinct name. RELATIVE_PATH places the file
        // under Pictures/USDT_QRCodes.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "USDT_QRCode_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/USDT_QRCodes");

        ContentResolver resolver = getContentResolver();
        // insert can return null; in that case nothing is written and neither toast is shown.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try {
            if (uri != null) {
                try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                    // PNG is lossless, so the quality value 100 has no effect on the output. The
                    // try-with-resources block closes the stream after writing.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    showSaveSuccessToast();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showSaveFailedToast();
        }
    }

    // Android 9 及以下使用的保存方法
    private void saveToExternalStorage(Bitmap bitmap) {
        // Builds the same Pictures/USDT_QRCodes location as a plain file path for older systems.
        String savedImagePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();

        File dir = new File(savedImagePath + "/USDT_QRCodes");
        if (!dir.exists()) {
            // If the directory still does not exist, the FileOutputStream below throws and the
            // failure toast is shown.
            dir.mkdirs();
        }

        String fileName = "USDT_QRCode_" + System.currentTimeMillis() + ".png";
        File imageFile = new File(dir, fileName);

        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            showSaveSuccessToast();

            // 通知媒体库更新
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(imageFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            showSaveFailedToast();
        }
    }

    private void showSaveSuccessToast() {
        customLongToast.show(this, "二维码已保存至相册");
    }

    private void showSaveFailedToast() {
        customLongToast.show(this, "保存失败，请检查存储权限");
    }

    private void queryOrder() {
        Utils utils = Utils.INSTANCE;
        // The first button ("未支付") does nothing. The second ("已支付") requests the order result for
        // orderNumber and hands the raw response string to the callback.
        utils.showDialog(this,
                "支付订单",
                "是否完成支付?",
                "未支付","已支付",
                v -> {},
                v -> Requests.INSTANCE.getOrderResult(this, orderNumber, response -> {
                // 解析响应数据
                try {
                    // Expects JSON whose "data" field is an encrypted string. The value decrypted
                    // by AESCrypto is cast to JSONObject. Any parse, cast or missing-key failure
                    // goes to the catch, which only logs, so the user sees nothing.
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("data");
                    JSONObject orderObject = (JSONObject) AESCrypto.decrypt(result);
                    int orderStatus = orderObject.getInt("order_status");
                    // Status 2 means paid, 1 means not yet confirmed, and 5 means the amount paid
                    // did not match the order. Any other status shows nothing.
                    if (orderStatus == 2) {
                        utils.showDialog(this,
                                "购买成功",
                                "您购买的会员已到账，快去享受自由的互联网吧！",
                                "知道了",
                                v1 -> {
                                    // 跳转到主界面
                                    Intent intent = new Intent(this, MainActivity.class);
                                    // 清除其上的界面并复用已有的主界面
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // CLEAR_TOP with SINGLE_TOP removes the activities above an
                                    // existing MainActivity and delivers the intent to that
                                    // instance instead of creating a new one.
                                    startActivity(intent);
                                });
                    } else if (orderStatus == 1) {
                        // A two-button dialog: the first opens online support, the second only
                        // closes it.
                        utils.showDialog(this,
                                "正在查询",
                                "购买后到账可能存在1-2分钟的延迟；\n请检查支付金额是否一致；\n如果支付遇到问题请联系在线客服；",
                                "联系客服",
                                "知道了",
                                v1 -> {
                                    openOnlineActivity();
                                },
                                v1 -> {});
                    } else if (orderStatus == 5) {
                        // Cancelling first means onFinish never runs, so isTimeout stays false.
                        // The views and the QR image are cleared here instead.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        tvCountdown.setText("付款与订单金额不符");
                        tvAddress.setText("付款与订单金额不符");
                        ivQRCode.setImageBitmap(null);
                        utils.showDialog(this,
                                "金额不符",
                                "付款与订单金额不符，请联系在线客服进行处理；\n如果客服页面打开失败，请更换网络或连接VPN后再次尝试；\n我们将竭诚为您服务；",
                                "联系客服",
                                v1 -> {
                                    openOnlineActivity();
                                    // Finishing right after opening support means going back from
                                    // OnlineActivity skips this payment screen.
                                    finish();
                                });
                    }
                } catch (Exception e) {
                    Log.d("com.talnoza.network", "查询订单报错: " + e.getMessage());
                    customLongToast.show(this, "查询失败，请重试");
                }
            }));

    }
    // 确保在 Activity 销毁时停止倒计时
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from updating views or showing a dialog after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Lets onResume tell the resume that follows onCreate apart from a later return to this
     * screen.
     */
    private boolean isFirstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Skipping the first resume means the confirm dialog appears only when the user comes back
        // to the screen, and never after the timeout.
        if (!isFirstResume && !isTimeout) { // 检查是否未超时
            queryOrder();
        }
        isFirstResume = false; // 标记已经不是第一次resume
    }

    // 处理权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches the request made in showFullSizeQRCode.
        if (requestCode == 100) {
            // An empty grantResults array, from an interrupted request, is treated the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被授予，保存二维码
                saveQRCodeToGallery(bitmap);
            } else {
                customLongToast.show(this, "需要存储权限才能保存二维码");
            }
        }
    }
    
    // 打开在线客服活动
    private void openOnlineActivity() {
        Intent intent = new Intent(this, OnlineActivity.class);
        startActivity(intent);
    }
}
