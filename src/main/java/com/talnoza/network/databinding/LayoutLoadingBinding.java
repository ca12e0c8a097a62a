/*
 * Binds the layout_loading layout, exposing a FrameLayout, an ImageView and a TextView found under
 * its LinearLayout root. The inflate overloads end in bind, which looks up loading, loadingImg and
 * remain in that order. It throws on the first one absent, so a returned binding always holds all
 * three views.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class LayoutLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout loading;

    @NonNull
    public final ImageView loadingImg;

    @NonNull
    public final TextView remain;

    private LayoutLoadingBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout loading,
            @NonNull ImageView loadingImg, @NonNull TextView remain) {
        this.rootView = rootView;
        this.loading = loading;
        this.loadingImg = loadingImg;
        this.remain = remain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that parent supplies layout params while the inflated view
        // is what bind receives. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.layout_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoadingBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each id is stored before its search, so a miss exits with that id still set. For
        // example, a missing loadingImg is reported and remain is never searched for.
        missingId: {
            id = R.id.loading;
            // The result is cast to the variable's type, so a loading element that is not a
            // FrameLayout throws ClassCastException instead of returning null.
            FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.loadingImg;
            ImageView loadingImg = ViewBindings.findChildViewById(rootView, id);
            if (loadingImg == null) {
                break missingId;
            }

            id = R.id.remain;
            TextView remain = ViewBindings.findChildViewById(rootView, id);
            if (remain == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            return new LayoutLoadingBinding((LinearLayout) rootView, loading, loadingImg, remain);
        }
        // The missing id is turned into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
