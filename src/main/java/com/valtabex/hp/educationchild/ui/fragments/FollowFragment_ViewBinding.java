/*
 * Connects FollowFragment to its layout. The constructor fills twelve fragment fields with their
 * required views, each cast to the declared type. These cover the baby picture and icon, titles,
 * week labels, a progress bar with its value text, a container and a thumb count. Three further
 * views, the help, start-reading and view-result buttons, only forward taps to
 * onViewClicked(View), which has to branch on the view passed in. unbind nulls the fields,
 * detaches the three listeners and may run only once.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FollowFragment_ViewBinding<T extends FollowFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null here means the binding has already been
   * released.
   */
  protected T target;

  /**
   * These three view fields belong to the binding, not the fragment, and exist only so unbind can
   * detach the listeners.
   */
  private View view2131231265;

  private View view2131231408;

  private View view2131231610;

  @UiThread
  public FollowFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup raises an error that names the field if the id is absent from source or the view
    // has another type.
    target.imgBabyBigPicture = Utils.findRequiredViewAsType(source, R.id.img_baby_big_picture, "field 'imgBabyBigPicture'", ImageView.class);
    target.ivBabyIcon = Utils.findRequiredViewAsType(source, R.id.iv_baby_icon, "field 'ivBabyIcon'", CircleImageView.class);
    target.tvFollowTitle = Utils.findRequiredViewAsType(source, R.id.tv_follow_title, "field 'tvFollowTitle'", TextView.class);
    target.tvBabyName = Utils.findRequiredViewAsType(source, R.id.tv_baby_name, "field 'tvBabyName'", TextView.class);
    target.tvBabyAge = Utils.findRequiredViewAsType(source, R.id.tv_baby_age, "field 'tvBabyAge'", TextView.class);
    target.followFirstWeek = Utils.findRequiredViewAsType(source, R.id.follow_first_week, "field 'followFirstWeek'", TextView.class);
    target.followLastWeek = Utils.findRequiredViewAsType(source, R.id.follow_last_week, "field 'followLastWeek'", TextView.class);
    target.progesssValue1 = Utils.findRequiredViewAsType(source, R.id.progesss_value1, "field 'progesssValue1'", TextView.class);
    // The progress bar and its text label are separate fields, so the fragment has to update both
    // itself.
    target.progesss1 = Utils.findRequiredViewAsType(source, R.id.progesss1, "field 'progesss1'", ProgressBar.class);
    target.full = Utils.findRequiredViewAsType(source, R.id.full, "field 'full'", RelativeLayout.class);
    target.getThumbNum = Utils.findRequiredViewAsType(source, R.id.get_thumb_num, "field 'getThumbNum'", TextView.class);
    // followPointInTime is bound as an ImageView, although the name might suggest text.
    target.followPointInTime = Utils.findRequiredViewAsType(source, R.id.follow_point_in_time, "field 'followPointInTime'", ImageView.class);
    // The click-only views are looked up without a type, since they are never cast or stored on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.img_follow_help, "method 'onViewClicked'");
    view2131231265 = view;
    // A debouncing listener ignores further taps until the current one has been handled, so a
    // double tap on start-reading triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_read, "method 'onViewClicked'");
    view2131231408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_follow_result, "method 'onViewClicked'");
    view2131231610 = view;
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
    // A repeated unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the fragment does not keep its view tree alive after the views are
    // destroyed.
    target.imgBabyBigPicture = null;
    target.ivBabyIcon = null;
    target.tvFollowTitle = null;
    target.tvBabyName = null;
    target.tvBabyAge = null;
    target.followFirstWeek = null;
    target.followLastWeek = null;
    target.progesssValue1 = null;
    target.progesss1 = null;
    target.full = null;
    target.getThumbNum = null;
    target.followPointInTime = null;

    // Each listener is detached before the reference is dropped, so the views no longer refer back
    // to the fragment.
    view2131231265.setOnClickListener(null);
    view2131231265 = null;
    view2131231408.setOnClickListener(null);
    view2131231408 = null;
    view2131231610.setOnClickListener(null);
    view2131231610 = null;

    this.target = null;
  }
}
