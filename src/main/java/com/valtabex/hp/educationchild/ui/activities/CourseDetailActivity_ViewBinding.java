/*
 * Connects a CourseDetailActivity to the views in its layout. The constructor fills nineteen view
 * fields on the activity and registers click listeners on four views, each of which calls the
 * activity's onViewClicked with the tapped view. Only rightNowSign is both a field and a click
 * source; back, course_share and service_people are clickable but have no field. This binding
 * keeps references to all four clickable views so that unbind can detach their listeners. unbind
 * clears the fields in the same order they were set, and a second call throws.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

/**
 * The type parameter lets the binding accept CourseDetailActivity or any subclass while keeping
 * target typed as T.
 */
public class CourseDetailActivity_ViewBinding<T extends CourseDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the bindings are gone.
   */
  protected T target;

  /**
   * Held only so that unbind can remove this view's click listener. The other three view fields
   * below serve the same purpose.
   */
  private View view2131231913;

  private View view2131230873;

  private View view2131231043;

  private View view2131232051;

  @UiThread
  public CourseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The type check requires the view at course_player to be a NiceVideoPlayer or a subclass of
    // it.
    target.coursePlayer = Utils.findRequiredViewAsType(source, R.id.course_player, "field 'coursePlayer'", NiceVideoPlayer.class);
    target.courseDetailPic = Utils.findRequiredViewAsType(source, R.id.course_detail_pic, "field 'courseDetailPic'", ImageView.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
    target.applyNum = Utils.findRequiredViewAsType(source, R.id.apply_num, "field 'applyNum'", TextView.class);
    target.studying = Utils.findRequiredViewAsType(source, R.id.studying, "field 'studying'", TextView.class);
    target.courseNature = Utils.findRequiredViewAsType(source, R.id.course_nature, "field 'courseNature'", ImageView.class);
    target.courseEvaluation = Utils.findRequiredViewAsType(source, R.id.course_evaluation, "field 'courseEvaluation'", TextView.class);
    target.coursePrice = Utils.findRequiredViewAsType(source, R.id.course_price, "field 'coursePrice'", TextView.class);
    target.groupCourse = Utils.findRequiredViewAsType(source, R.id.group_course, "field 'groupCourse'", RadioGroup.class);
    target.courseIntroduce = Utils.findRequiredViewAsType(source, R.id.course_introduce, "field 'courseIntroduce'", RadioButton.class);
    target.courseOutline = Utils.findRequiredViewAsType(source, R.id.course_outline, "field 'courseOutline'", RadioButton.class);
    target.courseEvaRecycle = Utils.findRequiredViewAsType(source, R.id.course_eva_recycle, "field 'courseEvaRecycle'", RecyclerView.class);
    target.scrollCourseDesc = Utils.findRequiredViewAsType(source, R.id.scroll_course_desc, "field 'scrollCourseDesc'", NestedScrollView.class);
    // These two are bound as plain View with no class check.
    target.veCourseIntroduce = Utils.findRequiredView(source, R.id.ve_course_introduce, "field 'veCourseIntroduce'");
    target.veCourseLine = Utils.findRequiredView(source, R.id.ve_course_line, "field 'veCourseLine'");
    target.llAddView = Utils.findRequiredViewAsType(source, R.id.ll_add_view, "field 'llAddView'", LinearLayout.class);
    target.llCourseBottom = Utils.findRequiredViewAsType(source, R.id.ll_course_bottom, "field 'llCourseBottom'", LinearLayout.class);
    // rightNowSign is found once as a View, given a listener and also cast into its TextView
    // field. The description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.right_now_sign, "field 'rightNowSign' and method 'onViewClicked'");
    target.rightNowSign = Utils.castView(view, R.id.right_now_sign, "field 'rightNowSign'", TextView.class);
    view2131231913 = view;
    // Every listener forwards the clicked view to one onViewClicked. The debouncing base class
    // drops a click that arrives before the last one was handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This field is checked against NestedScrollView, the same class as scrollCourseDesc, so the
    // view at ll_prompt_course must be one.
    target.llPromptCourse = Utils.findRequiredViewAsType(source, R.id.ll_prompt_course, "field 'llPromptCourse'", NestedScrollView.class);
    // The back, share and service views only need a click handler, so they are found without a
    // cast and the description mentions only the method.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_share, "method 'onViewClicked'");
    view2131231043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_people, "method 'onViewClicked'");
    view2131232051 = view;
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
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.coursePlayer = null;
    target.courseDetailPic = null;
    target.courseName = null;
    target.applyNum = null;
    target.studying = null;
    target.courseNature = null;
    target.courseEvaluation = null;
    target.coursePrice = null;
    target.groupCourse = null;
    target.courseIntroduce = null;
    target.courseOutline = null;
    target.courseEvaRecycle = null;
    target.scrollCourseDesc = null;
    target.veCourseIntroduce = null;
    target.veCourseLine = null;
    target.llAddView = null;
    target.llCourseBottom = null;
    target.rightNowSign = null;
    // Each field assigned in the constructor is nulled here. A field added above needs a matching
    // line in this list.
    target.llPromptCourse = null;

    // The anonymous listeners hold target, so they are removed before the view references are
    // dropped.
    view2131231913.setOnClickListener(null);
    view2131231913 = null;
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131231043.setOnClickListener(null);
    view2131231043 = null;
    view2131232051.setOnClickListener(null);
    view2131232051 = null;

    // Nulled last so that later calls fail the check at the top.
    this.target = null;
  }
}
