/*
 * Gives typed references to the views of the activity_routing layout: a RecyclerView, a Toolbar,
 * three TextViews and two LinearLayouts, plus the LinearLayout root. Both inflate overloads
 * inflate that layout and hand its root to bind. bind finds each child by id in field order and
 * builds the immutable holder only when all seven are present. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class ActivityRoutingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lineRecyclerView;

  @NonNull
  public final LinearLayout playRouting;

  @NonNull
  public final TextView playRoutingTv;

  @NonNull
  public final LinearLayout routingLayout;

  @NonNull
  public final TextView routingTipTv;

  @NonNull
  public final Toolbar routingToolbar;

  @NonNull
  public final LinearLayout videoRouting;

  @NonNull
  public final TextView videoRoutingTv;

  /**
   * Private and used only by bind after all lookups succeed, so every field is non-null for the
   * life of the object.
   */
  private ActivityRoutingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lineRecyclerView, @NonNull LinearLayout playRouting,
      @NonNull TextView playRoutingTv, @NonNull LinearLayout routingLayout,
      @NonNull TextView routingTipTv, @NonNull Toolbar routingToolbar,
      @NonNull LinearLayout videoRouting, @NonNull TextView videoRoutingTv) {
    this.rootView = rootView;
    this.lineRecyclerView = lineRecyclerView;
    this.playRouting = playRouting;
    this.playRoutingTv = playRoutingTv;
    this.routingLayout = routingLayout;
    this.routingTipTv = routingTipTv;
    this.routingToolbar = routingToolbar;
    this.videoRouting = videoRouting;
    this.videoRoutingTv = videoRoutingTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoutingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoutingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root instead of the parent, so bind always receives
    // the right view. When attachToParent is true, parent must not be null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_routing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoutingBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // Each step sets id before searching, so a break leaves id naming exactly the lookup that
      // failed.
      id = R.id.line_recyclerView;
      RecyclerView lineRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lineRecyclerView == null) {
        break missingId;
      }

      id = R.id.play_routing;
      LinearLayout playRouting = ViewBindings.findChildViewById(rootView, id);
      if (playRouting == null) {
        break missingId;
      }

      id = R.id.play_routing_tv;
      TextView playRoutingTv = ViewBindings.findChildViewById(rootView, id);
      if (playRoutingTv == null) {
        break missingId;
      }

      // The root is taken from the argument by cast instead of being searched for; a
      // non-LinearLayout root throws ClassCastException here.
      LinearLayout routingLayout = (LinearLayout) rootView;

      id = R.id.routing_tip_tv;
      TextView routingTipTv = ViewBindings.findChildViewById(rootView, id);
      if (routingTipTv == null) {
        break missingId;
      }

      id = R.id.routing_toolbar;
      Toolbar routingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (routingToolbar == null) {
        break missingId;
      }

      id = R.id.video_routing;
      LinearLayout videoRouting = ViewBindings.findChildViewById(rootView, id);
      if (videoRouting == null) {
        break missingId;
      }

      id = R.id.video_routing_tv;
      TextView videoRoutingTv = ViewBindings.findChildViewById(rootView, id);
      if (videoRoutingTv == null) {
        break missingId;
      }

      return new ActivityRoutingBinding((LinearLayout) rootView, lineRecyclerView, playRouting,
          playRoutingTv, routingLayout, routingTipTv, routingToolbar, videoRouting, videoRoutingTv);
    }
    // Reports only the first gap. If play_routing_tv and video_routing are both missing, the
    // message names play_routing_tv, because lookups stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
