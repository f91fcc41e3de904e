/*
 * Connects NewsContentDetailActivity to its inflated layout. The constructor finds each required
 * view by id and stores it, cast, in the matching activity field, then attaches debounced click
 * listeners to the back and share views that call onViewClicked. unbind reverses this by nulling
 * the fields and detaching the listeners, and it may run only once.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.donkingliang.labels.LabelsView;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsContentDetailActivity_ViewBinding<T extends NewsContentDetailActivity> implements Unbinder {
  protected T target;

  /**
   * These two clickable views are kept so that unbind can detach the listeners set on them.
   */
  private View newsDetailBackView;

  private View newsDetailShareView;

  @UiThread
  public NewsContentDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.llNewsDetail = Utils.findRequiredViewAsType(source, R.id.ll_news_detail, "field 'llNewsDetail'", LinearLayout.class);
    target.fastNewsTitle = Utils.findRequiredViewAsType(source, R.id.fast_news_title, "field 'fastNewsTitle'", TextView.class);
    target.releaseUserIcon = Utils.findRequiredViewAsType(source, R.id.release_user_icon, "field 'releaseUserIcon'", CircleImageView.class);
    target.releaseUserName = Utils.findRequiredViewAsType(source, R.id.release_user_name, "field 'releaseUserName'", TextView.class);
    target.releaseDate = Utils.findRequiredViewAsType(source, R.id.release_date, "field 'releaseDate'", TextView.class);
    target.llAddWeb = Utils.findRequiredViewAsType(source, R.id.ll_add_web, "field 'llAddWeb'", LinearLayout.class);
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.newsSummary = Utils.findRequiredViewAsType(source, R.id.news_summary, "field 'newsSummary'", TextView.class);
    target.newsFromLink = Utils.findRequiredViewAsType(source, R.id.news_from_link, "field 'newsFromLink'", TextView.class);
    target.superLink = Utils.findRequiredViewAsType(source, R.id.super_link, "field 'superLink'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.news_detail_back, "method 'onViewClicked'");
    newsDetailBackView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_detail_share, "method 'onViewClicked'");
    newsDetailShareView = view;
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
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llNewsDetail = null;
    target.fastNewsTitle = null;
    target.releaseUserIcon = null;
    target.releaseUserName = null;
    target.releaseDate = null;
    target.llAddWeb = null;
    target.labelsView = null;
    target.newsSummary = null;
    target.newsFromLink = null;
    target.superLink = null;

    newsDetailBackView.setOnClickListener(null);
    newsDetailBackView = null;
    newsDetailShareView.setOnClickListener(null);
    newsDetailShareView = null;

    // Clearing target is what marks this binding as released.
    this.target = null;
  }
}
