/*
 * Binds the dialog_qrcode layout, rooted in a FrameLayout, to two typed ImageView fields. inflate
 * creates the tree and calls bind, which looks up iv_full_qrcode and then tv_close, in that order.
 * It builds the instance only when both exist. A missing view ends in a NullPointerException
 * naming its resource.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

/**
 * 二维码弹窗
 */
@SuppressWarnings("ALL")
public final class DialogQrcodeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivFullQrcode;

    /**
     * bind assigns whatever view the layout holds under tv_close to this ImageView field, so any
     * other view type there raises ClassCastException.
     */
    @NonNull
    public final ImageView tvClose;

    private DialogQrcodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFullQrcode,
                                @NonNull ImageView tvClose) {
        this.rootView = rootView;
        this.ivFullQrcode = ivFullQrcode;
        this.tvClose = tvClose;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent argument gives the root its layout parameters; attachment happens only
        // through addView below.
        View root = inflater.inflate(R.layout.dialog_qrcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQrcodeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in order and stop at the first null. If iv_full_qrcode is present but
        // tv_close is not, id is R.id.tv_close when the break jumps to the throw.
        missingId: {
            id = R.id.iv_full_qrcode;
            ImageView ivFullQrcode = ViewBindings.findChildViewById(rootView, id);
            if (ivFullQrcode == null) {
                break missingId;
            }

            id = R.id.tv_close;
            ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }

            return new DialogQrcodeBinding((FrameLayout) rootView, ivFullQrcode, tvClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
