/*
 * Connects AboutUsActivity to its views: the constructor finds three views by id in the source
 * view and stores them in the activity's fields, then sends the back view's clicks to
 * onViewClicked. unbind reverses all of this and may run only once per binding.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.shizhefei.view.largeimage.LargeImageView;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the back view.
   */
  private View view2131230873;

  @UiThread
  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, so a layout change shows up as soon as
    // binding runs.
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.largeViewImage = Utils.findRequiredViewAsType(source, R.id.large_view_image, "field 'largeViewImage'", LargeImageView.class);
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'currentVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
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
    // target is cleared at the end of unbind, so a second call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.largeViewImage = null;
    target.currentVersion = null;

    view2131230873.setOnClickListener(null);
    view2131230873 = null;

    this.target = null;
  }
}
