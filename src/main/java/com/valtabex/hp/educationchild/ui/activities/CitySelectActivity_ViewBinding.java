/*
 * Attaches CitySelectActivity's views after its layout is inflated. The constructor finds the
 * title, the city ListView, the letter overlay and the side letter bar by id under the source view
 * and assigns them to the activity's fields. The back view gets a click listener that calls the
 * activity's no-argument onViewClicked. unbind clears the fields and the listener and may run only
 * once.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ui.widget.SideLetterBar;

public class CitySelectActivity_ViewBinding<T extends CitySelectActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the back view, which is not stored on the
   * activity.
   */
  private View backView;

  @UiThread
  public CitySelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.listviewAllCity = Utils.findRequiredViewAsType(source, R.id.listview_all_city, "field 'listviewAllCity'", ListView.class);
    target.tvLetterOverlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'tvLetterOverlay'", TextView.class);
    target.sideLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'sideLetterBar'", SideLetterBar.class);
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
    // target is nulled at the end of the first unbind, so any later call stops here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.listviewAllCity = null;
    target.tvLetterOverlay = null;
    target.sideLetterBar = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
