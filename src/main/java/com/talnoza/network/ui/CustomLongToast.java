/*
 * Shows one message at a time in a custom toast view. Each show cancels any toast still on screen,
 * builds a new one with long duration and schedules a cancel 3.5 seconds later on a Handler tied
 * to the thread that created this object.
 */
package com.talnoza.network.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.network.R;

public class CustomLongToast {
    private Toast toast;
    /**
     * The no-argument Handler binds to the creating thread's Looper, so the object must be
     * constructed on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }
    };

    public void show(Context context, String message) {
        if (toast != null) {
            toast.cancel();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_toast_view, null);

        TextView messageTextView = view.findViewById(R.id.message_text_view);
        messageTextView.setText(message);

        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);

        // Removing the earlier pending cancel keeps an old timer from closing the new toast early;
        // each show restarts the 3.5-second window.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3500); // 延迟3.5秒关闭吐司
        toast.show();
    }

    private void hideToast() {
        handler.removeCallbacks(hideRunnable);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
