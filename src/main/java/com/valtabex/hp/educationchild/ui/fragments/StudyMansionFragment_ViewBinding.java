/*
 * Binds the views of a StudyMansionFragment layout into the fragment's fields and routes clicks on
 * three views to its onViewClicked method, then undoes all of it in unbind. The constructor looks
 * up each view by id in source, fills ten fields on target, and keeps the three clickable views in
 * private fields so unbind can detach their listeners. The fragment can use its view fields only
 * between construction and unbind. unbind works once: it clears target last, so a second call
 * throws IllegalStateException.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

public class StudyMansionFragment_ViewBinding<T extends StudyMansionFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; null means the bindings are already
   * gone.
   */
  protected T target;

  /**
   * The three view fields below exist only so unbind can remove the click listeners it attached.
   */
  private View view2131232027;

  private View view2131231148;

  private View view2131232068;

  @UiThread
  public StudyMansionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is not of the given class; the
    // quoted string names the field in that error.
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartLayout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
    target.groupCourseTextbook = Utils.findRequiredViewAsType(source, R.id.group_course_textbook, "field 'groupCourseTextbook'", RadioGroup.class);
    target.radioCourse = Utils.findRequiredViewAsType(source, R.id.radio_course, "field 'radioCourse'", RadioButton.class);
    target.radioTextbook = Utils.findRequiredViewAsType(source, R.id.radio_textbook, "field 'radioTextbook'", RadioButton.class);
    target.checkCourseType = Utils.findRequiredViewAsType(source, R.id.check_course_type, "field 'checkCourseType'", CheckBox.class);
    target.checkSort = Utils.findRequiredViewAsType(source, R.id.check_sort, "field 'checkSort'", CheckBox.class);
    target.bannerCourseTextbook = Utils.findRequiredViewAsType(source, R.id.banner_course_textbook, "field 'bannerCourseTextbook'", XBanner.class);
    target.courseRecycle = Utils.findRequiredViewAsType(source, R.id.course_recycle, "field 'courseRecycle'", RecyclerView.class);
    target.textbookRecycle = Utils.findRequiredViewAsType(source, R.id.textbook_recycle, "field 'textbookRecycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_study_mansion, "method 'onViewClicked'");
    view2131232027 = view;
    // All three listeners call the same onViewClicked, so that method must tell the views apart by
    // the view it receives. DebouncingOnClickListener ignores a click that follows too closely on
    // another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filtrate, "method 'onViewClicked'");
    view2131231148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_car, "method 'onViewClicked'");
    view2131232068 = view;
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
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.smartLayout = null;
    target.statusBarFix = null;
    target.groupCourseTextbook = null;
    target.radioCourse = null;
    target.radioTextbook = null;
    target.checkCourseType = null;
    target.checkSort = null;
    target.bannerCourseTextbook = null;
    target.courseRecycle = null;
    target.textbookRecycle = null;

    // Listeners are removed before the references are dropped, because the views would otherwise
    // keep anonymous listeners that capture target.
    view2131232027.setOnClickListener(null);
    view2131232027 = null;
    view2131231148.setOnClickListener(null);
    view2131231148 = null;
    view2131232068.setOnClickListener(null);
    view2131232068 = null;

    // Cleared last so the fields above can still be reached through the local copy.
    this.target = null;
  }
}
