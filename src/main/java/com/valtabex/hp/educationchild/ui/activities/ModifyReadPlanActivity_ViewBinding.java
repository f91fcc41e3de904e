/*
 * Connects the reading-plan editor's 17 fields to views in its layout, and routes taps on ten
 * views to the single onViewClicked(View) handler, which gets the tapped view so it can tell them
 * apart. Five of the clickable views are also fields: start time, week update, read number, read
 * baby and family icon. The other five are click-only: back, save, useful date, textbook number
 * and select textbook. Every clickable view is also kept in a private field here, so unbind can
 * detach its listener. unbind clears the fields, the listeners and the target, and it can run only
 * once.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class ModifyReadPlanActivity_ViewBinding<T extends ModifyReadPlanActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind. A later unbind treats that null as the already-cleared
   * signal.
   */
  protected T target;

  /**
   * Each of these ten View fields exists only so unbind can remove the matching click listener.
   */
  private View modifyStartTimeView;

  private View modifyWeekUpdateView;

  private View modifyReadNumberView;

  private View relativeReadBabyView;

  private View relativeFamilyIconView;

  /**
   * Back, save and the three rl_ rows have no activity field, so these references are the only way
   * unbind can reach them.
   */
  private View backView;

  private View saveReadPlanView;

  private View rlUsefulDateView;

  private View rlTextbookNumberView;

  private View rlSelectTextbookView;

  @UiThread
  public ModifyReadPlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Views that are not clicked are looked up by id and type in one step. modifyPlanName must be
    // an EditText, and the others here must be TextViews.
    target.followPlanName = Utils.findRequiredViewAsType(source, R.id.follow_plan_name, "field 'followPlanName'", TextView.class);
    target.modifyPlanName = Utils.findRequiredViewAsType(source, R.id.modify_plan_name, "field 'modifyPlanName'", EditText.class);
    target.modifyUsefulDate = Utils.findRequiredViewAsType(source, R.id.modify_useful_date, "field 'modifyUsefulDate'", TextView.class);
    // A reused local that holds each clickable view between its lookup, its cast and its listener
    // setup.
    View view;
    // A view that is both field and click target is found once and then cast. The quoted text
    // names the field and the method for any lookup or cast error.
    view = Utils.findRequiredView(source, R.id.modify_start_time, "field 'modifyStartTime' and method 'onViewClicked'");
    target.modifyStartTime = Utils.castView(view, R.id.modify_start_time, "field 'modifyStartTime'", TextView.class);
    modifyStartTimeView = view;
    // Each listener captures the final target and forwards the tapped view, so the one handler can
    // switch on its id. The debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_week_update, "field 'modifyWeekUpdate' and method 'onViewClicked'");
    target.modifyWeekUpdate = Utils.castView(view, R.id.modify_week_update, "field 'modifyWeekUpdate'", TextView.class);
    modifyWeekUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_read_number, "field 'modifyReadNumber' and method 'onViewClicked'");
    target.modifyReadNumber = Utils.castView(view, R.id.modify_read_number, "field 'modifyReadNumber'", TextView.class);
    modifyReadNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.modifyTextbookNumber = Utils.findRequiredViewAsType(source, R.id.modify_textbook_number, "field 'modifyTextbookNumber'", TextView.class);
    target.modifySelectTextbook = Utils.findRequiredViewAsType(source, R.id.modify_select_textbook, "field 'modifySelectTextbook'", TextView.class);
    target.setReadBaby = Utils.findRequiredViewAsType(source, R.id.set_read_baby, "field 'setReadBaby'", TextView.class);
    // linearBabyIcon and linearFamilyIcon must be LinearLayouts, whereas their clickable parent
    // rows are cast as RelativeLayouts.
    target.linearBabyIcon = Utils.findRequiredViewAsType(source, R.id.linear_baby_icon, "field 'linearBabyIcon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.relative_read_baby, "field 'relativeReadBaby' and method 'onViewClicked'");
    target.relativeReadBaby = Utils.castView(view, R.id.relative_read_baby, "field 'relativeReadBaby'", RelativeLayout.class);
    relativeReadBabyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.setReadFamily = Utils.findRequiredViewAsType(source, R.id.set_read_family, "field 'setReadFamily'", TextView.class);
    target.linearFamilyIcon = Utils.findRequiredViewAsType(source, R.id.linear_family_icon, "field 'linearFamilyIcon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.relative_family_icon, "field 'relativeFamilyIcon' and method 'onViewClicked'");
    target.relativeFamilyIcon = Utils.castView(view, R.id.relative_family_icon, "field 'relativeFamilyIcon'", RelativeLayout.class);
    relativeFamilyIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three arrow images are bound as ImageViews with no click handling of their own.
    target.dateNext = Utils.findRequiredViewAsType(source, R.id.date_next, "field 'dateNext'", ImageView.class);
    target.textbookNumNext = Utils.findRequiredViewAsType(source, R.id.textbook_num_next, "field 'textbookNumNext'", ImageView.class);
    target.textbookNext = Utils.findRequiredViewAsType(source, R.id.textbook_next, "field 'textbookNext'", ImageView.class);
    // Click-only views skip the cast, since the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_read_plan, "method 'onViewClicked'");
    saveReadPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_useful_date, "method 'onViewClicked'");
    rlUsefulDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_textbook_number, "method 'onViewClicked'");
    rlTextbookNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_textbook, "method 'onViewClicked'");
    rlSelectTextbookView = view;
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
    // Calling unbind twice fails here, before any cleared view is dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every activity field, so the activity no longer holds the views once they are
    // released.
    target.followPlanName = null;
    target.modifyPlanName = null;
    target.modifyUsefulDate = null;
    target.modifyStartTime = null;
    target.modifyWeekUpdate = null;
    target.modifyReadNumber = null;
    target.modifyTextbookNumber = null;
    target.modifySelectTextbook = null;
    target.setReadBaby = null;
    target.linearBabyIcon = null;
    target.relativeReadBaby = null;
    target.setReadFamily = null;
    target.linearFamilyIcon = null;
    target.relativeFamilyIcon = null;
    target.dateNext = null;
    target.textbookNumNext = null;
    target.textbookNext = null;

    // Each listener captures the activity, so detaching it is what breaks the view-to-activity
    // link. The listener must be removed before the reference is nulled, because after that the
    // view is no longer reachable from here.
    modifyStartTimeView.setOnClickListener(null);
    modifyStartTimeView = null;
    modifyWeekUpdateView.setOnClickListener(null);
    modifyWeekUpdateView = null;
    modifyReadNumberView.setOnClickListener(null);
    modifyReadNumberView = null;
    relativeReadBabyView.setOnClickListener(null);
    relativeReadBabyView = null;
    relativeFamilyIconView.setOnClickListener(null);
    relativeFamilyIconView = null;
    backView.setOnClickListener(null);
    backView = null;
    saveReadPlanView.setOnClickListener(null);
    saveReadPlanView = null;
    rlUsefulDateView.setOnClickListener(null);
    rlUsefulDateView = null;
    rlTextbookNumberView.setOnClickListener(null);
    rlTextbookNumberView = null;
    rlSelectTextbookView.setOnClickListener(null);
    rlSelectTextbookView = null;

    // Cleared last, so the guard above only trips once every field and listener has been released.
    this.target = null;
  }
}
