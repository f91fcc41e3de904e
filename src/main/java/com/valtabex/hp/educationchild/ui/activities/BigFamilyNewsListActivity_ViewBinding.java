/*
 * Attaches BigFamilyNewsListActivity's views after its layout is inflated. The constructor looks
 * up the news list, the refresh layout and the title by id under the source view and assigns them
 * to the activity's fields. It also attaches a click listener to the back view that calls the
 * activity's onViewClicked. unbind reverses both steps and works only once, since it nulls target.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BigFamilyNewsListActivity_ViewBinding<T extends BigFamilyNewsListActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener, because the activity has no field for the
   * back view.
   */
  private View backView;

  @UiThread
  public BigFamilyNewsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.newsListRecycle = Utils.findRequiredViewAsType(source, R.id.news_list_recycle, "field 'newsListRecycle'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartLayout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.titleNews = Utils.findRequiredViewAsType(source, R.id.title_news, "field 'titleNews'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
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
    // A second unbind finds target already null and fails here instead of touching views that were
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newsListRecycle = null;
    target.smartLayout = null;
    target.titleNews = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
