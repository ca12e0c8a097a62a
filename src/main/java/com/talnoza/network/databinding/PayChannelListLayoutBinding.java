/*
 * Binds pay_channel_list_layout, whose root is a RelativeLayout, and exposes a RecyclerView and a
 * ScrollView as typed final fields. The root also appears as layout2, so two fields share one
 * object. bind needs only two lookups, recycler_pay_channel_list and then scroll_view, and throws
 * naming whichever is missing first.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

public final class PayChannelListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind fills it from the root itself, not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout layout2;

  @NonNull
  public final RecyclerView recyclerPayChannelList;

  @NonNull
  public final ScrollView scrollView;

  private PayChannelListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layout2, @NonNull RecyclerView recyclerPayChannelList,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.layout2 = layout2;
    this.recyclerPayChannelList = recyclerPayChannelList;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayChannelListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayChannelListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_channel_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayChannelListLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is taken by a cast before any lookup because the lookup helper searches only its
      // children. id is still unassigned here, which is legal because no break can happen before
      // id is assigned.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      id = R.id.recycler_pay_channel_list;
      RecyclerView recyclerPayChannelList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPayChannelList == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new PayChannelListLayoutBinding((RelativeLayout) rootView, layout2,
          recyclerPayChannelList, scrollView);
    }
    // Reached only by a break, so id always holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
