/*
 * Binds one item_recycler_main row: a card, an info container, four action containers and five
 * text views, plus the root exposed again as itemBg. The inflate overloads end in bind, which
 * resolves the ten required children in a fixed order. bind returns a binding only if every one is
 * present; the first absent child stops the search and is reported by resource name. After that
 * the row's views are reached through final fields, with no further lookups.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class ItemRecyclerMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final LinearLayout infoContainer;

    /**
     * Holds the same LinearLayout as rootView. Changes made through itemBg, such as a background,
     * apply to the whole row.
     */
    @NonNull
    public final LinearLayout itemBg;

    @NonNull
    public final LinearLayout layoutEdit;

    @NonNull
    public final LinearLayout layoutIndicator;

    @NonNull
    public final LinearLayout layoutRemove;

    @NonNull
    public final LinearLayout layoutShare;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvStatistics;

    @NonNull
    public final TextView tvSubscription;

    @NonNull
    public final TextView tvTestResult;

    @NonNull
    public final TextView tvType;

    private ItemRecyclerMainBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
            @NonNull LinearLayout infoContainer, @NonNull LinearLayout itemBg,
            @NonNull LinearLayout layoutEdit, @NonNull LinearLayout layoutIndicator,
            @NonNull LinearLayout layoutRemove, @NonNull LinearLayout layoutShare,
            @NonNull TextView tvName, @NonNull TextView tvStatistics,
            @NonNull TextView tvSubscription, @NonNull TextView tvTestResult,
            @NonNull TextView tvType) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.infoContainer = infoContainer;
        this.itemBg = itemBg;
        this.layoutEdit = layoutEdit;
        this.layoutIndicator = layoutIndicator;
        this.layoutRemove = layoutRemove;
        this.layoutShare = layoutShare;
        this.tvName = tvName;
        this.tvStatistics = tvStatistics;
        this.tvSubscription = tvSubscription;
        this.tvTestResult = tvTestResult;
        this.tvType = tvType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecyclerMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecyclerMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated without attaching so that parent supplies its layout params, and the
        // row is added by hand only when asked. This keeps the inflated root, not parent, as the
        // value passed to bind. attachToParent true with a null parent fails in addView.
        View root = inflater.inflate(R.layout.item_recycler_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecyclerMainBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups run card_view, info_container, layout_edit, layout_indicator, layout_remove,
        // layout_share, tv_name, tv_statistics, tv_subscription, tv_test_result, tv_type. For
        // example, if layout_remove and tv_type are both absent, id still holds layout_remove when
        // the block exits, so only that one is named.
        missingId: {
            id = R.id.card_view;
            // Each found child is cast to the type of its variable, so a child with the right id
            // but a different view class throws ClassCastException instead of returning null.
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.info_container;
            LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
            if (infoContainer == null) {
                break missingId;
            }

            // itemBg comes from the root itself, so it can never be missing and has no id to
            // record.
            LinearLayout itemBg = (LinearLayout) rootView;

            id = R.id.layout_edit;
            LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
            if (layoutEdit == null) {
                break missingId;
            }

            id = R.id.layout_indicator;
            LinearLayout layoutIndicator = ViewBindings.findChildViewById(rootView, id);
            if (layoutIndicator == null) {
                break missingId;
            }

            id = R.id.layout_remove;
            LinearLayout layoutRemove = ViewBindings.findChildViewById(rootView, id);
            if (layoutRemove == null) {
                break missingId;
            }

            id = R.id.layout_share;
            LinearLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
            if (layoutShare == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_statistics;
            TextView tvStatistics = ViewBindings.findChildViewById(rootView, id);
            if (tvStatistics == null) {
                break missingId;
            }

            id = R.id.tv_subscription;
            TextView tvSubscription = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscription == null) {
                break missingId;
            }

            id = R.id.tv_test_result;
            TextView tvTestResult = ViewBindings.findChildViewById(rootView, id);
            if (tvTestResult == null) {
                break missingId;
            }

            id = R.id.tv_type;
            TextView tvType = ViewBindings.findChildViewById(rootView, id);
            if (tvType == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemRecyclerMainBinding((LinearLayout) rootView, cardView, infoContainer,
                    itemBg, layoutEdit, layoutIndicator, layoutRemove, layoutShare, tvName,
                    tvStatistics, tvSubscription, tvTestResult, tvType);
        }
        // The message carries the full package:type/entry name of the first missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
