/*
 * Binds GoodsDetailActivity's product views (video image, name, description, price, postage,
 * sales, location, course list and image container) and wires six views to its onViewClicked. The
 * collect checkbox and the add-to-cart text are both activity fields and click sources; back,
 * share, buy-now and customer-service get only a listener. Every clickable view is also kept in a
 * private field so that unbind can detach its listener. unbind clears the activity's fields, the
 * listeners and target in that order, and a second call throws.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class GoodsDetailActivity_ViewBinding<T extends GoodsDetailActivity> implements Unbinder {
  /**
   * Activity being bound; cleared last in unbind, so a null value marks bindings already removed.
   */
  protected T target;

  /**
   * Each of these six private fields exists only so unbind can reach the view and remove its
   * listener.
   */
  private View goodsCollectView;

  private View addShopCarView;

  private View backView;

  private View goodsShareView;

  private View rightNowBuyView;

  private View customerServiceView;

  @UiThread
  public GoodsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.goodsVideo = Utils.findRequiredViewAsType(source, R.id.goods_video, "field 'goodsVideo'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodsDesc = Utils.findRequiredViewAsType(source, R.id.goods_desc, "field 'goodsDesc'", TextView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'", TextView.class);
    target.goodsPostage = Utils.findRequiredViewAsType(source, R.id.goods_postage, "field 'goodsPostage'", TextView.class);
    target.goodsSales = Utils.findRequiredViewAsType(source, R.id.goods_sales, "field 'goodsSales'", TextView.class);
    target.goodsLocation = Utils.findRequiredViewAsType(source, R.id.goods_location, "field 'goodsLocation'", TextView.class);
    // A single lookup serves both the field and the listener; castView then throws if the view is
    // not a CheckBox.
    view = Utils.findRequiredView(source, R.id.goods_collect, "field 'goodsCollect' and method 'onViewClicked'");
    target.goodsCollect = Utils.castView(view, R.id.goods_collect, "field 'goodsCollect'", CheckBox.class);
    goodsCollectView = view;
    // A CheckBox toggles itself before it calls its click listener, so onViewClicked already sees
    // the new checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.productCourseRecycle = Utils.findRequiredViewAsType(source, R.id.product_course_recycle, "field 'productCourseRecycle'", RecyclerView.class);
    // Same single lookup as for the checkbox, but the cast is to TextView.
    view = Utils.findRequiredView(source, R.id.add_shop_car, "field 'addShopCar' and method 'onViewClicked'");
    target.addShopCar = Utils.castView(view, R.id.add_shop_car, "field 'addShopCar'", TextView.class);
    addShopCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAddImg = Utils.findRequiredViewAsType(source, R.id.ll_add_img, "field 'llAddImg'", LinearLayout.class);
    // The last four clickable views get no activity field; the activity reaches them only through
    // the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // Every listener here debounces: further clicks are dropped until the main thread posts back
    // after the first, so a fast double tap on buy-now or add-to-cart calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_share, "method 'onViewClicked'");
    goodsShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_now_buy, "method 'onViewClicked'");
    rightNowBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_service, "method 'onViewClicked'");
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any of the already nulled views are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsVideo = null;
    target.goodsName = null;
    target.goodsDesc = null;
    target.goodsPrice = null;
    target.goodsPostage = null;
    target.goodsSales = null;
    target.goodsLocation = null;
    target.goodsCollect = null;
    target.productCourseRecycle = null;
    target.addShopCar = null;
    target.llAddImg = null;

    // Each listener is removed before its view reference is dropped, so the anonymous classes stop
    // holding the activity.
    goodsCollectView.setOnClickListener(null);
    goodsCollectView = null;
    addShopCarView.setOnClickListener(null);
    addShopCarView = null;
    backView.setOnClickListener(null);
    backView = null;
    goodsShareView.setOnClickListener(null);
    goodsShareView = null;
    rightNowBuyView.setOnClickListener(null);
    rightNowBuyView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;

    this.target = null;
  }
}
