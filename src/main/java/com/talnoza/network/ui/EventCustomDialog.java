/*
 * Shows a two-button dialog with a "no more today" check box, and suppresses itself for the rest
 * of the local day once the user ticks it. A button click runs the optional listener, then stores
 * today's date in a private preferences file if the box is ticked, then dismisses. showDialog
 * compares that stored date with today's date string and calls show() only when they differ, so
 * calling show() directly skips the check. Setters store values and apply them to the views once
 * onCreate has found them, and onStart sets the width to 85% of the screen.
 */
package com.talnoza.network.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnoza.network.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventCustomDialog extends Dialog {

    private TextView titleTextView;
    private TextView contentTextView;
    private Button leftButton;
    private Button rightButton;
    private CheckBox noMoreTodayCheckBox;

    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;
    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;

    /**
     * Opened in the constructor, so the date check in showDialog works before onCreate has ever
     * run.
     */
    private SharedPreferences preferences;

    public EventCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        preferences = context.getSharedPreferences("event_dialog_prefs", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_dialog_view);

        titleTextView = findViewById(R.id.title);
        contentTextView = findViewById(R.id.content);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        // If this lookup returns null, saveCheckBoxState simply records nothing.
        noMoreTodayCheckBox = findViewById(R.id.cb_no_more_today);

        // 设置点击监听器
        leftButton.setOnClickListener(v -> {
            if (leftButtonClickListener != null) {
                leftButtonClickListener.onClick(v);
            }
            // Saved after the listener and before dismiss, on either button; an unticked box
            // leaves any date already stored in place.
            saveCheckBoxState();
            dismiss();
        });

        rightButton.setOnClickListener(v -> {
            if (rightButtonClickListener != null) {
                rightButtonClickListener.onClick(v);
            }
            saveCheckBoxState();
            dismiss();
        });

        // 设置初始值
        setTitle(title);
        setContent(content);
        setLeftButtonText(leftButtonText);
        setRightButtonText(rightButtonText);
    }

    // 设置标题
    public void setTitle(String title) {
        this.title = title;
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    // 设置内容文本
    public void setContent(String content) {
        this.content = content;
        if (contentTextView != null) {
            contentTextView.setText(content);
        }
    }

    // 设置左按钮文本（为null时隐藏按钮）
    public void setLeftButtonText(String text) {
        this.leftButtonText = text;
        if (leftButton != null) {
            // Null hides the button with GONE, which also frees its space; an empty string shows a
            // blank button.
            if (text == null) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(text);
            }
        }
    }

    // 设置右按钮文本（为null时隐藏按钮）
    public void setRightButtonText(String text) {
        this.rightButtonText = text;
        if (rightButton != null) {
            if (text == null) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(text);
            }
        }
    }

    // 设置左按钮点击监听器
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        this.leftButtonClickListener = listener;
    }

    // 设置右按钮点击监听器
    public void setRightButtonClickListener(View.OnClickListener listener) {
        this.rightButtonClickListener = listener;
    }

    // 显示Dialog
    public void showDialog() {
        // Only this method honours the daily opt-out; it reads the preferences on every call.
        if (!isNoMoreToday()) {
            show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // 获取屏幕宽度并设置为85%
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: a 720-pixel-wide screen gives (int)(720 * 0.85f) = 612 pixels.
            params.width = (int) (width * 0.85f);
            window.setAttributes(params);
        }
    }

    // 保存复选框状态
    private void saveCheckBoxState() {
        if (noMoreTodayCheckBox != null && noMoreTodayCheckBox.isChecked()) {
            String todayDate = getTodayString();
            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // showDialog call later the same day already sees the date.
            preferences.edit().putString("no_more_date", todayDate).apply();
        }
    }

    // 检查今天是否不再显示
    private boolean isNoMoreToday() {
        // With nothing saved, the default can never match a yyyy-MM-dd string, so the dialog
        // shows.
        String savedDate = preferences.getString("no_more_date", "");
        String todayDate = getTodayString();
        // Matching is by calendar day in the device's time zone, so the suppression ends at local
        // midnight, not 24 hours after the click.
        return todayDate.equals(savedDate);
    }

    // 获取今天的日期字符串
    private String getTodayString() {
        // Saving and checking both use this same pattern, so the two strings are equal only on the
        // same local day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date());
    }
}
