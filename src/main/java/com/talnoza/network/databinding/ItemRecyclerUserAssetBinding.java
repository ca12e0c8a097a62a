/*
 * Binds one item_recycler_user_asset row, giving typed access to two text views and the
 * layout_remove container. The inflate overloads end in bind, which looks up asset_name,
 * asset_properties and layout_remove in that order. It returns a binding only if all three are
 * present and otherwise throws, naming the first id it could not find.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class ItemRecyclerUserAssetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView assetName;

    @NonNull
    public final TextView assetProperties;

    @NonNull
    public final LinearLayout layoutRemove;

    private ItemRecyclerUserAssetBinding(@NonNull LinearLayout rootView,
            @NonNull TextView assetName, @NonNull TextView assetProperties,
            @NonNull LinearLayout layoutRemove) {
        this.rootView = rootView;
        this.assetName = assetName;
        this.assetProperties = assetProperties;
        this.layoutRemove = layoutRemove;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecyclerUserAssetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecyclerUserAssetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView lets parent supply layout params while the
        // row is returned. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.item_recycler_user_asset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecyclerUserAssetBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // id is set before each search, so when a null result leaves the block it still names the
        // missing view. For example, a missing asset_properties stops the search before
        // layout_remove is ever looked up.
        missingId: {
            id = R.id.asset_name;
            TextView assetName = ViewBindings.findChildViewById(rootView, id);
            if (assetName == null) {
                break missingId;
            }

            id = R.id.asset_properties;
            TextView assetProperties = ViewBindings.findChildViewById(rootView, id);
            if (assetProperties == null) {
                break missingId;
            }

            id = R.id.layout_remove;
            LinearLayout layoutRemove = ViewBindings.findChildViewById(rootView, id);
            if (layoutRemove == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemRecyclerUserAssetBinding((LinearLayout) rootView, assetName,
                    assetProperties, layoutRemove);
        }
        // The full package:type/entry name is placed in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
