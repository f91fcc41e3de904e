/*
 * Looks up the organization page's views inside a source view, stores them into fields of an
 * OrganizationPageActivity, and routes taps on four of them (back, three_point,
 * share_organization, organization_phone) to the activity's single onViewClicked handler. The
 * constructor does all the binding at once. unbind undoes it by nulling the activity fields,
 * detaching the four click listeners and dropping the target. The object therefore has two states,
 * bound and cleared, and unbind may be called only once, while bound.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.stx.xhb.xbanner.XBanner;

public class OrganizationPageActivity_ViewBinding<T extends OrganizationPageActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, which is how a second unbind
   * is detected.
   */
  protected T target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners later.
   */
  private View view2131230873;

  private View view2131232191;

  private View view2131232066;

  private View view2131231727;

  @UiThread
  public OrganizationPageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.collectCheck = Utils.findRequiredViewAsType(source, R.id.collect_check, "field 'collectCheck'", CheckBox.class);
    target.organizationPic = Utils.findRequiredViewAsType(source, R.id.organization_pic, "field 'organizationPic'", ImageView.class);
    target.organizationName = Utils.findRequiredViewAsType(source, R.id.organization_name, "field 'organizationName'", TextView.class);
    target.llOrganizationStar = Utils.findRequiredViewAsType(source, R.id.ll_organization_star, "field 'llOrganizationStar'", LinearLayout.class);
    target.organizationActivity = Utils.findRequiredViewAsType(source, R.id.organization_activity, "field 'organizationActivity'", TextView.class);
    target.organizationServe = Utils.findRequiredViewAsType(source, R.id.organization_serve, "field 'organizationServe'", TextView.class);
    target.managerPeople = Utils.findRequiredViewAsType(source, R.id.manager_people, "field 'managerPeople'", TextView.class);
    target.organizationPeople = Utils.findRequiredViewAsType(source, R.id.organization_people, "field 'organizationPeople'", TextView.class);
    target.famousRecycle = Utils.findRequiredViewAsType(source, R.id.famous_recycle, "field 'famousRecycle'", RecyclerView.class);
    target.organizationLocation = Utils.findRequiredViewAsType(source, R.id.organization_location, "field 'organizationLocation'", TextView.class);
    target.bannerOrganization = Utils.findRequiredViewAsType(source, R.id.banner_organization, "field 'bannerOrganization'", XBanner.class);
    target.radioActivity = Utils.findRequiredViewAsType(source, R.id.radio_activity, "field 'radioActivity'", RadioButton.class);
    target.radioPost = Utils.findRequiredViewAsType(source, R.id.radio_post, "field 'radioPost'", RadioButton.class);
    target.radioServe = Utils.findRequiredViewAsType(source, R.id.radio_serve, "field 'radioServe'", RadioButton.class);
    target.groupOrganization = Utils.findRequiredViewAsType(source, R.id.group_organization, "field 'groupOrganization'", RadioGroup.class);
    target.apsRecycle = Utils.findRequiredViewAsType(source, R.id.activity_post_serve_recycle, "field 'apsRecycle'", RecyclerView.class);
    // The same local is reused for each clickable view, so its value is copied into the matching
    // field before the listener is set.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    // Butter Knife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled. It then passes the tapped view on, and onViewClicked tells the four views
    // apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_point, "method 'onViewClicked'");
    view2131232191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_organization, "method 'onViewClicked'");
    view2131232066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.organization_phone, "method 'onViewClicked'");
    view2131231727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and the clearing below use the same reference.
    T target = this.target;
    // A second unbind finds target null and fails here rather than touching views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to every bound view.
    target.collectCheck = null;
    target.organizationPic = null;
    target.organizationName = null;
    target.llOrganizationStar = null;
    target.organizationActivity = null;
    target.organizationServe = null;
    target.managerPeople = null;
    target.organizationPeople = null;
    target.famousRecycle = null;
    target.organizationLocation = null;
    target.bannerOrganization = null;
    target.radioActivity = null;
    target.radioPost = null;
    target.radioServe = null;
    target.groupOrganization = null;
    target.apsRecycle = null;

    // Each anonymous listener holds the target, so it is removed before the view reference is
    // dropped; otherwise the views would keep the activity reachable.
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131232191.setOnClickListener(null);
    view2131232191 = null;
    view2131232066.setOnClickListener(null);
    view2131232066 = null;
    view2131231727.setOnClickListener(null);
    view2131231727 = null;

    // Cleared last; from here on the binding is in its cleared state.
    this.target = null;
  }
}
