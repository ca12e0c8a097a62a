/*
 * Gives typed references to the views of the activity_upay layout: a Button, an ImageView, four
 * TextViews and a Toolbar under a RelativeLayout root. The inflate overloads inflate that layout
 * and delegate to bind. bind resolves each child by id in field order and builds the holder only
 * when all seven are present. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class ActivityUpayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCheckPayment;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressLabel;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final RelativeLayout uPayRoot;

  @NonNull
  public final Toolbar uPayToolbar;

  @NonNull
  public final TextView uPrice;

  /**
   * Called only from bind once every lookup has succeeded, so each public field is non-null.
   */
  private ActivityUpayBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCheckPayment,
      @NonNull ImageView ivQrcode, @NonNull TextView tvAddress, @NonNull TextView tvAddressLabel,
      @NonNull TextView tvCountdown, @NonNull RelativeLayout uPayRoot, @NonNull Toolbar uPayToolbar,
      @NonNull TextView uPrice) {
    this.rootView = rootView;
    this.btnCheckPayment = btnCheckPayment;
    this.ivQrcode = ivQrcode;
    this.tvAddress = tvAddress;
    this.tvAddressLabel = tvAddressLabel;
    this.tvCountdown = tvCountdown;
    this.uPayRoot = uPayRoot;
    this.uPayToolbar = uPayToolbar;
    this.uPrice = uPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false ensures that inflate returns the layout root that bind expects. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_upay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpayBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // id is reassigned before each search, so after a break it names the lookup that failed.
      id = R.id.btn_check_payment;
      Button btnCheckPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckPayment == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_address_label;
      TextView tvAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressLabel == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      // The root is not searched for: the passed view is cast to RelativeLayout, and a different
      // root type throws ClassCastException once the first five lookups have passed.
      RelativeLayout uPayRoot = (RelativeLayout) rootView;

      id = R.id.uPay_toolbar;
      Toolbar uPayToolbar = ViewBindings.findChildViewById(rootView, id);
      if (uPayToolbar == null) {
        break missingId;
      }

      id = R.id.u_price;
      TextView uPrice = ViewBindings.findChildViewById(rootView, id);
      if (uPrice == null) {
        break missingId;
      }

      return new ActivityUpayBinding((RelativeLayout) rootView, btnCheckPayment, ivQrcode,
          tvAddress, tvAddressLabel, tvCountdown, uPayRoot, uPayToolbar, uPrice);
    }
    // For example, if only u_price is absent, the six earlier lookups succeed and the message
    // names u_price's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
