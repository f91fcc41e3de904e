/*
 * Fills GoodsOrderActivity's four view fields from the source view and sends clicks on back and
 * to_buy_product to its onViewClicked. It keeps those two views so unbind can detach their
 * listeners. Lookups fail if the layout lacks any of the ids, and unbind nulls everything so the
 * activity drops its view references.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ui.widget.MyViewPager;

public class GoodsOrderActivity_ViewBinding<T extends GoodsOrderActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can clear the back button's listener.
   */
  private View view2131230873;

  /**
   * Kept so unbind can clear the buy button's listener.
   */
  private View view2131232203;

  @UiThread
  public GoodsOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.tabLayoutOrder = Utils.findRequiredViewAsType(source, R.id.tabLayout_order, "field 'tabLayoutOrder'", TabLayout.class);
    target.viewPagerOrder = Utils.findRequiredViewAsType(source, R.id.view_pager_order, "field 'viewPagerOrder'", MyViewPager.class);
    target.llOrderPrompt = Utils.findRequiredViewAsType(source, R.id.ll_order_prompt, "field 'llOrderPrompt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap triggers finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_buy_product, "method 'onViewClicked'");
    view2131232203 = view;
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
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.tabLayoutOrder = null;
    target.viewPagerOrder = null;
    target.llOrderPrompt = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131232203.setOnClickListener(null);
    view2131232203 = null;

    // Clearing target marks these bindings as released.
    this.target = null;
  }
}
