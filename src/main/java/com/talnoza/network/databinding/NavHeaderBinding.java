/*
 * Binds the nav_header layout, which exposes no child views, so the binding carries only its
 * LinearLayout root. The inflate overloads end in bind, which checks for null and casts the root.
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

public final class NavHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private NavHeaderBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that parent supplies layout params; when attachToParent is true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.nav_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavHeaderBinding bind(@NonNull View rootView) {
        // A null rootView is rejected with NullPointerException("rootView") despite the @NonNull
        // annotation.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new NavHeaderBinding((LinearLayout) rootView);
    }
}
