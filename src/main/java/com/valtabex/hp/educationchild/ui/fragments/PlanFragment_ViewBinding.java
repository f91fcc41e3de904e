/*
 * Binds a PlanFragment's views by id: the constructor fills its list and prompt fields and routes
 * clicks on the import-plan view to target.onViewClicked(), and unbind() undoes all three. The
 * constructor has to run before the fragment reads those fields, and unbind() may run only once.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class PlanFragment_ViewBinding<T extends PlanFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the click listener; this view has no field on the target.
   */
  private View startImportPlanView;

  @UiThread
  public PlanFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.fragPlanRecycle = Utils.findRequiredViewAsType(source, R.id.frag_plan_recycle, "field 'fragPlanRecycle'", RecyclerView.class);
    target.llPlanPrompt = Utils.findRequiredViewAsType(source, R.id.ll_plan_prompt, "field 'llPlanPrompt'", LinearLayout.class);
    // The import-plan view is looked up for its click only, so it is found as a plain View and
    // never cast.
    view = Utils.findRequiredView(source, R.id.start_import_plan, "method 'onViewClicked'");
    startImportPlanView = view;
    // A debouncing listener, so rapid repeated taps do not fire onViewClicked() several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here, because target was nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragPlanRecycle = null;
    target.llPlanPrompt = null;

    startImportPlanView.setOnClickListener(null);
    startImportPlanView = null;

    this.target = null;
  }
}
