/*
 * Gives typed references to the views of the activity_user_center layout: four LinearLayouts, an
 * ImageView, a Toolbar and three TextViews, under a RelativeLayout root. Both inflate overloads
 * inflate that layout and pass its root to bind. bind finds each of the nine children by id in
 * field order and builds the holder only when all are present. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class ActivityUserCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout accountManage;

  @NonNull
  public final ImageView appImg;

  @NonNull
  public final LinearLayout appVersion;

  @NonNull
  public final LinearLayout buyVip;

  @NonNull
  public final Toolbar centerToolbar;

  @NonNull
  public final TextView showUsername;

  @NonNull
  public final LinearLayout userCenterBg;

  @NonNull
  public final RelativeLayout userCenterRoot;

  @NonNull
  public final TextView userVipGrade;

  @NonNull
  public final TextView version;

  /**
   * Private and reached only from bind after all nine lookups succeed, so no field is ever null.
   */
  private ActivityUserCenterBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout accountManage, @NonNull ImageView appImg,
      @NonNull LinearLayout appVersion, @NonNull LinearLayout buyVip,
      @NonNull Toolbar centerToolbar, @NonNull TextView showUsername,
      @NonNull LinearLayout userCenterBg, @NonNull RelativeLayout userCenterRoot,
      @NonNull TextView userVipGrade, @NonNull TextView version) {
    this.rootView = rootView;
    this.accountManage = accountManage;
    this.appImg = appImg;
    this.appVersion = appVersion;
    this.buyVip = buyVip;
    this.centerToolbar = centerToolbar;
    this.showUsername = showUsername;
    this.userCenterBg = userCenterBg;
    this.userCenterRoot = userCenterRoot;
    this.userVipGrade = userVipGrade;
    this.version = version;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout root rather than the parent;
    // attaching is done manually. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCenterBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // Lookups follow field order and stop at the first null, so the order decides which id is
      // reported when several are missing.
      id = R.id.account_manage;
      LinearLayout accountManage = ViewBindings.findChildViewById(rootView, id);
      if (accountManage == null) {
        break missingId;
      }

      id = R.id.app_img;
      ImageView appImg = ViewBindings.findChildViewById(rootView, id);
      if (appImg == null) {
        break missingId;
      }

      id = R.id.app_version;
      LinearLayout appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.buy_vip;
      LinearLayout buyVip = ViewBindings.findChildViewById(rootView, id);
      if (buyVip == null) {
        break missingId;
      }

      id = R.id.center_toolbar;
      Toolbar centerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (centerToolbar == null) {
        break missingId;
      }

      id = R.id.show_username;
      TextView showUsername = ViewBindings.findChildViewById(rootView, id);
      if (showUsername == null) {
        break missingId;
      }

      id = R.id.user_center_bg;
      LinearLayout userCenterBg = ViewBindings.findChildViewById(rootView, id);
      if (userCenterBg == null) {
        break missingId;
      }

      // The root is the argument cast to RelativeLayout rather than a searched child; any other
      // type throws ClassCastException here, after the first seven lookups.
      RelativeLayout userCenterRoot = (RelativeLayout) rootView;

      id = R.id.user_vip_grade;
      TextView userVipGrade = ViewBindings.findChildViewById(rootView, id);
      if (userVipGrade == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new ActivityUserCenterBinding((RelativeLayout) rootView, accountManage, appImg,
          appVersion, buyVip, centerToolbar, showUsername, userCenterBg, userCenterRoot,
          userVipGrade, version);
    }
    // If both buy_vip and version are absent, only buy_vip is reported, since it comes first and
    // the block exits there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
