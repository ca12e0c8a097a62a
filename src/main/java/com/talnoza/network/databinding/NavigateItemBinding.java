/*
 * Binds navigate_item, a LinearLayout-rooted layout, and exposes four children (an image, two
 * LinearLayouts and a TextView) as typed final fields. Both inflate overloads end in bind. bind
 * looks up app_img, btn_link_error_faq, change_country and linear_routing in order, and calls the
 * private constructor only when every one is present. A missing child ends the search at that
 * point and raises a NullPointerException naming it.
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

public final class NavigateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appImg;

  @NonNull
  public final LinearLayout btnLinkErrorFaq;

  @NonNull
  public final TextView changeCountry;

  @NonNull
  public final LinearLayout linearRouting;

  private NavigateItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView appImg,
      @NonNull LinearLayout btnLinkErrorFaq, @NonNull TextView changeCountry,
      @NonNull LinearLayout linearRouting) {
    this.rootView = rootView;
    this.appImg = appImg;
    this.btnLinkErrorFaq = btnLinkErrorFaq;
    this.changeCountry = changeCountry;
    this.linearRouting = linearRouting;
  }

  /**
   * Returns the root typed as LinearLayout, the same object bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and no attaching.
   */
  @NonNull
  public static NavigateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigateItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Each lookup sets id before searching, so after a break id names the view that failed. For
    // example, a missing change_country leaves id at R.id.change_country, and linear_routing is
    // never checked.
    missingId: {
      id = R.id.app_img;
      ImageView appImg = ViewBindings.findChildViewById(rootView, id);
      if (appImg == null) {
        break missingId;
      }

      id = R.id.btn_link_error_faq;
      LinearLayout btnLinkErrorFaq = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkErrorFaq == null) {
        break missingId;
      }

      id = R.id.change_country;
      TextView changeCountry = ViewBindings.findChildViewById(rootView, id);
      if (changeCountry == null) {
        break missingId;
      }

      id = R.id.linear_routing;
      LinearLayout linearRouting = ViewBindings.findChildViewById(rootView, id);
      if (linearRouting == null) {
        break missingId;
      }

      return new NavigateItemBinding((LinearLayout) rootView, appImg, btnLinkErrorFaq, changeCountry,
          linearRouting);
    }
    // getResourceName resolves the stored ID into the name used in the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
