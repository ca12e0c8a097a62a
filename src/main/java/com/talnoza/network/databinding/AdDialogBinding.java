/*
 * Binds the ad_dialog layout, whose root is a ConstraintLayout, to a single typed ImageView field.
 * inflate builds the view tree and passes its root to bind, which looks up the one child and
 * either wraps both in an instance or throws naming the missing ID.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

/**
 * 推广二维码
 */
@SuppressWarnings("ALL")
public final class AdDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView qrSaveImg;

    private AdDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView qrSaveImg) {
        this.rootView = rootView;
        this.qrSaveImg = qrSaveImg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // parent only supplies layout parameters here. When attachToParent is true the root is
        // added by addView, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.ad_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // With a single lookup, a break always means qr_save_img was absent, and id still holds
        // its ID.
        missingId: {
            id = R.id.qr_save_img;
            ImageView qrSaveImg = ViewBindings.findChildViewById(rootView, id);
            if (qrSaveImg == null) {
                break missingId;
            }

            // The root is cast, not searched for, so a root of another type throws
            // ClassCastException.
            return new AdDialogBinding((ConstraintLayout) rootView, qrSaveImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
