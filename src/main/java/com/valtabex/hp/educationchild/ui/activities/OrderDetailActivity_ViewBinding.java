/*
 * Binds OrderDetailActivity's annotated fields to views found under the source view and sends
 * clicks on the back, cancel and pay views to its onViewClicked. The constructor fills each field
 * and keeps the three clickable views, and unbind undoes this by nulling each field, removing the
 * listeners and clearing target. Because target is cleared last, calling unbind a second time
 * throws IllegalStateException.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; null is what marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the cancel button; payView and backView
   * serve the same purpose.
   */
  private View cancelOrderView;

  private View payView;

  private View backView;

  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or wrong view type makes the lookup throw, and the quoted text names the field
    // in that error.
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.waitPay = Utils.findRequiredViewAsType(source, R.id.wait_pay, "field 'waitPay'", TextView.class);
    target.addressOrderDetail = Utils.findRequiredViewAsType(source, R.id.address_order_detail, "field 'addressOrderDetail'", TextView.class);
    target.orderDetailRecycle = Utils.findRequiredViewAsType(source, R.id.order_detail_recycle, "field 'orderDetailRecycle'", RecyclerView.class);
    View view;
    // The cancel button is both stored in a field and wired to onViewClicked, so one lookup serves
    // both and its description names both.
    view = Utils.findRequiredView(source, R.id.btn_cancel_order, "field 'btnCancelOrder' and method 'onViewClicked'");
    target.btnCancelOrder = Utils.castView(view, R.id.btn_cancel_order, "field 'btnCancelOrder'", Button.class);
    cancelOrderView = view;
    // The debouncing listener filters rapid repeated clicks before passing the view on to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orderStateIcon = Utils.findRequiredViewAsType(source, R.id.order_state_icon, "field 'orderStateIcon'", ImageView.class);
    target.orderLeftMessage = Utils.findRequiredViewAsType(source, R.id.order_left_message, "field 'orderLeftMessage'", TextView.class);
    target.orderAllMoney = Utils.findRequiredViewAsType(source, R.id.order_all_money, "field 'orderAllMoney'", TextView.class);
    target.orderPayAllMoney = Utils.findRequiredViewAsType(source, R.id.order_pay_all_money, "field 'orderPayAllMoney'", TextView.class);
    target.orderDetailNumber = Utils.findRequiredViewAsType(source, R.id.order_detail_number, "field 'orderDetailNumber'", TextView.class);
    target.orderCreateTime = Utils.findRequiredViewAsType(source, R.id.order_create_time, "field 'orderCreateTime'", TextView.class);
    // The back view has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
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
    // Guards against a second unbind, since every line below needs the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.waitPay = null;
    target.addressOrderDetail = null;
    target.orderDetailRecycle = null;
    target.btnCancelOrder = null;
    target.btnPay = null;
    target.orderStateIcon = null;
    target.orderLeftMessage = null;
    target.orderAllMoney = null;
    target.orderPayAllMoney = null;
    target.orderDetailNumber = null;
    target.orderCreateTime = null;

    // Listeners are removed before the references are dropped; doing it after would throw on null.
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    payView.setOnClickListener(null);
    payView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
