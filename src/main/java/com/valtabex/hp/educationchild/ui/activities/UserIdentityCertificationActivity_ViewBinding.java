/*
 * Connects the activity's annotated fields and its onViewClicked handler to the views under a
 * given root view, and undoes this in unbind. The constructor looks up each view by id, assigns it
 * to the target's field, and gives each of the seven clickable views a listener that forwards the
 * clicked view to onViewClicked. Those seven views are also kept in fields of this class so unbind
 * can remove their listeners. The expected order is one construction followed by one unbind.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserIdentityCertificationActivity_ViewBinding<T extends UserIdentityCertificationActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null here means the bindings are
   * already gone.
   */
  protected T target;

  /**
   * Each of these seven fields holds one view that received a click listener, so unbind can remove
   * that listener.
   */
  private View view2131232376;

  private View view2131230940;

  private View view2131230944;

  private View view2131231132;

  private View view2131232036;

  private View view2131230873;

  private View view2131230993;

  @UiThread
  public UserIdentityCertificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.certificationComplete = Utils.findRequiredViewAsType(source, R.id.certification_complete, "field 'certificationComplete'", TextView.class);
    target.certificationIcon = Utils.findRequiredViewAsType(source, R.id.certification_icon, "field 'certificationIcon'", CircleImageView.class);
    target.topCertificationName = Utils.findRequiredViewAsType(source, R.id.top_certification_name, "field 'topCertificationName'", TextView.class);
    target.topCertificationIdNum = Utils.findRequiredViewAsType(source, R.id.top_certification_id_num, "field 'topCertificationIdNum'", TextView.class);
    target.rlCertificationInfo = Utils.findRequiredViewAsType(source, R.id.rl_certification_info, "field 'rlCertificationInfo'", RelativeLayout.class);
    // user_type is both a bound field and a click source, so it is looked up once, then cast for
    // the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.user_type, "field 'userType' and method 'onViewClicked'");
    target.userType = Utils.castView(view, R.id.user_type, "field 'userType'", TextView.class);
    view2131232376 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.certificate_type, "field 'certificateType' and method 'onViewClicked'");
    target.certificateType = Utils.castView(view, R.id.certificate_type, "field 'certificateType'", TextView.class);
    view2131230940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.certificationNumber = Utils.findRequiredViewAsType(source, R.id.certification_number, "field 'certificationNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.certification_pic, "field 'certificationPic' and method 'onViewClicked'");
    target.certificationPic = Utils.castView(view, R.id.certification_pic, "field 'certificationPic'", TextView.class);
    view2131230944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_picture, "field 'facePicture' and method 'onViewClicked'");
    target.facePicture = Utils.castView(view, R.id.face_picture, "field 'facePicture'", TextView.class);
    view2131231132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", EditText.class);
    target.licenseNumber = Utils.findRequiredViewAsType(source, R.id.license_number, "field 'licenseNumber'", EditText.class);
    target.licensePicture = Utils.findRequiredViewAsType(source, R.id.license_picture, "field 'licensePicture'", TextView.class);
    target.llCompanyCertification = Utils.findRequiredViewAsType(source, R.id.ll_company_certification, "field 'llCompanyCertification'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.select_area, "field 'selectArea' and method 'onViewClicked'");
    target.selectArea = Utils.castView(view, R.id.select_area, "field 'selectArea'", TextView.class);
    view2131232036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.detailAddress = Utils.findRequiredViewAsType(source, R.id.detail_address, "field 'detailAddress'", EditText.class);
    // back and commit_apply have no field in the activity, so the reference here is kept only so
    // their listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_apply, "method 'onViewClicked'");
    view2131230993 = view;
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
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the activity release its views after unbind.
    target.certificationComplete = null;
    target.certificationIcon = null;
    target.topCertificationName = null;
    target.topCertificationIdNum = null;
    target.rlCertificationInfo = null;
    target.userType = null;
    target.realName = null;
    target.certificateType = null;
    target.certificationNumber = null;
    target.certificationPic = null;
    target.facePicture = null;
    target.companyName = null;
    target.licenseNumber = null;
    target.licensePicture = null;
    target.llCompanyCertification = null;
    target.selectArea = null;
    target.detailAddress = null;

    // Removing each listener drops the anonymous classes that still point to the target.
    view2131232376.setOnClickListener(null);
    view2131232376 = null;
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131230944.setOnClickListener(null);
    view2131230944 = null;
    view2131231132.setOnClickListener(null);
    view2131231132 = null;
    view2131232036.setOnClickListener(null);
    view2131232036 = null;
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131230993.setOnClickListener(null);
    view2131230993 = null;

    // Clearing target last marks this binding as used up, which the check at the start of unbind
    // relies on.
    this.target = null;
  }
}
