/*
 * Connects the back view of UserManagerDetailActivity to its no-argument onViewClicked through a
 * debouncing listener, and detaches it in unbind; no view fields are bound.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class UserManagerDetailActivity_ViewBinding<T extends UserManagerDetailActivity> implements Unbinder {
  protected T target;

  private View view2131230873;

  @UiThread
  public UserManagerDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the listener is removed here, since this binding sets no fields on target.
    view2131230873.setOnClickListener(null);
    view2131230873 = null;

    this.target = null;
  }
}
