/*
 * Binds the item_recycler_footer layout. Its root is exposed both through getRoot and as itemBg,
 * next to the nested layoutEdit container. The inflate overloads end in bind, which returns a
 * binding only when layout_edit is found under the root and otherwise throws with that id's
 * resource name.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class ItemRecyclerFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the same LinearLayout as rootView, because bind assigns the root itself here.
     */
    @NonNull
    public final LinearLayout itemBg;

    @NonNull
    public final LinearLayout layoutEdit;

    private ItemRecyclerFooterBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout itemBg, @NonNull LinearLayout layoutEdit) {
        this.rootView = rootView;
        this.itemBg = itemBg;
        this.layoutEdit = layoutEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated unattached so that parent supplies its layout params while the row,
        // not the parent, is returned. A true attachToParent with a null parent fails in addView.
        View root = inflater.inflate(R.layout.item_recycler_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecyclerFooterBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            // This is the root view itself, not a looked-up child, so it needs no missing-id
            // check.
            LinearLayout itemBg = (LinearLayout) rootView;

            id = R.id.layout_edit;
            LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
            if (layoutEdit == null) {
                break missingId;
            }

            return new ItemRecyclerFooterBinding((LinearLayout) rootView, itemBg, layoutEdit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
