/*
 * Shows a two-button dialog whose title, body and button labels can be set before or after it is
 * created. Each setter stores its value in a field and, once onCreate has looked up the views,
 * also pushes it to the view; onCreate then replays the stored values, so calls made before show()
 * are not lost. A button click runs the caller's optional listener and then dismisses the dialog,
 * and onStart widens the window to 85% of the screen width each time the dialog starts.
 */
package com.talnoza.network.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talnoza.network.R;

public class CustomDialog extends Dialog {

    /**
     * These view references stay null until onCreate runs; the setters test them for null to tell
     * whether the layout exists yet.
     */
    private TextView titleTextView;
    private TextView contentTextView;
    private Button leftButton;
    private Button rightButton;

    /**
     * Pending values kept for onCreate to apply; after that they also hold the latest values the
     * caller set.
     */
    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;
    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view);

        // Looked up after setContentView; each id must exist in dialog_view, or the
        // setOnClickListener calls below throw NullPointerException.
        titleTextView = findViewById(R.id.title);
        contentTextView = findViewById(R.id.content);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);

        // 设置点击监听器
        leftButton.setOnClickListener(v -> {
            // The listener runs before dismiss, so it still sees the dialog showing; with a null
            // listener the button only closes the dialog.
            if (leftButtonClickListener != null) {
                leftButtonClickListener.onClick(v);
            }
            dismiss();
        });

        rightButton.setOnClickListener(v -> {
            if (rightButtonClickListener != null) {
                rightButtonClickListener.onClick(v);
            }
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
            // Null hides the button with GONE, which also frees its space and gives a one-button
            // dialog; an empty string instead shows a blank button.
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
        // Plain wrapper over show(), with no once-a-day check.
        show();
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
            // Example: a 1080-pixel-wide screen gives (int)(1080 * 0.85f) = 918 pixels; the cast
            // truncates toward zero.
            params.width = (int) (width * 0.85f);
            window.setAttributes(params);
        }
    }
}
