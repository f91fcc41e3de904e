/*
 * Connects UserManagerActivity's annotated view fields and its two click handlers to the views
 * found in source, and undoes that in unbind. The constructor fills the nine fields on target and
 * gives the back and hand_add_user views a debouncing listener that passes the clicked view to
 * onViewClicked(View). unbind nulls those fields, removes both listeners and clears target, so any
 * later callback in the activity sees null views; a second unbind throws IllegalStateException.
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

public class UserManagerActivity_ViewBinding<T extends UserManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view2131230873;

  private View view2131231223;

  @UiThread
  public UserManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type fails at bind time instead
    // of leaving a null field.
    target.activeUser = Utils.findRequiredViewAsType(source, R.id.active_user, "field 'activeUser'", RadioButton.class);
    target.sleepUser = Utils.findRequiredViewAsType(source, R.id.sleep_user, "field 'sleepUser'", RadioButton.class);
    target.overdueUser = Utils.findRequiredViewAsType(source, R.id.overdue_user, "field 'overdueUser'", RadioButton.class);
    target.userManagerGroup = Utils.findRequiredViewAsType(source, R.id.user_manager_group, "field 'userManagerGroup'", MutilRadioGroup.class);
    target.userManagerRecycle = Utils.findRequiredViewAsType(source, R.id.user_manager_recycle, "field 'userManagerRecycle'", RecyclerView.class);
    target.llLowerPrompt = Utils.findRequiredViewAsType(source, R.id.ll_lower_prompt, "field 'llLowerPrompt'", LinearLayout.class);
    target.tvPromptTitle = Utils.findRequiredViewAsType(source, R.id.tv_prompt_title, "field 'tvPromptTitle'", TextView.class);
    target.tvUserPrompt = Utils.findRequiredViewAsType(source, R.id.tv_user_prompt, "field 'tvUserPrompt'", TextView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartLayout, "field 'smartLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    // The debouncing listener drops repeated taps that arrive in quick succession before passing
    // the click on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hand_add_user, "method 'onViewClicked'");
    view2131231223 = view;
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
    // Clearing target at the end of unbind makes this guard reject a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.activeUser = null;
    target.sleepUser = null;
    target.overdueUser = null;
    target.userManagerGroup = null;
    target.userManagerRecycle = null;
    target.llLowerPrompt = null;
    target.tvPromptTitle = null;
    target.tvUserPrompt = null;
    target.smartLayout = null;

    // Removing the listener stops the view from calling back into an activity whose fields are
    // already null.
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131231223.setOnClickListener(null);
    view2131231223 = null;

    this.target = null;
  }
}
