/*
 * Binds BabyArchivesActivity's annotated fields to views found under a source view and routes
 * clicks on four views to the activity's onViewClicked through ButterKnife's
 * DebouncingOnClickListener. The constructor keeps each clickable view in its own field so that
 * unbind can clear its listener later. unbind nulls the activity's fields and those views, and a
 * second call throws because target is already null.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class BabyArchivesActivity_ViewBinding<T extends BabyArchivesActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener; the three fields below serve the same
   * purpose.
   */
  private View view2131230864;

  private View view2131232039;

  private View view2131230873;

  private View view2131230845;

  @UiThread
  public BabyArchivesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.babyName = Utils.findRequiredViewAsType(source, R.id.baby_name, "field 'babyName'", EditText.class);
    // Views that are both fields and click targets are looked up once and then cast, so one lookup
    // serves both bindings.
    view = Utils.findRequiredView(source, R.id.baby_relative, "field 'babyRelative' and method 'onViewClicked'");
    target.babyRelative = Utils.castView(view, R.id.baby_relative, "field 'babyRelative'", TextView.class);
    view2131230864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_date, "field 'selectDate' and method 'onViewClicked'");
    target.selectDate = Utils.castView(view, R.id.select_date, "field 'selectDate'", TextView.class);
    view2131232039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.babySexGirl = Utils.findRequiredViewAsType(source, R.id.baby_sex_girl, "field 'babySexGirl'", RadioButton.class);
    target.babySexBoy = Utils.findRequiredViewAsType(source, R.id.baby_sex_boy, "field 'babySexBoy'", RadioButton.class);
    target.babyConceptionDate = Utils.findRequiredViewAsType(source, R.id.baby_conception_date, "field 'babyConceptionDate'", RadioButton.class);
    target.babyBornDate = Utils.findRequiredViewAsType(source, R.id.baby_born_date, "field 'babyBornDate'", RadioButton.class);
    // back and baby_complete are only click targets; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baby_complete, "method 'onViewClicked'");
    view2131230845 = view;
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
    // target is nulled at the end of unbind, which is what makes this guard reject a second call.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.babyName = null;
    target.babyRelative = null;
    target.selectDate = null;
    target.babySexGirl = null;
    target.babySexBoy = null;
    target.babyConceptionDate = null;
    target.babyBornDate = null;

    // Listeners are cleared before the view references are dropped, so the views stop calling into
    // the activity.
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
    view2131232039.setOnClickListener(null);
    view2131232039 = null;
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;

    this.target = null;
  }
}
