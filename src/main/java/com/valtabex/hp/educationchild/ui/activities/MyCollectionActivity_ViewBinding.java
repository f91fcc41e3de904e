/*
 * Connects MyCollectionActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and routes clicks on three views to onViewClicked. unbind
 * clears those fields and removes the click listeners. It must be called only once per binding,
 * because a second call finds the target cleared and throws.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCollectionActivity_ViewBinding<T extends MyCollectionActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View backView;

  private View linearCollectionClickView;

  private View linearFilterClickView;

  @UiThread
  public MyCollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is missing from the layout
    // or the view has another type.
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartLayout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.collectionType = Utils.findRequiredViewAsType(source, R.id.collection_type, "field 'collectionType'", TextView.class);
    target.collectionUpDown = Utils.findRequiredViewAsType(source, R.id.collection_up_down, "field 'collectionUpDown'", ImageView.class);
    target.collectionFilter = Utils.findRequiredViewAsType(source, R.id.collection_filter, "field 'collectionFilter'", TextView.class);
    target.filterUpDown = Utils.findRequiredViewAsType(source, R.id.filter_up_down, "field 'filterUpDown'", ImageView.class);
    target.collectionRecycle = Utils.findRequiredViewAsType(source, R.id.collection_recycle, "field 'collectionRecycle'", RecyclerView.class);
    target.halfTransparent = Utils.findRequiredView(source, R.id.half_transparent, "field 'halfTransparent'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot, for example, open the
    // type popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_collection_click, "method 'onViewClicked'");
    linearCollectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_filter_click, "method 'onViewClicked'");
    linearFilterClickView = view;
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
    // The target is cleared at the end of this method, so calling unbind a second time throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.smartLayout = null;
    target.generalTitle = null;
    target.collectionType = null;
    target.collectionUpDown = null;
    target.collectionFilter = null;
    target.filterUpDown = null;
    target.collectionRecycle = null;
    target.halfTransparent = null;

    // Removing each listener drops the reference from the view back to the activity through the
    // anonymous listener.
    backView.setOnClickListener(null);
    backView = null;
    linearCollectionClickView.setOnClickListener(null);
    linearCollectionClickView = null;
    linearFilterClickView.setOnClickListener(null);
    linearFilterClickView = null;

    this.target = null;
  }
}
