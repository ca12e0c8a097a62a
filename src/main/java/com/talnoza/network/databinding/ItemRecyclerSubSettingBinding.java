/*
 * Binds one item_recycler_sub_setting row and exposes its required views as final fields. These
 * are the containers chk_enable, info_container, layout_edit and layout_share, the card
 * item_cardview, and the text views tv_name and tv_url, plus the root again as itemBg. The inflate
 * overloads end in bind. bind checks the seven ids in turn and throws on the first one it cannot
 * find, so a binding always holds all its views.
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

public final class ItemRecyclerSubSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as a LinearLayout, so the layout's chk_enable element must be a LinearLayout or a
     * subclass of it. Any other class fails the cast in bind.
     */
    @NonNull
    public final LinearLayout chkEnable;

    @NonNull
    public final LinearLayout infoContainer;

    /**
     * The same object as rootView, assigned from the root in bind.
     */
    @NonNull
    public final LinearLayout itemBg;

    @NonNull
    public final CardView itemCardview;

    @NonNull
    public final LinearLayout layoutEdit;

    @NonNull
    public final LinearLayout layoutShare;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvUrl;

    private ItemRecyclerSubSettingBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout chkEnable, @NonNull LinearLayout infoContainer,
            @NonNull LinearLayout itemBg, @NonNull CardView itemCardview,
            @NonNull LinearLayout layoutEdit, @NonNull LinearLayout layoutShare,
            @NonNull TextView tvName, @NonNull TextView tvUrl) {
        this.rootView = rootView;
        this.chkEnable = chkEnable;
        this.infoContainer = infoContainer;
        this.itemBg = itemBg;
        this.itemCardview = itemCardview;
        this.layoutEdit = layoutEdit;
        this.layoutShare = layoutShare;
        this.tvName = tvName;
        this.tvUrl = tvUrl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecyclerSubSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecyclerSubSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that parent supplies its layout params while the
        // row is still returned. The row is added to parent only when attachToParent is true, and
        // then parent must not be null.
        View root = inflater.inflate(R.layout.item_recycler_sub_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecyclerSubSettingBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Every lookup records its id first, so breaking out on a null result leaves the id of the
        // view that was missing. Lookups after the first miss never run.
        missingId: {
            id = R.id.chk_enable;
            LinearLayout chkEnable = ViewBindings.findChildViewById(rootView, id);
            if (chkEnable == null) {
                break missingId;
            }

            id = R.id.info_container;
            LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
            if (infoContainer == null) {
                break missingId;
            }

            // Taken from the root rather than searched for, so no id is recorded and no miss is
            // possible.
            LinearLayout itemBg = (LinearLayout) rootView;

            id = R.id.item_cardview;
            CardView itemCardview = ViewBindings.findChildViewById(rootView, id);
            if (itemCardview == null) {
                break missingId;
            }

            id = R.id.layout_edit;
            LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
            if (layoutEdit == null) {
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

            id = R.id.tv_url;
            TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
            if (tvUrl == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemRecyclerSubSettingBinding((LinearLayout) rootView, chkEnable,
                    infoContainer, itemBg, itemCardview, layoutEdit, layoutShare, tvName, tvUrl);
        }
        // getResourceName turns the int id into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
