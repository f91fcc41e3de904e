/*
 * Wires a ConsumeRecordActivity to its layout. The constructor finds each required view under
 * source, stores it in the activity's fields, and attaches click listeners to five views that all
 * forward to the activity's onViewClicked. It also keeps those five clickable views in private
 * fields so that unbind can detach their listeners later. unbind reverses the constructor: it
 * nulls every field it set on the activity, removes the listeners and forgets the target, so it
 * can succeed only once per binding.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

public class ConsumeRecordActivity_ViewBinding<T extends ConsumeRecordActivity> implements Unbinder {
  /**
   * Set by the constructor and non-null until unbind. unbind treats null here as proof that the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * These view fields exist only so that unbind can reach the clickable views again to remove
   * their listeners.
   */
  private View view2131232157;

  private View view2131232165;

  private View view2131232167;

  private View view2131232166;

  /**
   * The back view has no field on the activity, so this reference is the only way unbind can reach
   * it.
   */
  private View view2131230873;

  @UiThread
  public ConsumeRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    // The view is found as a plain View and then cast, because the same view both fills a field
    // and gets a listener. The description names both uses, so a missing-view error reports each
    // of them.
    view = Utils.findRequiredView(source, R.id.text_all_classify, "field 'textAllClassify' and method 'onViewClicked'");
    target.textAllClassify = Utils.castView(view, R.id.text_all_classify, "field 'textAllClassify'", TextView.class);
    view2131232157 = view;
    // The debouncing base class ignores a click that comes before the previous one was processed.
    // Every listener passes the clicked view to the same onViewClicked, so one handler serves all
    // five views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_study_gold, "field 'textStudyGold' and method 'onViewClicked'");
    target.textStudyGold = Utils.castView(view, R.id.text_study_gold, "field 'textStudyGold'", TextView.class);
    view2131232165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_vouchers, "field 'textVouchers' and method 'onViewClicked'");
    target.textVouchers = Utils.castView(view, R.id.text_vouchers, "field 'textVouchers'", TextView.class);
    view2131232167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_transfer, "field 'textTransfer' and method 'onViewClicked'");
    target.textTransfer = Utils.castView(view, R.id.text_transfer, "field 'textTransfer'", TextView.class);
    view2131232166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four indicators are bound as plain View with no class check, so any view type at these
    // ids is accepted.
    target.allClassifyIndicator = Utils.findRequiredView(source, R.id.all_classify_indicator, "field 'allClassifyIndicator'");
    target.studyGoldIndicator = Utils.findRequiredView(source, R.id.study_gold_indicator, "field 'studyGoldIndicator'");
    target.vouchersIndicator = Utils.findRequiredView(source, R.id.vouchers_indicator, "field 'vouchersIndicator'");
    target.transferIndicator = Utils.findRequiredView(source, R.id.transfer_indicator, "field 'transferIndicator'");
    target.consumeRecordRecycle = Utils.findRequiredViewAsType(source, R.id.consume_record_recycle, "field 'consumeRecordRecycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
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
    // A second unbind finds target already null and throws instead of touching the cleared view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.generalTitle = null;
    target.textAllClassify = null;
    target.textStudyGold = null;
    target.textVouchers = null;
    target.textTransfer = null;
    target.allClassifyIndicator = null;
    target.studyGoldIndicator = null;
    target.vouchersIndicator = null;
    target.transferIndicator = null;
    target.consumeRecordRecycle = null;

    // Each anonymous listener captures target, so removing it drops the view's reference back to
    // the activity. The view field is then nulled for the same reason.
    view2131232157.setOnClickListener(null);
    view2131232157 = null;
    view2131232165.setOnClickListener(null);
    view2131232165 = null;
    view2131232167.setOnClickListener(null);
    view2131232167 = null;
    view2131232166.setOnClickListener(null);
    view2131232166 = null;
    view2131230873.setOnClickListener(null);
    view2131230873 = null;

    // Cleared last so that the null check above catches any later call.
    this.target = null;
  }
}
