/*
 * Binds the layout_main layout, whose root is a DrawerLayout exposed both through getRoot and as
 * drawer. No children are looked up, so bind only checks for null and casts the root.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.talnoza.network.R;

public final class LayoutMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    /**
     * The same object as rootView, because bind assigns the root to both fields.
     */
    @NonNull
    public final DrawerLayout drawer;

    private LayoutMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawer) {
        this.rootView = rootView;
        this.drawer = drawer;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that parent supplies layout params; attachToParent true requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.layout_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMainBinding bind(@NonNull View rootView) {
        // Catches a null rootView despite the @NonNull annotation and throws
        // NullPointerException("rootView").
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a DrawerLayout, or this cast throws ClassCastException.
        DrawerLayout drawer = (DrawerLayout) rootView;

        return new LayoutMainBinding((DrawerLayout) rootView, drawer);
    }
}
