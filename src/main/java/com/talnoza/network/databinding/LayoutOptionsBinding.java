/*
 * Binds the layout_options layout, which exposes no child views, so the binding holds only its
 * LinearLayout root. The inflate overloads end in bind, which checks the root for null and casts
 * it.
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

public final class LayoutOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private LayoutOptionsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that parent supplies layout params while the root is returned. It
        // is added to parent only when asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.layout_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOptionsBinding bind(@NonNull View rootView) {
        // A null rootView is rejected here even though the parameter is annotated @NonNull.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new LayoutOptionsBinding((LinearLayout) rootView);
    }
}
