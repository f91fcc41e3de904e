/*
 * Connects a NewFollowReadResultsActivity to its layout. The constructor looks up 15 views in
 * source by id and stores them in the target's fields, throwing when a required view is missing.
 * It also attaches click listeners to the back and share views that forward to
 * target.onViewClicked. unbind reverses this: it nulls every field, removes both listeners and
 * clears target, so a second unbind throws IllegalStateException.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewFollowReadResultsActivity_ViewBinding<T extends NewFollowReadResultsActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  protected T target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View viewBack;

  private View viewShareGetThumb;

  @UiThread
  public NewFollowReadResultsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvBabyName = Utils.findRequiredViewAsType(source, R.id.tv_baby_name, "field 'tvBabyName'", TextView.class);
    target.tvBabyAge = Utils.findRequiredViewAsType(source, R.id.tv_baby_age, "field 'tvBabyAge'", TextView.class);
    target.tvAllReadTime = Utils.findRequiredViewAsType(source, R.id.tv_all_read_time, "field 'tvAllReadTime'", TextView.class);
    target.currentReadProgress = Utils.findRequiredViewAsType(source, R.id.current_read_progress, "field 'currentReadProgress'", TextView.class);
    target.readStudyMethod = Utils.findRequiredViewAsType(source, R.id.read_study_method, "field 'readStudyMethod'", TextView.class);
    target.readRemainTime = Utils.findRequiredViewAsType(source, R.id.read_remain_time, "field 'readRemainTime'", TextView.class);
    target.newBabyIcon = Utils.findRequiredViewAsType(source, R.id.new_baby_icon, "field 'newBabyIcon'", CircleImageView.class);
    target.getThumbNum = Utils.findRequiredViewAsType(source, R.id.get_thumb_num, "field 'getThumbNum'", TextView.class);
    target.rgFollowChange = Utils.findRequiredViewAsType(source, R.id.rg_follow_change, "field 'rgFollowChange'", RadioGroup.class);
    target.rbAllFollow = Utils.findRequiredViewAsType(source, R.id.rb_all_follow, "field 'rbAllFollow'", RadioButton.class);
    target.rbFollowResult = Utils.findRequiredViewAsType(source, R.id.rb_follow_result, "field 'rbFollowResult'", RadioButton.class);
    target.recycleAllRead = Utils.findRequiredViewAsType(source, R.id.recycle_all_read, "field 'recycleAllRead'", RecyclerView.class);
    target.recycleResultRead = Utils.findRequiredViewAsType(source, R.id.recycle_result_read, "field 'recycleResultRead'", RecyclerView.class);
    // Looked up without a type check because the field is a plain View.
    target.viewResultsLine = Utils.findRequiredView(source, R.id.view_results_line, "field 'viewResultsLine'");
    target.llResults = Utils.findRequiredViewAsType(source, R.id.ll_results, "field 'llResults'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    // DebouncingOnClickListener suppresses quick repeated clicks. Both views route to the same
    // onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_get_thumb, "method 'onViewClicked'");
    viewShareGetThumb = view;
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
    // Reads the field into a local first; null means the bindings were already cleared.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBabyName = null;
    target.tvBabyAge = null;
    target.tvAllReadTime = null;
    target.currentReadProgress = null;
    target.readStudyMethod = null;
    target.readRemainTime = null;
    target.newBabyIcon = null;
    target.getThumbNum = null;
    target.rgFollowChange = null;
    target.rbAllFollow = null;
    target.rbFollowResult = null;
    target.recycleAllRead = null;
    target.recycleResultRead = null;
    target.viewResultsLine = null;
    target.llResults = null;

    // Removing the listeners stops these views from keeping a reference to the target through the
    // anonymous classes.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShareGetThumb.setOnClickListener(null);
    viewShareGetThumb = null;

    // Clearing target last marks the binding as released, so any later unbind call throws.
    this.target = null;
  }
}
