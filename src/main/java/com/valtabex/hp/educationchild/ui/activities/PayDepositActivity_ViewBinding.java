/*
 * Binds PayDepositActivity's views and click handlers with ButterKnife and releases them again.
 * The constructor looks up each required view by id in source and stores it in the matching target
 * field. It then attaches debouncing click listeners to the back and confirm-pay views, and both
 * listeners forward to target.onViewClicked. Those two views are kept in fields so that unbind can
 * detach their listeners; unbind also clears every bound field and the target.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class PayDepositActivity_ViewBinding<T extends PayDepositActivity> implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  private View view2131230873;

  private View view2131230904;

  @UiThread
  public PayDepositActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, when the id is absent from
    // source or the view is of another type.
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.tvDeposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tvDeposit'", TextView.class);
    target.radioAlipay = Utils.findRequiredViewAsType(source, R.id.radio_alipay, "field 'radioAlipay'", RadioButton.class);
    target.radioWeichat = Utils.findRequiredViewAsType(source, R.id.radio_weichat, "field 'radioWeichat'", RadioButton.class);
    target.radioFund = Utils.findRequiredViewAsType(source, R.id.radio_fund, "field 'radioFund'", RadioButton.class);
    target.llPaySuccess = Utils.findRequiredViewAsType(source, R.id.ll_pay_success, "field 'llPaySuccess'", LinearLayout.class);
    target.svPay = Utils.findRequiredViewAsType(source, R.id.sv_pay, "field 'svPay'", ScrollView.class);
    target.tvPaySuccess = Utils.findRequiredViewAsType(source, R.id.tv_pay_success, "field 'tvPaySuccess'", TextView.class);
    target.rgPaySuccess = Utils.findRequiredViewAsType(source, R.id.rg_pay_success, "field 'rgPaySuccess'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier debounced click is
    // still pending, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "method 'onViewClicked'");
    view2131230904 = view;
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
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.tvDeposit = null;
    target.radioAlipay = null;
    target.radioWeichat = null;
    target.radioFund = null;
    target.llPaySuccess = null;
    target.svPay = null;
    target.tvPaySuccess = null;
    target.rgPaySuccess = null;

    // Detaching the listeners drops their references to target, so the views no longer keep the
    // activity reachable.
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131230904.setOnClickListener(null);
    view2131230904 = null;

    this.target = null;
  }
}
