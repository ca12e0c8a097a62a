/*
 * Binds the line_item layout, whose root is a LinearLayout, and exposes four of its children as
 * typed final fields. inflate builds the tree and hands it to bind. bind looks up line_check,
 * line_check_tv, line_img and line_name in that order and builds the instance only when all four
 * are found; otherwise it throws, naming the first one missing.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class LineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lineCheck;

  @NonNull
  public final TextView lineCheckTv;

  @NonNull
  public final ImageView lineImg;

  @NonNull
  public final TextView lineName;

  /**
   * Private, so bind is the only place instances are made, and only after every lookup has
   * succeeded.
   */
  private LineItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lineCheck,
      @NonNull TextView lineCheckTv, @NonNull ImageView lineImg, @NonNull TextView lineName) {
    this.rootView = rootView;
    this.lineCheck = lineCheck;
    this.lineCheckTv = lineCheckTv;
    this.lineImg = lineImg;
    this.lineName = lineName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added to parent only when attachToParent is true, so
   * parent must be non-null in that case or addView throws.
   */
  @NonNull
  public static LineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // If line_img is absent, the first two lookups succeed, id is left at R.id.line_img when the
    // break runs, and line_name is never searched.
    missingId: {
      id = R.id.line_check;
      LinearLayout lineCheck = ViewBindings.findChildViewById(rootView, id);
      if (lineCheck == null) {
        break missingId;
      }

      id = R.id.line_check_tv;
      TextView lineCheckTv = ViewBindings.findChildViewById(rootView, id);
      if (lineCheckTv == null) {
        break missingId;
      }

      id = R.id.line_img;
      ImageView lineImg = ViewBindings.findChildViewById(rootView, id);
      if (lineImg == null) {
        break missingId;
      }

      id = R.id.line_name;
      TextView lineName = ViewBindings.findChildViewById(rootView, id);
      if (lineName == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root; any other root type throws ClassCastException
      // here.
      return new LineItemBinding((LinearLayout) rootView, lineCheck, lineCheckTv, lineImg,
          lineName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
