/*
 * Fills GeneralSetActivity's fields with its two title texts, seven radio buttons and the radio
 * group, and sends taps on back and save to onViewClicked. Each lookup throws if the id is missing
 * from source or the view has another class. The radio group's checked-change listener is set by
 * the activity's init, not by this binding. unbind clears the fields and listeners and then
 * target, so a second call throws.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ui.widget.MutilRadioGroup;

public class GeneralSetActivity_ViewBinding<T extends GeneralSetActivity> implements Unbinder {
  /**
   * Activity being bound; it is nulled last in unbind, so a null value marks a binding that was
   * already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener; the back view has no field on the activity.
   */
  private View backView;

  private View saveView;

  @UiThread
  public GeneralSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.titleSet = Utils.findRequiredViewAsType(source, R.id.title_set, "field 'titleSet'", TextView.class);
    target.radioOne = Utils.findRequiredViewAsType(source, R.id.radio_one, "field 'radioOne'", RadioButton.class);
    target.radioTwo = Utils.findRequiredViewAsType(source, R.id.radio_two, "field 'radioTwo'", RadioButton.class);
    target.radioThree = Utils.findRequiredViewAsType(source, R.id.radio_three, "field 'radioThree'", RadioButton.class);
    target.radioFour = Utils.findRequiredViewAsType(source, R.id.radio_four, "field 'radioFour'", RadioButton.class);
    target.radioFive = Utils.findRequiredViewAsType(source, R.id.radio_five, "field 'radioFive'", RadioButton.class);
    target.radioSix = Utils.findRequiredViewAsType(source, R.id.radio_six, "field 'radioSix'", RadioButton.class);
    target.radioSeven = Utils.findRequiredViewAsType(source, R.id.radio_seven, "field 'radioSeven'", RadioButton.class);
    target.generalGroup = Utils.findRequiredViewAsType(source, R.id.general_group, "field 'generalGroup'", MutilRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener ignores further clicks until the main thread posts back after the
    // first, so a double tap on save calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.titleSet = null;
    target.radioOne = null;
    target.radioTwo = null;
    target.radioThree = null;
    target.radioFour = null;
    target.radioFive = null;
    target.radioSix = null;
    target.radioSeven = null;
    target.generalGroup = null;

    // Listeners are removed before the references are dropped, so the views keep no hold on the
    // activity through the anonymous classes.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
