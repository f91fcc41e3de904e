/*
 * Binds the reading-plan screen's views into a ReadPlanActivity: three radio buttons and their
 * MutilRadioGroup, the plan RecyclerView, three indicator views, the prompt layouts and texts, and
 * a SmartRefreshLayout. Three views, start_create_plan, back and add_read_plan, get debounced
 * click listeners. All three call target.onViewClicked(p0), so one handler receives every click
 * and the passed view shows which one was tapped. unbind() nulls each field, detaches the three
 * listeners and clears target; calling it a second time throws.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ui.widget.MutilRadioGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReadPlanActivity_ViewBinding<T extends ReadPlanActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the three private View fields holds one clickable view only so that unbind() can
   * detach its listener.
   */
  private View view2131232122;

  private View view2131230873;

  private View view2131230790;

  @UiThread
  public ReadPlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.radioAllPlan = Utils.findRequiredViewAsType(source, R.id.radio_all_plan, "field 'radioAllPlan'", RadioButton.class);
    target.radioTodayPlan = Utils.findRequiredViewAsType(source, R.id.radio_today_plan, "field 'radioTodayPlan'", RadioButton.class);
    target.radioOverduePlan = Utils.findRequiredViewAsType(source, R.id.radio_overdue_plan, "field 'radioOverduePlan'", RadioButton.class);
    target.groupReadPlan = Utils.findRequiredViewAsType(source, R.id.group_read_plan, "field 'groupReadPlan'", MutilRadioGroup.class);
    target.readPlanRecycle = Utils.findRequiredViewAsType(source, R.id.read_plan_recycle, "field 'readPlanRecycle'", RecyclerView.class);
    // The indicator fields are declared as plain View, so findRequiredView is enough and no type
    // check is made.
    target.viewIndicationOne = Utils.findRequiredView(source, R.id.view_indication_one, "field 'viewIndicationOne'");
    target.viewIndicationTwo = Utils.findRequiredView(source, R.id.view_indication_two, "field 'viewIndicationTwo'");
    target.viewIndicationThree = Utils.findRequiredView(source, R.id.view_indication_three, "field 'viewIndicationThree'");
    target.llPlanPrompt = Utils.findRequiredViewAsType(source, R.id.ll_plan_prompt, "field 'llPlanPrompt'", LinearLayout.class);
    target.tvPromptTitle = Utils.findRequiredViewAsType(source, R.id.tv_prompt_title, "field 'tvPromptTitle'", TextView.class);
    target.tvUserPrompt = Utils.findRequiredViewAsType(source, R.id.tv_user_prompt, "field 'tvUserPrompt'", TextView.class);
    // start_create_plan is both a bound field and a click source. The view is looked up once,
    // castView checks it is a TextView before storing it, and that same instance then gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.start_create_plan, "field 'startCreatePlan' and method 'onViewClicked'");
    target.startCreatePlan = Utils.castView(view, R.id.start_create_plan, "field 'startCreatePlan'", TextView.class);
    view2131232122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 through lets the single onViewClicked(View) in the activity see which of the
        // three views was tapped.
        target.onViewClicked(p0);
      }
    });
    target.llCardPlanPrompt = Utils.findRequiredViewAsType(source, R.id.ll_card_plan_prompt, "field 'llCardPlanPrompt'", LinearLayout.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartLayout, "field 'smartLayout'", SmartRefreshLayout.class);
    // back and add_read_plan are click sources only, not activity fields, so they are kept just in
    // this binding's private fields.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_read_plan, "method 'onViewClicked'");
    view2131230790 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioAllPlan = null;
    target.radioTodayPlan = null;
    target.radioOverduePlan = null;
    target.groupReadPlan = null;
    target.readPlanRecycle = null;
    target.viewIndicationOne = null;
    target.viewIndicationTwo = null;
    target.viewIndicationThree = null;
    target.llPlanPrompt = null;
    target.tvPromptTitle = null;
    target.tvUserPrompt = null;
    target.startCreatePlan = null;
    target.llCardPlanPrompt = null;
    target.smartLayout = null;

    // Each listener is removed before its field is nulled, because the view reference is needed
    // for the call. Afterwards this binding holds none of the views.
    view2131232122.setOnClickListener(null);
    view2131232122 = null;
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;

    // Clearing target last makes any later unbind() fail the null check above.
    this.target = null;
  }
}
