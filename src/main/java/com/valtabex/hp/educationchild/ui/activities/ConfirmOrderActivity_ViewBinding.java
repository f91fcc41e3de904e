/*
 * Connects ConfirmOrderActivity's fields to the views in a given layout and routes clicks on four
 * of them to the activity's onViewClicked. The constructor looks up each view by id and assigns it
 * to the target's field. It keeps the clickable views here so their listeners can be removed
 * later. unbind is meant to run once after the constructor: it nulls the activity's fields and
 * listeners, and a second call throws.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class ConfirmOrderActivity_ViewBinding<T extends ConfirmOrderActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks bindings as already released.
   */
  protected T target;

  /**
   * These four hold the views that were given click listeners, kept only so unbind can detach
   * them.
   */
  private View noneAddressView;

  private View selectAddressView;

  private View backView;

  private View commitOrderView;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is absent from source or, for the typed variants, if
    // the view is of another class. The description string names the field or method in that
    // error.
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.none_address, "field 'noneAddress' and method 'onViewClicked'");
    target.noneAddress = Utils.castView(view, R.id.none_address, "field 'noneAddress'", TextView.class);
    noneAddressView = view;
    // Clicks on none_address, select_address, back and commit_order all reach the same
    // onViewClicked, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_address, "field 'selectAddress' and method 'onViewClicked'");
    target.selectAddress = Utils.castView(view, R.id.select_address, "field 'selectAddress'", RelativeLayout.class);
    selectAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addressIcon = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'addressIcon'", ImageView.class);
    target.consignee = Utils.findRequiredViewAsType(source, R.id.consignee, "field 'consignee'", TextView.class);
    target.consigneePhone = Utils.findRequiredViewAsType(source, R.id.consignee_phone, "field 'consigneePhone'", TextView.class);
    target.consigneeAddress = Utils.findRequiredViewAsType(source, R.id.consignee_address, "field 'consigneeAddress'", TextView.class);
    target.goodsRecycle = Utils.findRequiredViewAsType(source, R.id.goods_recycle, "field 'goodsRecycle'", RecyclerView.class);
    target.buyerMessage = Utils.findRequiredViewAsType(source, R.id.buyer_message, "field 'buyerMessage'", EditText.class);
    target.goodsMoney = Utils.findRequiredViewAsType(source, R.id.goods_money, "field 'goodsMoney'", TextView.class);
    target.goodsNumber = Utils.findRequiredViewAsType(source, R.id.goods_number, "field 'goodsNumber'", TextView.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.all, "field 'all'", TextView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    // back and commit_order bind only a click handler, so no activity field receives them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_order, "method 'onViewClicked'");
    commitOrderView = view;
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
    // A null target means unbind already ran, so a repeat call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.noneAddress = null;
    target.selectAddress = null;
    target.addressIcon = null;
    target.consignee = null;
    target.consigneePhone = null;
    target.consigneeAddress = null;
    target.goodsRecycle = null;
    target.buyerMessage = null;
    target.goodsMoney = null;
    target.goodsNumber = null;
    target.all = null;
    target.totalMoney = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    noneAddressView.setOnClickListener(null);
    noneAddressView = null;
    selectAddressView.setOnClickListener(null);
    selectAddressView = null;
    backView.setOnClickListener(null);
    backView = null;
    commitOrderView.setOnClickListener(null);
    commitOrderView = null;

    this.target = null;
  }
}
