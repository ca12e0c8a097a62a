/*
 * Binds the bottom_navigate_layout layout, rooted in a RelativeLayout, to its one RecyclerView
 * field. Callers inflate it, optionally into a parent, or bind an existing root. Either path ends
 * in bind, which finds the RecyclerView under the root or throws an exception naming the missing
 * ID.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

/**
 * 底部菜单
 */
@SuppressWarnings("ALL")
public final class BottomNavigateLayoutBinding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as RelativeLayout rather than View.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView recyclerviewUrl;

    private BottomNavigateLayoutBinding(@NonNull RelativeLayout rootView,
                                        @NonNull RecyclerView recyclerviewUrl) {
        this.rootView = rootView;
        this.recyclerviewUrl = recyclerviewUrl;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomNavigateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomNavigateLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_navigate_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomNavigateLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.recyclerview_url;
            // The search covers views below rootView, not rootView itself, so the RecyclerView
            // must be a descendant of the root.
            RecyclerView recyclerviewUrl = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewUrl == null) {
                break missingId;
            }

            return new BottomNavigateLayoutBinding((RelativeLayout) rootView, recyclerviewUrl);
        }
        // id still holds R.id.recyclerview_url, the only lookup, so the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
