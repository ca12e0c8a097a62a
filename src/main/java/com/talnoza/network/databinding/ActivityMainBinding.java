/*
 * Inflates the main layout and binds nineteen view fields, including an ImageView, a VideoView, a
 * CardView, a ProgressBar, several text views, the app's own NonSwipeableViewPager and a nested
 * ActivitySplashBinding. bind looks up each id in field order and stops at the first one missing,
 * throwing a NullPointerException with its resource name. The nested section is resolved by
 * locating its root view and passing it to ActivitySplashBinding.bind before the remaining lookups
 * continue. The root LinearLayout is also exposed as mainDrawerLayout.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;
import com.talnoza.network.ui.NonSwipeableViewPager;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so any widget class with this id satisfies the lookup.
   */
  @NonNull
  public final View adClickArea;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final RelativeLayout adLayout;

  @NonNull
  public final VideoView adVideo;

  @NonNull
  public final LinearLayout btnBottomCountdown;

  @NonNull
  public final ImageView closeUpdateTip;

  @NonNull
  public final CardView mainCardUpdateLayout;

  @NonNull
  public final LinearLayout mainDrawerLayout;

  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Typed as the app's NonSwipeableViewPager, so the view with this id must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final NonSwipeableViewPager mainListView;

  @NonNull
  public final FrameLayout mainUpdateFrame;

  @NonNull
  public final RelativeLayout mainUpdateLayout;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final TextView progressTipTv;

  @NonNull
  public final TextView progressTv;

  /**
   * Holds a binding object, not a View: the nested section's children are reached through its
   * fields, and its root view through splashLayout.getRoot().
   */
  @NonNull
  public final ActivitySplashBinding splashLayout;

  @NonNull
  public final TextView tvBottomCountdownSec;

  @NonNull
  public final TextView tvSkipAd;

  @NonNull
  public final TextView updateTv;

  /**
   * Parameters are positional. Several neighbours share a type, such as the TextViews
   * progressTipTv, progressTv, tvBottomCountdownSec, tvSkipAd and updateTv, so reordering them
   * compiles silently.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull View adClickArea,
      @NonNull ImageView adImage, @NonNull RelativeLayout adLayout, @NonNull VideoView adVideo,
      @NonNull LinearLayout btnBottomCountdown, @NonNull ImageView closeUpdateTip,
      @NonNull CardView mainCardUpdateLayout, @NonNull LinearLayout mainDrawerLayout,
      @NonNull RelativeLayout mainLayout, @NonNull NonSwipeableViewPager mainListView,
      @NonNull FrameLayout mainUpdateFrame, @NonNull RelativeLayout mainUpdateLayout,
      @NonNull ProgressBar progressDownload, @NonNull TextView progressTipTv,
      @NonNull TextView progressTv, @NonNull ActivitySplashBinding splashLayout,
      @NonNull TextView tvBottomCountdownSec, @NonNull TextView tvSkipAd,
      @NonNull TextView updateTv) {
    this.rootView = rootView;
    this.adClickArea = adClickArea;
    this.adImage = adImage;
    this.adLayout = adLayout;
    this.adVideo = adVideo;
    this.btnBottomCountdown = btnBottomCountdown;
    this.closeUpdateTip = closeUpdateTip;
    this.mainCardUpdateLayout = mainCardUpdateLayout;
    this.mainDrawerLayout = mainDrawerLayout;
    this.mainLayout = mainLayout;
    this.mainListView = mainListView;
    this.mainUpdateFrame = mainUpdateFrame;
    this.mainUpdateLayout = mainUpdateLayout;
    this.progressDownload = progressDownload;
    this.progressTipTv = progressTipTv;
    this.progressTv = progressTv;
    this.splashLayout = splashLayout;
    this.tvBottomCountdownSec = tvBottomCountdownSec;
    this.tvSkipAd = tvSkipAd;
    this.updateTv = updateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the caller is responsible for placing getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true, the addView below
    // does it, and a null parent then throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the fixed order below. For example, if ad_video were absent, id would hold
    // R.id.ad_video, none of the later lookups, including the nested bind, would run, and the
    // message would name ad_video.
    missingId: {
      id = R.id.ad_click_area;
      View adClickArea = ViewBindings.findChildViewById(rootView, id);
      if (adClickArea == null) {
        break missingId;
      }

      id = R.id.ad_image;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ad_layout;
      RelativeLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.ad_video;
      VideoView adVideo = ViewBindings.findChildViewById(rootView, id);
      if (adVideo == null) {
        break missingId;
      }

      id = R.id.btn_bottom_countdown;
      LinearLayout btnBottomCountdown = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomCountdown == null) {
        break missingId;
      }

      id = R.id.close_update_tip;
      ImageView closeUpdateTip = ViewBindings.findChildViewById(rootView, id);
      if (closeUpdateTip == null) {
        break missingId;
      }

      id = R.id.main_card_update_layout;
      CardView mainCardUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainCardUpdateLayout == null) {
        break missingId;
      }

      // The root itself is used as mainDrawerLayout; it is cast, not searched for, so it is never
      // reported missing.
      LinearLayout mainDrawerLayout = (LinearLayout) rootView;

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.main_list_view;
      NonSwipeableViewPager mainListView = ViewBindings.findChildViewById(rootView, id);
      if (mainListView == null) {
        break missingId;
      }

      id = R.id.main_update_frame;
      FrameLayout mainUpdateFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainUpdateFrame == null) {
        break missingId;
      }

      id = R.id.main_update_layout;
      RelativeLayout mainUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainUpdateLayout == null) {
        break missingId;
      }

      id = R.id.progress_download;
      ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.progress_tip_tv;
      TextView progressTipTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTipTv == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.splash_layout;
      // Found as a plain View because it is only needed as the starting point for the nested bind.
      View splashLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashLayout == null) {
        break missingId;
      }
      // Any exception thrown inside this call propagates straight out of this method. It does not
      // reach the missing-id message below, which covers only ids checked in this class.
      ActivitySplashBinding binding_splashLayout = ActivitySplashBinding.bind(splashLayout);

      id = R.id.tv_bottom_countdown_sec;
      TextView tvBottomCountdownSec = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomCountdownSec == null) {
        break missingId;
      }

      id = R.id.tv_skip_ad;
      TextView tvSkipAd = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipAd == null) {
        break missingId;
      }

      id = R.id.update_tv;
      TextView updateTv = ViewBindings.findChildViewById(rootView, id);
      if (updateTv == null) {
        break missingId;
      }

      // Receives the nested binding, not the found View, for the splashLayout slot. The root is
      // passed both as rootView and as mainDrawerLayout.
      return new ActivityMainBinding((LinearLayout) rootView, adClickArea, adImage, adLayout,
          adVideo, btnBottomCountdown, closeUpdateTip, mainCardUpdateLayout, mainDrawerLayout,
          mainLayout, mainListView, mainUpdateFrame, mainUpdateLayout, progressDownload,
          progressTipTv, progressTv, binding_splashLayout, tvBottomCountdownSec, tvSkipAd,
          updateTv);
    }
    // Only a break reaches here, so id names the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
