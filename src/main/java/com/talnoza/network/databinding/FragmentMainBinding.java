/*
 * Wraps the view tree of the fragment_main layout and exposes its named children as typed, final
 * fields, so callers never look them up by ID. An instance is made only through inflate or bind.
 * inflate builds the tree from the layout and passes it to bind, while bind takes a tree the
 * caller already holds. bind looks up each child in a fixed order and builds the drawer_fragment
 * child's own DrawerLayoutBinding. It calls the private constructor only once every lookup
 * succeeds. The root must be a DrawerLayout, and it is kept twice: as the root and again as
 * fragDrawerLayout.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talnoza.network.R;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; it is the same object as
   * fragDrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView bottomAdImage;

  @NonNull
  public final LinearLayout bottomAdLayout;

  @NonNull
  public final View circleBackground;

  @NonNull
  public final TextView commonNavigationTv;

  /**
   * Holds a nested binding for the drawer_fragment child rather than the child view itself, so
   * that child's contents are reached through this object's fields.
   */
  @NonNull
  public final DrawerLayoutBinding drawerFragment;

  @NonNull
  public final TextView eventTv;

  @NonNull
  public final RelativeLayout fragBuyVip;

  /**
   * Not found by ID: bind casts the root view into this field, so it and getRoot refer to one
   * DrawerLayout.
   */
  @NonNull
  public final DrawerLayout fragDrawerLayout;

  @NonNull
  public final LinearLayout fragNavigate;

  @NonNull
  public final Button fragRecommend;

  @NonNull
  public final LinearLayout fragRoutingMode;

  @NonNull
  public final ImageView fragUserCenter;

  @NonNull
  public final RelativeLayout fragmentDrRe;

  @NonNull
  public final Toolbar fragmentToolbar;

  @NonNull
  public final ImageView img;

  @NonNull
  public final RelativeLayout mainRel;

  @NonNull
  public final CardView mainTopEventLayout;

  @NonNull
  public final LinearLayout mode;

  @NonNull
  public final TextView routingModeTv;

  @NonNull
  public final LinearLayout selectServerCard;

  @NonNull
  public final ImageView serverStatusImg;

  @NonNull
  public final TextView serverStatusTv;

  @NonNull
  public final LinearLayout startServerLayout;

  @NonNull
  public final ImageView textLogo;

  @NonNull
  public final ViewPager2 topAdBanner;

  @NonNull
  public final CardView topAdCard;

  @NonNull
  public final LinearLayout topAdIndicator;

  @NonNull
  public final TextView tvRegion;

  @NonNull
  public final TextView yuanSymbol;

  /**
   * Only bind calls this, after every lookup has returned a view, so each final field is set
   * exactly once.
   */
  private FragmentMainBinding(@NonNull DrawerLayout rootView, @NonNull ImageView bottomAdImage,
      @NonNull LinearLayout bottomAdLayout, @NonNull View circleBackground,
      @NonNull TextView commonNavigationTv, @NonNull DrawerLayoutBinding drawerFragment,
      @NonNull TextView eventTv, @NonNull RelativeLayout fragBuyVip,
      @NonNull DrawerLayout fragDrawerLayout, @NonNull LinearLayout fragNavigate,
      @NonNull Button fragRecommend, @NonNull LinearLayout fragRoutingMode,
      @NonNull ImageView fragUserCenter, @NonNull RelativeLayout fragmentDrRe,
      @NonNull Toolbar fragmentToolbar, @NonNull ImageView img, @NonNull RelativeLayout mainRel,
      @NonNull CardView mainTopEventLayout, @NonNull LinearLayout mode,
      @NonNull TextView routingModeTv, @NonNull LinearLayout selectServerCard,
      @NonNull ImageView serverStatusImg, @NonNull TextView serverStatusTv,
      @NonNull LinearLayout startServerLayout, @NonNull ImageView textLogo,
      @NonNull ViewPager2 topAdBanner, @NonNull CardView topAdCard,
      @NonNull LinearLayout topAdIndicator, @NonNull TextView tvRegion,
      @NonNull TextView yuanSymbol) {
    this.rootView = rootView;
    this.bottomAdImage = bottomAdImage;
    this.bottomAdLayout = bottomAdLayout;
    this.circleBackground = circleBackground;
    this.commonNavigationTv = commonNavigationTv;
    this.drawerFragment = drawerFragment;
    this.eventTv = eventTv;
    this.fragBuyVip = fragBuyVip;
    this.fragDrawerLayout = fragDrawerLayout;
    this.fragNavigate = fragNavigate;
    this.fragRecommend = fragRecommend;
    this.fragRoutingMode = fragRoutingMode;
    this.fragUserCenter = fragUserCenter;
    this.fragmentDrRe = fragmentDrRe;
    this.fragmentToolbar = fragmentToolbar;
    this.img = img;
    this.mainRel = mainRel;
    this.mainTopEventLayout = mainTopEventLayout;
    this.mode = mode;
    this.routingModeTv = routingModeTv;
    this.selectServerCard = selectServerCard;
    this.serverStatusImg = serverStatusImg;
    this.serverStatusTv = serverStatusTv;
    this.startServerLayout = startServerLayout;
    this.textLogo = textLogo;
    this.topAdBanner = topAdBanner;
    this.topAdCard = topAdCard;
    this.topAdIndicator = topAdIndicator;
    this.tvRegion = tvRegion;
    this.yuanSymbol = yuanSymbol;
  }

  /**
   * Returns the root stored at construction, typed as DrawerLayout so callers can use drawer
   * methods without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and no attaching, so the caller must
   * add the returned root to a container itself.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false and adds the root to parent afterwards only when
   * attachToParent is true, so the result is always the layout's own root and never the parent. A
   * non-null parent is still used for the root's layout params. Passing true with a null parent
   * makes parent.addView throw a NullPointerException, so parent must be supplied whenever
   * attachToParent is true.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing tree whose root is a DrawerLayout; a root of another type makes the root
   * cast fail with ClassCastException.
   */
  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // The labeled block is the only success path: each failed lookup breaks out to the throw
    // below, and a full run returns from inside it. Lookups run in the listed order and stop at
    // the first missing view, so the exception names only that one. For example, with event_tv
    // absent, the five lookups before it succeed, id holds R.id.event_tv when the break happens,
    // and later views are never searched.
    missingId: {
      // ViewBindings.findChildViewById searches the root's children and returns null when no view
      // has the ID. The generic result is cast to the declared type, so a view of another class
      // with this ID throws ClassCastException.
      id = R.id.bottom_ad_image;
      ImageView bottomAdImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdImage == null) {
        break missingId;
      }

      id = R.id.bottom_ad_layout;
      LinearLayout bottomAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdLayout == null) {
        break missingId;
      }

      id = R.id.circleBackground;
      View circleBackground = ViewBindings.findChildViewById(rootView, id);
      if (circleBackground == null) {
        break missingId;
      }

      id = R.id.common_navigation_tv;
      TextView commonNavigationTv = ViewBindings.findChildViewById(rootView, id);
      if (commonNavigationTv == null) {
        break missingId;
      }

      // Found as a plain View because it is handed to DrawerLayoutBinding.bind next instead of
      // being stored directly.
      id = R.id.drawer_fragment;
      View drawerFragment = ViewBindings.findChildViewById(rootView, id);
      if (drawerFragment == null) {
        break missingId;
      }
      // Runs the included layout's own bind before the remaining lookups, so anything that call
      // throws stops this bind before event_tv is searched.
      DrawerLayoutBinding binding_drawerFragment = DrawerLayoutBinding.bind(drawerFragment);

      id = R.id.event_tv;
      TextView eventTv = ViewBindings.findChildViewById(rootView, id);
      if (eventTv == null) {
        break missingId;
      }

      id = R.id.frag_buy_vip;
      RelativeLayout fragBuyVip = ViewBindings.findChildViewById(rootView, id);
      if (fragBuyVip == null) {
        break missingId;
      }

      // The lookup helper searches only the root's children, so the root itself is taken by a
      // cast. No id is set here because no lookup can fail at this step.
      DrawerLayout fragDrawerLayout = (DrawerLayout) rootView;

      id = R.id.frag_navigate;
      LinearLayout fragNavigate = ViewBindings.findChildViewById(rootView, id);
      if (fragNavigate == null) {
        break missingId;
      }

      id = R.id.frag_recommend;
      Button fragRecommend = ViewBindings.findChildViewById(rootView, id);
      if (fragRecommend == null) {
        break missingId;
      }

      id = R.id.frag_routing_mode;
      LinearLayout fragRoutingMode = ViewBindings.findChildViewById(rootView, id);
      if (fragRoutingMode == null) {
        break missingId;
      }

      id = R.id.frag_user_center;
      ImageView fragUserCenter = ViewBindings.findChildViewById(rootView, id);
      if (fragUserCenter == null) {
        break missingId;
      }

      id = R.id.fragment_dr_re;
      RelativeLayout fragmentDrRe = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDrRe == null) {
        break missingId;
      }

      id = R.id.fragment_toolbar;
      Toolbar fragmentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentToolbar == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.main_rel;
      RelativeLayout mainRel = ViewBindings.findChildViewById(rootView, id);
      if (mainRel == null) {
        break missingId;
      }

      id = R.id.main_top_event_layout;
      CardView mainTopEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTopEventLayout == null) {
        break missingId;
      }

      id = R.id.mode;
      LinearLayout mode = ViewBindings.findChildViewById(rootView, id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.routing_mode_tv;
      TextView routingModeTv = ViewBindings.findChildViewById(rootView, id);
      if (routingModeTv == null) {
        break missingId;
      }

      id = R.id.select_server_card;
      LinearLayout selectServerCard = ViewBindings.findChildViewById(rootView, id);
      if (selectServerCard == null) {
        break missingId;
      }

      id = R.id.server_status_img;
      ImageView serverStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (serverStatusImg == null) {
        break missingId;
      }

      id = R.id.server_status_tv;
      TextView serverStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (serverStatusTv == null) {
        break missingId;
      }

      id = R.id.start_server_layout;
      LinearLayout startServerLayout = ViewBindings.findChildViewById(rootView, id);
      if (startServerLayout == null) {
        break missingId;
      }

      id = R.id.text_logo;
      ImageView textLogo = ViewBindings.findChildViewById(rootView, id);
      if (textLogo == null) {
        break missingId;
      }

      id = R.id.top_ad_banner;
      ViewPager2 topAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (topAdBanner == null) {
        break missingId;
      }

      id = R.id.top_ad_card;
      CardView topAdCard = ViewBindings.findChildViewById(rootView, id);
      if (topAdCard == null) {
        break missingId;
      }

      id = R.id.top_ad_indicator;
      LinearLayout topAdIndicator = ViewBindings.findChildViewById(rootView, id);
      if (topAdIndicator == null) {
        break missingId;
      }

      id = R.id.tv_region;
      TextView tvRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvRegion == null) {
        break missingId;
      }

      id = R.id.yuanSymbol;
      TextView yuanSymbol = ViewBindings.findChildViewById(rootView, id);
      if (yuanSymbol == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; it is the same object already held in
      // fragDrawerLayout.
      return new FragmentMainBinding((DrawerLayout) rootView, bottomAdImage, bottomAdLayout,
          circleBackground, commonNavigationTv, binding_drawerFragment, eventTv, fragBuyVip,
          fragDrawerLayout, fragNavigate, fragRecommend, fragRoutingMode, fragUserCenter,
          fragmentDrRe, fragmentToolbar, img, mainRel, mainTopEventLayout, mode, routingModeTv,
          selectServerCard, serverStatusImg, serverStatusTv, startServerLayout, textLogo,
          topAdBanner, topAdCard, topAdIndicator, tvRegion, yuanSymbol);
    }
    // Reached only through a break, so id still holds the ID of the first missing view;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, with the missing view's name in the message, rather than leaving a null
    // field to fail later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
