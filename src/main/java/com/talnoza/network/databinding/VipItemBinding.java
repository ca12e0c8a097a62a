/*
 * Holds typed references to the twelve child views of the vip_item layout and its LinearLayout
 * root, so callers reach them without repeated lookups. Both inflate methods inflate that layout
 * and pass the root to bind. bind finds each child by ID in a fixed order and builds the instance
 * only if all twelve exist. The first child that is not found stops the search and is reported by
 * resource name in a NullPointerException, so an incomplete layout never yields a partly filled
 * binding.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

/**
 * The type Vip item binding.
 */
public final class VipItemBinding implements ViewBinding {
  /**
   * Always the view passed to bind, which casts it to LinearLayout there, so the layout's root
   * element must be a LinearLayout or bind fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Clock tv.
   */
  @NonNull
  public final TextView clockTv;

  /**
   * The Clock visibility.
   */
  @NonNull
  public final LinearLayout clockVisibility;

  /**
   * The Extra gift.
   */
  @NonNull
  public final TextView extraGift;

  /**
   * The M change layout.
   */
  @NonNull
  public final LinearLayout mChangeLayout;

  /**
   * The Price ave.
   */
  @NonNull
  public final TextView priceAve;

  /**
   * The Price context.
   */
  @NonNull
  public final LinearLayout priceContext;

  /**
   * The Vip discount original price.
   */
  @NonNull
  public final TextView vipDiscountOriginalPrice;

  /**
   * The Vip img.
   */
  @NonNull
  public final LinearLayout vipImg;

  /**
   * The Vip original price.
   */
  @NonNull
  public final TextView vipOriginalPrice;

  /**
   * The Vip price.
   */
  @NonNull
  public final TextView vipPrice;

  /**
   * The Vip type.
   */
  @NonNull
  public final TextView vipType;

  /**
   * The Vip type context.
   */
  @NonNull
  public final TextView vipTypeContext;

  /**
   * Private so that instances come only from bind, which passes a non-null view for every field.
   */
  private VipItemBinding(@NonNull LinearLayout rootView, @NonNull TextView clockTv,
      @NonNull LinearLayout clockVisibility, @NonNull TextView extraGift,
      @NonNull LinearLayout mChangeLayout, @NonNull TextView priceAve,
      @NonNull LinearLayout priceContext, @NonNull TextView vipDiscountOriginalPrice,
      @NonNull LinearLayout vipImg, @NonNull TextView vipOriginalPrice,
      @NonNull TextView vipPrice, @NonNull TextView vipType, @NonNull TextView vipTypeContext) {
    this.rootView = rootView;
    this.clockTv = clockTv;
    this.clockVisibility = clockVisibility;
    this.extraGift = extraGift;
    this.mChangeLayout = mChangeLayout;
    this.priceAve = priceAve;
    this.priceContext = priceContext;
    this.vipDiscountOriginalPrice = vipDiscountOriginalPrice;
    this.vipImg = vipImg;
    this.vipOriginalPrice = vipOriginalPrice;
    this.vipPrice = vipPrice;
    this.vipType = vipType;
    this.vipTypeContext = vipTypeContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given to bind; after the one-argument inflate it has no parent until the
    // caller adds it somewhere.
    return rootView;
  }

  /**
   * Inflate vip item binding.
   *
   * @param inflater the inflater
   * @return the vip item binding
   */
  @NonNull
  public static VipItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Because no parent is passed, the root's layout_ attributes from the XML yield no
    // LayoutParams, and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate vip item binding.
   *
   * @param inflater     the inflater
   * @param parent       the parent
   * @param attachToParent the attach to parent
   * @return the vip item binding
   */
  @NonNull
  public static VipItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false makes LayoutInflater return the layout root rather than
    // the parent, which is what bind needs; a given parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.vip_item, parent, false);
    // Attaching is done by hand here, so attachToParent true requires a non-null parent or addView
    // fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind vip item binding.
   *
   * @param rootView the root view
   * @return the vip item binding
   */
  @NonNull
  public static VipItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // id is set before each lookup, so when a check breaks out of this block, id names the view
    // that was not found; each lookup searches rootView's descendants.
    missingId: {
      id = R.id.clock_tv;
      TextView clockTv = ViewBindings.findChildViewById(rootView, id);
      if (clockTv == null) {
        break missingId;
      }

      // The found view is assigned to the declared type, so a view with this ID but of another
      // class fails with a ClassCastException rather than returning null.
      id = R.id.clock_visibility;
      LinearLayout clockVisibility = ViewBindings.findChildViewById(rootView, id);
      if (clockVisibility == null) {
        break missingId;
      }

      id = R.id.extra_gift;
      TextView extraGift = ViewBindings.findChildViewById(rootView, id);
      if (extraGift == null) {
        break missingId;
      }

      id = R.id.mChangeLayout;
      LinearLayout mChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mChangeLayout == null) {
        break missingId;
      }

      id = R.id.price_ave;
      TextView priceAve = ViewBindings.findChildViewById(rootView, id);
      if (priceAve == null) {
        break missingId;
      }

      id = R.id.price_context;
      LinearLayout priceContext = ViewBindings.findChildViewById(rootView, id);
      if (priceContext == null) {
        break missingId;
      }

      id = R.id.vip_discount_original_price;
      TextView vipDiscountOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (vipDiscountOriginalPrice == null) {
        break missingId;
      }

      id = R.id.vip_img;
      LinearLayout vipImg = ViewBindings.findChildViewById(rootView, id);
      if (vipImg == null) {
        break missingId;
      }

      id = R.id.vip_original_price;
      TextView vipOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (vipOriginalPrice == null) {
        break missingId;
      }

      id = R.id.vip_price;
      TextView vipPrice = ViewBindings.findChildViewById(rootView, id);
      if (vipPrice == null) {
        break missingId;
      }

      id = R.id.vip_type;
      TextView vipType = ViewBindings.findChildViewById(rootView, id);
      if (vipType == null) {
        break missingId;
      }

      id = R.id.vip_type_context;
      TextView vipTypeContext = ViewBindings.findChildViewById(rootView, id);
      if (vipTypeContext == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new VipItemBinding((LinearLayout) rootView, clockTv, clockVisibility, extraGift,
          mChangeLayout, priceAve, priceContext, vipDiscountOriginalPrice, vipImg,
          vipOriginalPrice, vipPrice, vipType, vipTypeContext);
    }
    // For example, if price_ave is absent, the first four lookups succeed, id holds
    // R.id.price_ave, and the message ends with the full resource name, such as
    // com.talnoza.network:id/price_ave.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
