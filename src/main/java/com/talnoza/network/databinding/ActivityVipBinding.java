/*
 * Binds the views of the activity_vip layout to typed fields so callers reach them without
 * repeated lookups. A caller either inflates the layout through inflate, which hands the new root
 * to bind, or passes an already inflated root straight to bind. bind resolves nine child views in
 * a fixed order and builds the instance only when all are found. Otherwise it throws, naming the
 * first ID that was absent. All fields are final and set once in the private constructor, so an
 * instance can only come from bind.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

/**
 * Vip页
 */
@SuppressWarnings("ALL")
public final class ActivityVipBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot. It is the same object as vipViewRoot, since bind
     * passes the one root view for both arguments.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout goldVip;

    @NonNull
    public final TextView goldVipTv;

    @NonNull
    public final TextView purchaseEventTv;

    @NonNull
    public final CardView purchaseTopEventLayout;

    @NonNull
    public final RecyclerView recyclerviewVip;

    @NonNull
    public final LinearLayout superVip;

    @NonNull
    public final TextView superVipTv;

    @NonNull
    public final TextView vipTipTv;

    @NonNull
    public final Toolbar vipToolbar;

    /**
     * Not looked up by ID: bind casts the root view itself into this field.
     */
    @NonNull
    public final LinearLayout vipViewRoot;

    /**
     * Private so that every instance comes from bind, which has already checked that no argument
     * is null.
     */
    private ActivityVipBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout goldVip,
                               @NonNull TextView goldVipTv, @NonNull TextView purchaseEventTv,
                               @NonNull CardView purchaseTopEventLayout, @NonNull RecyclerView recyclerviewVip,
                               @NonNull LinearLayout superVip, @NonNull TextView superVipTv, @NonNull TextView vipTipTv,
                               @NonNull Toolbar vipToolbar, @NonNull LinearLayout vipViewRoot) {
        this.rootView = rootView;
        this.goldVip = goldVip;
        this.goldVipTv = goldVipTv;
        this.purchaseEventTv = purchaseEventTv;
        this.purchaseTopEventLayout = purchaseTopEventLayout;
        this.recyclerviewVip = recyclerviewVip;
        this.superVip = superVip;
        this.superVipTv = superVipTv;
        this.vipTipTv = vipTipTv;
        this.vipToolbar = vipToolbar;
        this.vipViewRoot = vipViewRoot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build the root's layout parameters
        // from, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root.
        // Attachment is left false here and done by addView below, so attachToParent set to true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVipBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores the ID in id before the lookup, so when a lookup returns null and
        // breaks out of the block, id names exactly that first missing view. For example, if
        // gold_vip and gold_vip_tv are found but purchase_event_tv is not, the break at that check
        // leaves id equal to R.id.purchase_event_tv, and the later lookups are never made.
        missingId: {
            id = R.id.gold_vip;
            LinearLayout goldVip = ViewBindings.findChildViewById(rootView, id);
            if (goldVip == null) {
                break missingId;
            }

            id = R.id.gold_vip_tv;
            TextView goldVipTv = ViewBindings.findChildViewById(rootView, id);
            if (goldVipTv == null) {
                break missingId;
            }

            id = R.id.purchase_event_tv;
            TextView purchaseEventTv = ViewBindings.findChildViewById(rootView, id);
            if (purchaseEventTv == null) {
                break missingId;
            }

            id = R.id.purchase_top_event_layout;
            CardView purchaseTopEventLayout = ViewBindings.findChildViewById(rootView, id);
            if (purchaseTopEventLayout == null) {
                break missingId;
            }

            id = R.id.recyclerview_vip;
            RecyclerView recyclerviewVip = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewVip == null) {
                break missingId;
            }

            id = R.id.super_vip;
            LinearLayout superVip = ViewBindings.findChildViewById(rootView, id);
            if (superVip == null) {
                break missingId;
            }

            id = R.id.super_vip_tv;
            TextView superVipTv = ViewBindings.findChildViewById(rootView, id);
            if (superVipTv == null) {
                break missingId;
            }

            id = R.id.vip_tip_tv;
            TextView vipTipTv = ViewBindings.findChildViewById(rootView, id);
            if (vipTipTv == null) {
                break missingId;
            }

            id = R.id.vip_toolbar;
            Toolbar vipToolbar = ViewBindings.findChildViewById(rootView, id);
            if (vipToolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            LinearLayout vipViewRoot = (LinearLayout) rootView;

            return new ActivityVipBinding((LinearLayout) rootView, goldVip, goldVipTv, purchaseEventTv,
                    purchaseTopEventLayout, recyclerviewVip, superVip, superVipTv, vipTipTv, vipToolbar,
                    vipViewRoot);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
