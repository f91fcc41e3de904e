/*
 * Binds LookLogisticsActivity to its views. The constructor looks up five views by id into the
 * activity's fields and wires the back view to onViewClicked. unbind clears both the fields and
 * the listener, and may run only once.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class LookLogisticsActivity_ViewBinding<T extends LookLogisticsActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, which also marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View backView;

  @UiThread
  public LookLogisticsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted text names the field in that error.
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.logisticsPicture = Utils.findRequiredViewAsType(source, R.id.logistics_picture, "field 'logisticsPicture'", ImageView.class);
    target.logisticsState = Utils.findRequiredViewAsType(source, R.id.logistics_state, "field 'logisticsState'", TextView.class);
    target.logisticsPhone = Utils.findRequiredViewAsType(source, R.id.logistics_phone, "field 'logisticsPhone'", TextView.class);
    target.logisticsRecycle = Utils.findRequiredViewAsType(source, R.id.logistics_recycle, "field 'logisticsRecycle'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener ignores taps that follow too closely on one another, so a quick
    // double tap calls finish only once.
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
    // A second call fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.logisticsPicture = null;
    target.logisticsState = null;
    target.logisticsPhone = null;
    target.logisticsRecycle = null;

    // Removing the listener drops the reference to the activity that the click handler holds.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
