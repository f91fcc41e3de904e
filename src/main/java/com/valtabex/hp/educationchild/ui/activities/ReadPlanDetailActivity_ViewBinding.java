/*
 * Binds the reading-plan detail screen's views into a ReadPlanDetailActivity. This covers a
 * NestedScrollView, a book RecyclerView, the custom CustomCircleProgressBar and SampleView
 * widgets, and many TextViews, LinearLayouts and ImageViews for dates, counts, progress and
 * remaining time. Three views, back, start_follow_red and adjust_thread, get debounced listeners
 * that all call target.onViewClicked(p0) with the clicked view. The constructor must run on the UI
 * thread with the inflated layout as source. unbind() nulls each of the bound fields, detaches the
 * three listeners and clears target, and it throws if the binding was already cleared.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ui.widget.CustomCircleProgressBar;
import com.valtabex.hp.educationchild.ui.widget.SampleView;

public class ReadPlanDetailActivity_ViewBinding<T extends ReadPlanDetailActivity> implements Unbinder {
  protected T target;

  /**
   * These three private fields hold the clickable views only so that unbind() can detach their
   * listeners; none of them is assigned to the activity.
   */
  private View view2131230873;

  private View view2131232123;

  private View view2131230798;

  @UiThread
  public ReadPlanDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup needs the id to exist and the view to match the field's declared type, or
    // binding throws, naming the field.
    target.readDetailScroll = Utils.findRequiredViewAsType(source, R.id.read_detail_scroll, "field 'readDetailScroll'", NestedScrollView.class);
    target.followReadName = Utils.findRequiredViewAsType(source, R.id.follow_read_name, "field 'followReadName'", TextView.class);
    target.bookRecycle = Utils.findRequiredViewAsType(source, R.id.book_recycle, "field 'bookRecycle'", RecyclerView.class);
    // The type check also covers the custom widgets, so the layout must use
    // CustomCircleProgressBar and SampleView, or subclasses of them, at these ids.
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", CustomCircleProgressBar.class);
    target.sampleView = Utils.findRequiredViewAsType(source, R.id.sample_view, "field 'sampleView'", SampleView.class);
    target.llAddNumDays = Utils.findRequiredViewAsType(source, R.id.ll_add_num_days, "field 'llAddNumDays'", LinearLayout.class);
    target.llAddNumWeeks = Utils.findRequiredViewAsType(source, R.id.ll_add_num_weeks, "field 'llAddNumWeeks'", LinearLayout.class);
    target.llAddNumWhichWeek = Utils.findRequiredViewAsType(source, R.id.ll_add_num_which_week, "field 'llAddNumWhichWeek'", LinearLayout.class);
    target.readPlanDetailDate = Utils.findRequiredViewAsType(source, R.id.read_plan_detail_date, "field 'readPlanDetailDate'", TextView.class);
    target.readPlanDetailTime = Utils.findRequiredViewAsType(source, R.id.read_plan_detail_time, "field 'readPlanDetailTime'", TextView.class);
    target.readPlanDetailUpdateWeek = Utils.findRequiredViewAsType(source, R.id.read_plan_detail_update_week, "field 'readPlanDetailUpdateWeek'", TextView.class);
    target.readPlanDetailReadNumbers = Utils.findRequiredViewAsType(source, R.id.read_plan_detail_read_numbers, "field 'readPlanDetailReadNumbers'", TextView.class);
    target.readPlanDetailReadSampleNumber = Utils.findRequiredViewAsType(source, R.id.read_plan_detail_read_sample_number, "field 'readPlanDetailReadSampleNumber'", TextView.class);
    target.readPlanDetailReadTextbooksNumber = Utils.findRequiredViewAsType(source, R.id.read_plan_detail_read_textbooks_number, "field 'readPlanDetailReadTextbooksNumber'", TextView.class);
    target.llBabyIcon = Utils.findRequiredViewAsType(source, R.id.ll_baby_icon, "field 'llBabyIcon'", LinearLayout.class);
    target.llFamilyIcon = Utils.findRequiredViewAsType(source, R.id.ll_family_icon, "field 'llFamilyIcon'", LinearLayout.class);
    target.readPlanDetailProgress = Utils.findRequiredViewAsType(source, R.id.read_plan_detail_progress, "field 'readPlanDetailProgress'", TextView.class);
    target.readPlanDetailEndDate = Utils.findRequiredViewAsType(source, R.id.read_plan_detail_end_date, "field 'readPlanDetailEndDate'", TextView.class);
    // remainMonths is bound as a LinearLayout, while remainWeeks and remainDays are ImageViews.
    // Changing any of these tags in the layout makes this line or the next ones throw.
    target.remainMonths = Utils.findRequiredViewAsType(source, R.id.remain_months, "field 'remainMonths'", LinearLayout.class);
    target.remainWeeks = Utils.findRequiredViewAsType(source, R.id.remain_weeks, "field 'remainWeeks'", ImageView.class);
    target.remainDays = Utils.findRequiredViewAsType(source, R.id.remain_days, "field 'remainDays'", ImageView.class);
    target.llReadDetailBottom = Utils.findRequiredViewAsType(source, R.id.ll_read_detail_bottom, "field 'llReadDetailBottom'", LinearLayout.class);
    // The back view is not an activity field; it only forwards debounced clicks to the shared
    // handler.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // start_follow_red also routes to onViewClicked(View), which tells it apart from back only by
    // the view passed in.
    view = Utils.findRequiredView(source, R.id.start_follow_red, "method 'onViewClicked'");
    view2131232123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // adjust_thread is the third click source on the same handler.
    view = Utils.findRequiredView(source, R.id.adjust_thread, "method 'onViewClicked'");
    view2131230798 = view;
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
    // The guard stops a second call from reaching the field assignments below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.readDetailScroll = null;
    target.followReadName = null;
    target.bookRecycle = null;
    target.circleProgress = null;
    target.sampleView = null;
    target.llAddNumDays = null;
    target.llAddNumWeeks = null;
    target.llAddNumWhichWeek = null;
    target.readPlanDetailDate = null;
    target.readPlanDetailTime = null;
    target.readPlanDetailUpdateWeek = null;
    target.readPlanDetailReadNumbers = null;
    target.readPlanDetailReadSampleNumber = null;
    target.readPlanDetailReadTextbooksNumber = null;
    target.llBabyIcon = null;
    target.llFamilyIcon = null;
    target.readPlanDetailProgress = null;
    target.readPlanDetailEndDate = null;
    target.remainMonths = null;
    target.remainWeeks = null;
    target.remainDays = null;
    target.llReadDetailBottom = null;

    // Each listener is cleared before its view reference is dropped, so no anonymous listener
    // keeps the activity alive through these views.
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131232123.setOnClickListener(null);
    view2131232123 = null;
    view2131230798.setOnClickListener(null);
    view2131230798 = null;

    // Setting target to null marks the binding as cleared for the guard above.
    this.target = null;
  }
}
