/*
 * Connects BigFamilyFragment to its layout. The constructor looks up each required view in source,
 * casts it and stores it in the fragment's fields. It also routes taps on four views to the
 * fragment's single onViewClicked(View), which has to tell them apart by the view passed in.
 * unbind clears the fields and listeners and may be called only once per binding.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

public class BigFamilyFragment_ViewBinding<T extends BigFamilyFragment> implements Unbinder {
  /**
   * Cleared by unbind. Its being null is what marks the binding as released.
   */
  protected T target;

  /**
   * The four view fields keep the clickable views so unbind can detach their listeners; the two
   * header rows have no field on the fragment.
   */
  private View view2131231680;

  private View view2131231685;

  private View view2131231926;

  private View view2131231925;

  @UiThread
  public BigFamilyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bannerBigFamily = Utils.findRequiredViewAsType(source, R.id.banner_big_family, "field 'bannerBigFamily'", XBanner.class);
    target.hotRecycle = Utils.findRequiredViewAsType(source, R.id.hot_recycle, "field 'hotRecycle'", RecyclerView.class);
    // A view that is both a field and a click target is looked up once as a plain View. It is then
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.news_announcement, "field 'newsAnnouncement' and method 'onViewClicked'");
    target.newsAnnouncement = Utils.castView(view, R.id.news_announcement, "field 'newsAnnouncement'", TextView.class);
    view2131231680 = view;
    // The debouncing listener drops further taps until the current one has been handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_notice, "field 'newsNotice' and method 'onViewClicked'");
    target.newsNotice = Utils.castView(view, R.id.news_notice, "field 'newsNotice'", TextView.class);
    view2131231685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two are field-only, with no click handler.
    target.recycleFastNews = Utils.findRequiredViewAsType(source, R.id.recycle_fast_news, "field 'recycleFastNews'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartLayout, "field 'smartLayout'", SmartRefreshLayout.class);
    // The hot-news and fast-news rows are only click targets, so no fragment field is set for
    // them.
    view = Utils.findRequiredView(source, R.id.rl_click_hot_news, "method 'onViewClicked'");
    view2131231926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_fast_news, "method 'onViewClicked'");
    view2131231925 = view;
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
    // A second unbind fails fast instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bannerBigFamily = null;
    target.hotRecycle = null;
    target.newsAnnouncement = null;
    target.newsNotice = null;
    target.recycleFastNews = null;
    target.smartLayout = null;

    // Listeners are detached before the references are dropped, so the views no longer hold a path
    // back to the fragment through the click callbacks.
    view2131231680.setOnClickListener(null);
    view2131231680 = null;
    view2131231685.setOnClickListener(null);
    view2131231685 = null;
    view2131231926.setOnClickListener(null);
    view2131231926 = null;
    view2131231925.setOnClickListener(null);
    view2131231925 = null;

    this.target = null;
  }
}
