/*
 * Binds the layout_share layout and exposes the myshare FrameLayout and the shareback ImageView
 * found under its LinearLayout root. The inflate overloads end in bind, which searches for myshare
 * and then shareback. It builds a binding only if both exist and otherwise throws, naming the
 * first id that was absent.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class LayoutShareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout myshare;

    @NonNull
    public final ImageView shareback;

    private LayoutShareBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout myshare,
            @NonNull ImageView shareback) {
        this.rootView = rootView;
        this.myshare = myshare;
        this.shareback = shareback;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that parent supplies layout params while the inflated root
        // goes to bind; attachToParent true with a null parent fails in addView.
        View root = inflater.inflate(R.layout.layout_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutShareBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // id is written before each search, so a null result leaves it holding the missing view's
        // id. If myshare is absent, shareback is never looked up.
        missingId: {
            id = R.id.myshare;
            FrameLayout myshare = ViewBindings.findChildViewById(rootView, id);
            if (myshare == null) {
                break missingId;
            }

            id = R.id.shareback;
            ImageView shareback = ViewBindings.findChildViewById(rootView, id);
            if (shareback == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            return new LayoutShareBinding((LinearLayout) rootView, myshare, shareback);
        }
        // getResourceName gives the full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
