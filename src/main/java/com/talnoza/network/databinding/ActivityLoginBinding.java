/*
 * Inflates the login layout and collects fourteen public view fields: toolbar, image, two
 * EditTexts, two Buttons, text views and nested LinearLayouts. inflate always routes to bind. bind
 * checks the required ids one after another in field order and either returns a complete binding
 * or throws a NullPointerException naming the first id that was absent. Callers read the public
 * fields directly, and getRoot returns the same RelativeLayout that is stored as loginLayoutRoot.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Every public field is final and checked non-null before construction, so readers never need
 * their own null checks.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final LinearLayout loginAccount;

  @NonNull
  public final RelativeLayout loginLayoutRoot;

  @NonNull
  public final LinearLayout loginRegisterBut;

  @NonNull
  public final Toolbar loginToolbar;

  @NonNull
  public final LinearLayout loginTop;

  @NonNull
  public final TextView loginTv;

  @NonNull
  public final ImageView logoLogin;

  @NonNull
  public final EditText tieLoginPassword;

  @NonNull
  public final EditText tieLoginUsername;

  @NonNull
  public final LinearLayout userEdit;

  @NonNull
  public final Button userLgLayoutLoginButton;

  @NonNull
  public final Button userReLayoutRegisterButton;

  @NonNull
  public final TextView videoRoutingTv;

  /**
   * Parameters are matched by position to the arguments in bind. Swapping two of the same type,
   * such as the two EditTexts or the two Buttons, would still compile but wire the wrong views.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView forgetPassword, @NonNull LinearLayout loginAccount,
      @NonNull RelativeLayout loginLayoutRoot, @NonNull LinearLayout loginRegisterBut,
      @NonNull Toolbar loginToolbar, @NonNull LinearLayout loginTop, @NonNull TextView loginTv,
      @NonNull ImageView logoLogin, @NonNull EditText tieLoginPassword,
      @NonNull EditText tieLoginUsername, @NonNull LinearLayout userEdit,
      @NonNull Button userLgLayoutLoginButton, @NonNull Button userReLayoutRegisterButton,
      @NonNull TextView videoRoutingTv) {
    this.rootView = rootView;
    this.forgetPassword = forgetPassword;
    this.loginAccount = loginAccount;
    this.loginLayoutRoot = loginLayoutRoot;
    this.loginRegisterBut = loginRegisterBut;
    this.loginToolbar = loginToolbar;
    this.loginTop = loginTop;
    this.loginTv = loginTv;
    this.logoLogin = logoLogin;
    this.tieLoginPassword = tieLoginPassword;
    this.tieLoginUsername = tieLoginUsername;
    this.userEdit = userEdit;
    this.userLgLayoutLoginButton = userLgLayoutLoginButton;
    this.userReLayoutRegisterButton = userReLayoutRegisterButton;
    this.videoRoutingTv = videoRoutingTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is detached and its layout params are not derived from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false, so the one manual addView below is the only way the root
    // gets attached.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Missing-view check, for example: if user_edit were absent, the search stops there with id
    // equal to R.id.user_edit. The two button lookups and video_routing_tv are then skipped, and
    // the exception message names user_edit.
    missingId: {
      id = R.id.forget_password;
      TextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.login_account;
      LinearLayout loginAccount = ViewBindings.findChildViewById(rootView, id);
      if (loginAccount == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so the cast fails only if the layout's root
      // is not a RelativeLayout.
      RelativeLayout loginLayoutRoot = (RelativeLayout) rootView;

      id = R.id.login_register_but;
      LinearLayout loginRegisterBut = ViewBindings.findChildViewById(rootView, id);
      if (loginRegisterBut == null) {
        break missingId;
      }

      id = R.id.login_toolbar;
      Toolbar loginToolbar = ViewBindings.findChildViewById(rootView, id);
      if (loginToolbar == null) {
        break missingId;
      }

      id = R.id.login_top;
      LinearLayout loginTop = ViewBindings.findChildViewById(rootView, id);
      if (loginTop == null) {
        break missingId;
      }

      id = R.id.login_tv;
      TextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.logo_login;
      ImageView logoLogin = ViewBindings.findChildViewById(rootView, id);
      if (logoLogin == null) {
        break missingId;
      }

      id = R.id.tie_login_password;
      // The password and username fields are both EditText, so only their ids keep them apart; a
      // swapped id in the layout would not be caught here.
      EditText tieLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (tieLoginPassword == null) {
        break missingId;
      }

      id = R.id.tie_login_username;
      EditText tieLoginUsername = ViewBindings.findChildViewById(rootView, id);
      if (tieLoginUsername == null) {
        break missingId;
      }

      id = R.id.user_edit;
      LinearLayout userEdit = ViewBindings.findChildViewById(rootView, id);
      if (userEdit == null) {
        break missingId;
      }

      id = R.id.user_lg_layout_login_button;
      Button userLgLayoutLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (userLgLayoutLoginButton == null) {
        break missingId;
      }

      id = R.id.user_re_layout_register_button;
      Button userReLayoutRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (userReLayoutRegisterButton == null) {
        break missingId;
      }

      id = R.id.video_routing_tv;
      TextView videoRoutingTv = ViewBindings.findChildViewById(rootView, id);
      if (videoRoutingTv == null) {
        break missingId;
      }

      // The same root object is passed twice: once cast as rootView and once as loginLayoutRoot.
      return new ActivityLoginBinding((RelativeLayout) rootView, forgetPassword, loginAccount,
          loginLayoutRoot, loginRegisterBut, loginToolbar, loginTop, loginTv, logoLogin,
          tieLoginPassword, tieLoginUsername, userEdit, userLgLayoutLoginButton,
          userReLayoutRegisterButton, videoRoutingTv);
    }
    // Only a break reaches here. id still holds the last value assigned, which is the lookup that
    // came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
