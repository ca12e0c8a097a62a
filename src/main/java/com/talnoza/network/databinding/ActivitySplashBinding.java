/*
 * Gives typed references to the three named children of the activity_splash layout: a ProgressBar,
 * a LinearLayout and a TextView, under a RelativeLayout root. The inflate overloads produce the
 * root and pass it to bind, which finds each child by id in turn. A missing child ends binding
 * with a NullPointerException naming that id. Unlike the other layouts' holders, this one has no
 * public field for the root; the root is reachable only through getRoot.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressRegister;

  @NonNull
  public final LinearLayout splashUpdateLayout;

  @NonNull
  public final TextView tvRegisterProgressTip;

  /**
   * Reached only from bind with all three children found, so no field is null.
   */
  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressRegister, @NonNull LinearLayout splashUpdateLayout,
      @NonNull TextView tvRegisterProgressTip) {
    this.rootView = rootView;
    this.progressRegister = progressRegister;
    this.splashUpdateLayout = splashUpdateLayout;
    this.tvRegisterProgressTip = tvRegisterProgressTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate with no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view. attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.progress_register;
      ProgressBar progressRegister = ViewBindings.findChildViewById(rootView, id);
      if (progressRegister == null) {
        break missingId;
      }

      id = R.id.splash_update_layout;
      LinearLayout splashUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashUpdateLayout == null) {
        break missingId;
      }

      id = R.id.tv_register_progress_tip;
      TextView tvRegisterProgressTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterProgressTip == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups pass, so a root that is not a
      // RelativeLayout throws ClassCastException only when no child is missing.
      return new ActivitySplashBinding((RelativeLayout) rootView, progressRegister,
          splashUpdateLayout, tvRegisterProgressTip);
    }
    // id names the first absent child in the order progress_register, splash_update_layout,
    // tv_register_progress_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
