/*
 * Binds pay_type_item, whose root is a FrameLayout, and exposes a RadioButton, an ImageView and a
 * TextView as typed final fields. bind searches for cb_channel_option, pay_img and pay_tv in that
 * order. It creates the instance only when all three are found; otherwise it throws with the first
 * missing view's resource name.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class PayTypeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton cbChannelOption;

  @NonNull
  public final ImageView payImg;

  @NonNull
  public final TextView payTv;

  /**
   * Private, so bind is the only creator, and every field is set once from a view that was found.
   */
  private PayTypeItemBinding(@NonNull FrameLayout rootView, @NonNull RadioButton cbChannelOption,
      @NonNull ImageView payImg, @NonNull TextView payTv) {
    this.rootView = rootView;
    this.cbChannelOption = cbChannelOption;
    this.payImg = payImg;
    this.payTv = payTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets inflation use it for the root's layout params while attachToRoot stays
   * false; the later addView runs only when attachToParent is true.
   */
  @NonNull
  public static PayTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayTypeItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // If cb_channel_option is missing, the first lookup breaks at once, so id still holds
    // R.id.cb_channel_option for the message.
    missingId: {
      id = R.id.cb_channel_option;
      RadioButton cbChannelOption = ViewBindings.findChildViewById(rootView, id);
      if (cbChannelOption == null) {
        break missingId;
      }

      id = R.id.pay_img;
      ImageView payImg = ViewBindings.findChildViewById(rootView, id);
      if (payImg == null) {
        break missingId;
      }

      id = R.id.pay_tv;
      TextView payTv = ViewBindings.findChildViewById(rootView, id);
      if (payTv == null) {
        break missingId;
      }

      // The FrameLayout cast fails with ClassCastException if the layout's root is of another
      // type.
      return new PayTypeItemBinding((FrameLayout) rootView, cbChannelOption, payImg, payTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
