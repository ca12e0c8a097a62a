/*
 * Binds pay_channel_order_info_layout, a LinearLayout-rooted layout holding three TextViews, and
 * exposes them as typed final fields. inflate hands the new tree to bind. bind looks up
 * text_extra_desc, text_pay_price and text_pay_type in that order and builds the instance only
 * when all three exist.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class PayChannelOrderInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textExtraDesc;

  @NonNull
  public final TextView textPayPrice;

  @NonNull
  public final TextView textPayType;

  private PayChannelOrderInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textExtraDesc, @NonNull TextView textPayPrice,
      @NonNull TextView textPayType) {
    this.rootView = rootView;
    this.textExtraDesc = textExtraDesc;
    this.textPayPrice = textPayPrice;
    this.textPayType = textPayType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayChannelOrderInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; the root is added to parent afterwards only when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static PayChannelOrderInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_channel_order_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayChannelOrderInfoLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A break jumps past the return to the throw below. For example, when text_pay_price is
    // missing, id is left at R.id.text_pay_price and text_pay_type is never searched.
    missingId: {
      id = R.id.text_extra_desc;
      TextView textExtraDesc = ViewBindings.findChildViewById(rootView, id);
      if (textExtraDesc == null) {
        break missingId;
      }

      id = R.id.text_pay_price;
      TextView textPayPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPayPrice == null) {
        break missingId;
      }

      id = R.id.text_pay_type;
      TextView textPayType = ViewBindings.findChildViewById(rootView, id);
      if (textPayType == null) {
        break missingId;
      }

      // Casting the root requires the layout's root to be a LinearLayout.
      return new PayChannelOrderInfoLayoutBinding((LinearLayout) rootView, textExtraDesc,
          textPayPrice, textPayType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
