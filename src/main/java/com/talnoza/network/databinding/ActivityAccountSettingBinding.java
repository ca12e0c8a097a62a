/*
 * Inflates the account-setting layout and gathers its toolbar and three buttons into one object of
 * final fields. Both inflate overloads end in bind. bind looks up each required child in a fixed
 * order and returns a binding only when all of them are present; otherwise it throws, naming the
 * first missing id. The root view is both what getRoot returns and the accountSettingRoot field.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class ActivityAccountSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar accountManageToolbar;

  @NonNull
  public final RelativeLayout accountSettingRoot;

  @NonNull
  public final Button deleteAccount;

  @NonNull
  public final Button outLogin;

  @NonNull
  public final Button updatePassword;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private ActivityAccountSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar accountManageToolbar, @NonNull RelativeLayout accountSettingRoot,
      @NonNull Button deleteAccount, @NonNull Button outLogin, @NonNull Button updatePassword) {
    this.rootView = rootView;
    this.accountManageToolbar = accountManageToolbar;
    this.accountSettingRoot = accountSettingRoot;
    this.deleteAccount = deleteAccount;
    this.outLogin = outLogin;
    this.updatePassword = updatePassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so parent only supplies layout params and the
    // view is added by hand below. If attachToParent is true and parent is null, addView fails
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_account_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSettingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: id is assigned before each lookup, so a break leaves it holding the id that
    // was not found. The code after the block turns that id into a resource name.
    missingId: {
      id = R.id.account_manage_toolbar;
      Toolbar accountManageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (accountManageToolbar == null) {
        break missingId;
      }

      // The root itself serves as accountSettingRoot. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      RelativeLayout accountSettingRoot = (RelativeLayout) rootView;

      id = R.id.delete_account;
      Button deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.out_login;
      Button outLogin = ViewBindings.findChildViewById(rootView, id);
      if (outLogin == null) {
        break missingId;
      }

      id = R.id.update_password;
      Button updatePassword = ViewBindings.findChildViewById(rootView, id);
      if (updatePassword == null) {
        break missingId;
      }

      return new ActivityAccountSettingBinding((RelativeLayout) rootView, accountManageToolbar,
          accountSettingRoot, deleteAccount, outLogin, updatePassword);
    }
    // Reached only through a break. getResourceName turns the failing numeric id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
