/*
 * Gives typed, non-null references to the children of the activity_modify_pwd layout: two
 * LinearLayouts (one of them the root itself), a ProgressBar, a Toolbar and an EditText. Both
 * inflate overloads end in bind, which looks up each child by id and builds the holder only when
 * every lookup succeeds. A missing child stops the lookups and raises a NullPointerException
 * naming that id, so a caller gets either a complete binding or none.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class ActivityModifyPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout modifyPwdLayout;

  @NonNull
  public final ProgressBar modifyPwdProgressBar;

  @NonNull
  public final LinearLayout modifyPwdRoot;

  @NonNull
  public final Toolbar modifyPwdToolbar;

  @NonNull
  public final EditText tieNewPassword;

  /**
   * Only bind calls this, and only after every view has been found, so no field is ever null.
   */
  private ActivityModifyPwdBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout modifyPwdLayout, @NonNull ProgressBar modifyPwdProgressBar,
      @NonNull LinearLayout modifyPwdRoot, @NonNull Toolbar modifyPwdToolbar,
      @NonNull EditText tieNewPassword) {
    this.rootView = rootView;
    this.modifyPwdLayout = modifyPwdLayout;
    this.modifyPwdProgressBar = modifyPwdProgressBar;
    this.modifyPwdRoot = modifyPwdRoot;
    this.modifyPwdToolbar = modifyPwdToolbar;
    this.tieNewPassword = tieNewPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here so that inflate returns the layout's own root rather than the parent;
    // attaching is then done by hand. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_modify_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPwdBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.modify_pwd_layout;
      LinearLayout modifyPwdLayout = ViewBindings.findChildViewById(rootView, id);
      if (modifyPwdLayout == null) {
        break missingId;
      }

      id = R.id.modify_pwd_progressBar;
      ProgressBar modifyPwdProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (modifyPwdProgressBar == null) {
        break missingId;
      }

      // The root entry needs no lookup because it is the view passed in, cast to LinearLayout; any
      // other root type throws ClassCastException here.
      LinearLayout modifyPwdRoot = (LinearLayout) rootView;

      id = R.id.modify_pwd_toolbar;
      Toolbar modifyPwdToolbar = ViewBindings.findChildViewById(rootView, id);
      if (modifyPwdToolbar == null) {
        break missingId;
      }

      id = R.id.tie_new_password;
      EditText tieNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tieNewPassword == null) {
        break missingId;
      }

      return new ActivityModifyPwdBinding((LinearLayout) rootView, modifyPwdLayout,
          modifyPwdProgressBar, modifyPwdRoot, modifyPwdToolbar, tieNewPassword);
    }
    // Only the first missing id in lookup order is reported. If both the toolbar and the EditText
    // are absent, the message names modify_pwd_toolbar, in the package:type/entry form returned by
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
