/*
 * Connects WelcomePageActivity's pager, dot container, highlight dot and next button to the views
 * in source, and sends clicks on the next button to its no-argument onViewClicked. unbind nulls
 * the four fields, removes the listener and clears target; a second call throws
 * IllegalStateException.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class WelcomePageActivity_ViewBinding<T extends WelcomePageActivity> implements Unbinder {
  protected T target;

  private View view2131230899;

  @UiThread
  public WelcomePageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.inViewpager = Utils.findRequiredViewAsType(source, R.id.in_viewpager, "field 'inViewpager'", ViewPager.class);
    target.inLl = Utils.findRequiredViewAsType(source, R.id.in_ll, "field 'inLl'", LinearLayout.class);
    target.ivLightDots = Utils.findRequiredViewAsType(source, R.id.iv_light_dots, "field 'ivLightDots'", ImageView.class);
    // bt_next is both a field and a click target, so it is found once and then cast, and the same
    // view gets the listener.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    view2131230899 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.inViewpager = null;
    target.inLl = null;
    target.ivLightDots = null;
    target.btNext = null;

    // The stored view reference lets the listener be removed after btNext itself has been set to
    // null above.
    view2131230899.setOnClickListener(null);
    view2131230899 = null;

    this.target = null;
  }
}
