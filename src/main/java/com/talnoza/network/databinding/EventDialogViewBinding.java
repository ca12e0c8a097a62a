/*
 * Binds the event_dialog_view layout, rooted in a LinearLayout, to two buttons, a check box and
 * two text views. inflate inflates the layout and passes its root to bind, which can also be
 * called directly on an existing root. bind searches the five IDs in a fixed order and returns an
 * instance only when each is found. Otherwise it throws a NullPointerException that names the
 * first missing ID.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

@SuppressWarnings("ALL")
public final class EventDialogViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnLeft;

    @NonNull
    public final Button btnRight;

    /**
     * Assigned from the view under cb_no_more_today; a view there that is not a CheckBox throws
     * ClassCastException in bind.
     */
    @NonNull
    public final CheckBox cbNoMoreToday;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView title;

    /**
     * Reachable only from bind, so callers cannot build an instance with absent views.
     */
    private EventDialogViewBinding(@NonNull LinearLayout rootView, @NonNull Button btnLeft,
                                   @NonNull Button btnRight, @NonNull CheckBox cbNoMoreToday,
                                   @NonNull TextView content, @NonNull TextView title) {
        this.rootView = rootView;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.cbNoMoreToday = cbNoMoreToday;
        this.content = content;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EventDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventDialogViewBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout root, not parent, is returned because attachToRoot is false; parent still
        // shapes the root's layout parameters.
        View root = inflater.inflate(R.layout.event_dialog_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventDialogViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Order matters only for which ID is reported. With btn_left, btn_right and
        // cb_no_more_today found but content absent, id holds R.id.content at the break, and the
        // error names it.
        missingId: {
            id = R.id.btn_left;
            Button btnLeft = ViewBindings.findChildViewById(rootView, id);
            if (btnLeft == null) {
                break missingId;
            }

            id = R.id.btn_right;
            Button btnRight = ViewBindings.findChildViewById(rootView, id);
            if (btnRight == null) {
                break missingId;
            }

            id = R.id.cb_no_more_today;
            CheckBox cbNoMoreToday = ViewBindings.findChildViewById(rootView, id);
            if (cbNoMoreToday == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new EventDialogViewBinding((LinearLayout) rootView, btnLeft, btnRight, cbNoMoreToday,
                    content, title);
        }
        // Only a break reaches here, and every break follows an assignment to id, so id is always
        // set.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
