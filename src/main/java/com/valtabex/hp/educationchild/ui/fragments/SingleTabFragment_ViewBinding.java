/*
 * Binds a SingleTabFragment's list and refresh layout by id. unbind() nulls both fields, which the
 * fragment's callbacks check before touching the refresh layout, and it may run only once.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SingleTabFragment_ViewBinding<T extends SingleTabFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SingleTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted name
    // appears in that error.
    target.myCourseRecycle = Utils.findRequiredViewAsType(source, R.id.my_course_recycle, "field 'myCourseRecycle'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartLayout, "field 'smartLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myCourseRecycle = null;
    target.smartLayout = null;

    // Cleared last, so the guard above trips on any later unbind() call.
    this.target = null;
  }
}
