/*
 * View binding for the activity_logcat layout. Both inflate overloads build the view tree and end
 * in bind, which wraps the root, and getRoot returns it. bind casts the root to LinearLayout, so a
 * layout whose root is anything else throws ClassCastException.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talnoza.network.R;

/**
 * Binding for a layout with no child views bound, only its LinearLayout root.
 */
public final class ActivityLogcatBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityLogcatBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLogcatBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the root element get no LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLogcatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent gives layout params; attachment happens only through the flag below.
        View root = inflater.inflate(R.layout.activity_logcat, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this line throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLogcatBinding bind(@NonNull View rootView) {
        // This check catches null from Java callers, who can ignore the @NonNull annotation.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityLogcatBinding((LinearLayout) rootView);
    }
}
