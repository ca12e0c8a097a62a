/*
 * Binds the dialog_view layout, rooted in a LinearLayout, to two buttons and two text views.
 * Callers get an instance either from inflate, which inflates the layout and may add it to a
 * parent, or from bind on an existing root. bind checks the four IDs in order and constructs the
 * binding only when each is found. The first absent ID is named in a NullPointerException.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

@SuppressWarnings("ALL")
public final class DialogViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnLeft;

    @NonNull
    public final Button btnRight;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView title;

    /**
     * Private; bind is the sole caller and has already verified that each view is present.
     */
    private DialogViewBinding(@NonNull LinearLayout rootView, @NonNull Button btnLeft,
                              @NonNull Button btnRight, @NonNull TextView content, @NonNull TextView title) {
        this.rootView = rootView;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.content = content;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogViewBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout root itself rather than
        // parent. The explicit addView then attaches it when asked, and needs parent to be
        // non-null.
        View root = inflater.inflate(R.layout.dialog_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is overwritten before each lookup, so after a break it identifies the failing view.
        // With btn_left and btn_right found and content missing, the thrown message names content,
        // and title is never searched.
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

            return new DialogViewBinding((LinearLayout) rootView, btnLeft, btnRight, content, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
