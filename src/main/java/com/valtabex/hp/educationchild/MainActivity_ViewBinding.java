/*
 * Binds the six MainActivity view fields to views found under a given root view, and clears them
 * again. The constructor looks up each view by id and stores it in the target's field. unbind
 * nulls the same fields and drops the target, so it works once per instance and a second call
 * throws.
 */
package com.valtabex.hp.educationchild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.ui.widget.MutilRadioGroup;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if source has no view with this id or the view is not of
    // the given class, and the quoted field name goes into that error message.
    target.smallFamily = Utils.findRequiredViewAsType(source, R.id.small_family, "field 'smallFamily'", RadioButton.class);
    target.studyMansion = Utils.findRequiredViewAsType(source, R.id.study_mansion, "field 'studyMansion'", RadioButton.class);
    target.easyFamily = Utils.findRequiredViewAsType(source, R.id.easy_family, "field 'easyFamily'", RadioButton.class);
    target.bigFamily = Utils.findRequiredViewAsType(source, R.id.big_family, "field 'bigFamily'", RadioButton.class);
    target.my = Utils.findRequiredViewAsType(source, R.id.my, "field 'my'", RadioButton.class);
    // bottomTab is looked up as a MutilRadioGroup, not as a RadioButton like the five fields
    // above.
    target.bottomTab = Utils.findRequiredViewAsType(source, R.id.bottom_tab, "field 'bottomTab'", MutilRadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.smallFamily = null;
    target.studyMansion = null;
    target.easyFamily = null;
    target.bigFamily = null;
    target.my = null;
    target.bottomTab = null;

    this.target = null;
  }
}
