/*
 * Inflates the delete-account layout and holds typed references to its toolbar, text view,
 * password field, progress bar and inner container. bind searches the root's descendants for each
 * required id in turn. The first id not found stops the search and is reported by resource name in
 * a NullPointerException, so a binding exists only when every field is non-null. The root
 * LinearLayout doubles as deleteAccountRoot.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deleteAccountLayout;

  @NonNull
  public final ProgressBar deleteAccountProgressBar;

  @NonNull
  public final LinearLayout deleteAccountRoot;

  @NonNull
  public final Toolbar deleteAccountToolbar;

  @NonNull
  public final TextView deleteAccountTv;

  @NonNull
  public final EditText verifyPassword;

  /**
   * Only reached from bind once every lookup has succeeded; rootView and deleteAccountRoot end up
   * as the same object.
   */
  private ActivityDeleteAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deleteAccountLayout, @NonNull ProgressBar deleteAccountProgressBar,
      @NonNull LinearLayout deleteAccountRoot, @NonNull Toolbar deleteAccountToolbar,
      @NonNull TextView deleteAccountTv, @NonNull EditText verifyPassword) {
    this.rootView = rootView;
    this.deleteAccountLayout = deleteAccountLayout;
    this.deleteAccountProgressBar = deleteAccountProgressBar;
    this.deleteAccountRoot = deleteAccountRoot;
    this.deleteAccountToolbar = deleteAccountToolbar;
    this.deleteAccountTv = deleteAccountTv;
    this.verifyPassword = verifyPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the view is inflated detached, so the caller must add getRoot() to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. When it is true, the root is added to parent
    // explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete_account_layout;
      // findChildViewById returns null when no descendant has the id. The result is cast to the
      // declared type on assignment, so a view of another class fails with ClassCastException
      // rather than at this null check.
      LinearLayout deleteAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountLayout == null) {
        break missingId;
      }

      id = R.id.delete_account_progressBar;
      ProgressBar deleteAccountProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountProgressBar == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, so this one can never be reported
      // missing.
      LinearLayout deleteAccountRoot = (LinearLayout) rootView;

      id = R.id.delete_account_toolbar;
      Toolbar deleteAccountToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountToolbar == null) {
        break missingId;
      }

      id = R.id.delete_account_tv;
      TextView deleteAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTv == null) {
        break missingId;
      }

      id = R.id.verify_password;
      EditText verifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (verifyPassword == null) {
        break missingId;
      }

      return new ActivityDeleteAccountBinding((LinearLayout) rootView, deleteAccountLayout,
          deleteAccountProgressBar, deleteAccountRoot, deleteAccountToolbar, deleteAccountTv,
          verifyPassword);
    }
    // Reached only through a break. The message names the id that was last assigned, which is the
    // one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
