/*
 * Connects the identity screen's fields to views in its layout, following ButterKnife's
 * generated-binding pattern. The constructor looks up each required view in the source tree and
 * assigns it into the activity's package-visible fields. It also routes clicks on the back view to
 * onViewClicked. unbind reverses all of this, and it can run only once per binding.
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

public class LookUserIdentifyInfoActivity_ViewBinding<T extends LookUserIdentifyInfoActivity> implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the binding as already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener. The back view has no field on the activity.
   */
  private View backView;

  @UiThread
  public LookUserIdentifyInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type under that id. The quoted text names the
    // field in the error reported if it cannot.
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.userType = Utils.findRequiredViewAsType(source, R.id.user_type, "field 'userType'", TextView.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", TextView.class);
    target.certificateType = Utils.findRequiredViewAsType(source, R.id.certificate_type, "field 'certificateType'", TextView.class);
    target.certificationNumber = Utils.findRequiredViewAsType(source, R.id.certification_number, "field 'certificationNumber'", TextView.class);
    target.selectArea = Utils.findRequiredViewAsType(source, R.id.select_area, "field 'selectArea'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not call finish twice.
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
    // A second unbind fails here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.userType = null;
    target.realName = null;
    target.certificateType = null;
    target.certificationNumber = null;
    target.selectArea = null;

    // The listener holds the activity, so it is detached before the view reference is dropped.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
