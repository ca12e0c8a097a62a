/*
 * Gives typed access to the activity_pay layout, including two nested layouts that are held as
 * their own binding objects rather than as raw views. bind looks up each child by id in a fixed
 * order and passes the two included views to PayChannelListLayoutBinding.bind and
 * PayChannelOrderInfoLayoutBinding.bind. The holder is built only after all seven lookups and both
 * nested binds return. The first absent id ends the process with a NullPointerException naming it.
 * Callers obtain an instance either by inflating through the inflate overloads or by binding a
 * root that is already inflated.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class ActivityPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnConfirmPay;

  /**
   * Binding built from the view with id include_center, stored in place of the view itself.
   */
  @NonNull
  public final PayChannelListLayoutBinding includeCenter;

  /**
   * Binding built from the view with id include_top, stored in place of the view itself.
   */
  @NonNull
  public final PayChannelOrderInfoLayoutBinding includeTop;

  @NonNull
  public final LinearLayout linearOnlineCustomService;

  @NonNull
  public final LinearLayout payLayoutRoot;

  @NonNull
  public final ProgressBar payProgressBar;

  @NonNull
  public final Toolbar payToolbar;

  @NonNull
  public final TextView tvPayTipCsConnect;

  /**
   * Called only by bind after every lookup has succeeded, so all eight public fields are non-null.
   */
  private ActivityPayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnConfirmPay,
      @NonNull PayChannelListLayoutBinding includeCenter,
      @NonNull PayChannelOrderInfoLayoutBinding includeTop,
      @NonNull LinearLayout linearOnlineCustomService, @NonNull LinearLayout payLayoutRoot,
      @NonNull ProgressBar payProgressBar, @NonNull Toolbar payToolbar,
      @NonNull TextView tvPayTipCsConnect) {
    this.rootView = rootView;
    this.btnConfirmPay = btnConfirmPay;
    this.includeCenter = includeCenter;
    this.includeTop = includeTop;
    this.linearOnlineCustomService = linearOnlineCustomService;
    this.payLayoutRoot = payLayoutRoot;
    this.payProgressBar = payProgressBar;
    this.payToolbar = payToolbar;
    this.tvPayTipCsConnect = tvPayTipCsConnect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself. Attaching with addView afterwards
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_confirm_pay;
      LinearLayout btnConfirmPay = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPay == null) {
        break missingId;
      }

      id = R.id.include_center;
      // Found as a plain View because it is only wrapped, never stored directly.
      View includeCenter = ViewBindings.findChildViewById(rootView, id);
      if (includeCenter == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws propagates
      // from here before ids such as pay_toolbar are checked.
      PayChannelListLayoutBinding binding_includeCenter = PayChannelListLayoutBinding.bind(includeCenter);

      id = R.id.include_top;
      View includeTop = ViewBindings.findChildViewById(rootView, id);
      if (includeTop == null) {
        break missingId;
      }
      // Same wrapping step for the top include; it also runs before the later lookups.
      PayChannelOrderInfoLayoutBinding binding_includeTop = PayChannelOrderInfoLayoutBinding.bind(includeTop);

      id = R.id.linear_online_custom_service;
      LinearLayout linearOnlineCustomService = ViewBindings.findChildViewById(rootView, id);
      if (linearOnlineCustomService == null) {
        break missingId;
      }

      // The root is not searched for; it is the passed view cast to LinearLayout, which throws
      // ClassCastException for any other type.
      LinearLayout payLayoutRoot = (LinearLayout) rootView;

      id = R.id.pay_progressBar;
      ProgressBar payProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (payProgressBar == null) {
        break missingId;
      }

      id = R.id.pay_toolbar;
      Toolbar payToolbar = ViewBindings.findChildViewById(rootView, id);
      if (payToolbar == null) {
        break missingId;
      }

      id = R.id.tv_pay_tip_cs_connect;
      TextView tvPayTipCsConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTipCsConnect == null) {
        break missingId;
      }

      return new ActivityPayBinding((LinearLayout) rootView, btnConfirmPay, binding_includeCenter,
          binding_includeTop, linearOnlineCustomService, payLayoutRoot, payProgressBar, payToolbar,
          tvPayTipCsConnect);
    }
    // id still holds the last id tried, which is the one that came back null. For example, if only
    // tv_pay_tip_cs_connect is absent, every earlier lookup passed and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
