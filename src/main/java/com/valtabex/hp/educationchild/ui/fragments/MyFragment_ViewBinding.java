/*
 * Wires a MyFragment instance to the views of its inflated layout and later removes that wiring.
 * The constructor finds each view in the source hierarchy by id, stores it into the matching field
 * of the fragment, and attaches click listeners that all forward to the fragment's single
 * onViewClicked handler. Views that take clicks are also kept in this object's own fields so that
 * unbind can detach their listeners. The constructor must finish before unbind is called, and
 * unbind may run only once per instance; a second call throws.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.hp.educationchild.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets the binder accept MyFragment or any subclass of it, while the fields it
 * writes are the ones MyFragment declares; implementing ButterKnife's Unbinder lets the owner
 * release every binding through one unbind call.
 */
public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Holds the bound fragment from construction until unbind, which sets it to null and then treats
   * that null as the sign that bindings are already cleared.
   */
  protected T target;

  /**
   * Each of these thirteen fields keeps one view that got a click listener in the constructor, so
   * unbind can remove that listener; nine of those views are never stored on the fragment, so
   * these fields are their only reference here.
   */
  private View view2131231654;

  private View view2131231655;

  private View view2131231653;

  private View view2131231652;

  private View view2131231650;

  private View view2131231570;

  private View view2131231511;

  private View view2131232335;

  private View view2131232339;

  private View view2131231252;

  private View view2131231469;

  private View view2131231499;

  private View view2131231263;

  /**
   * Runs on the UI thread because it touches views. Every lookup is required: if an id is absent
   * from source, or a view has a different type than its field expects, ButterKnife's Utils throws
   * IllegalStateException with the quoted description in its message, for example "field
   * 'llBackTitle'". A throw aborts construction partway, so fragment fields assigned before it
   * stay set and no binder exists to unbind them.
   */
  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch slot reused for every view that needs a listener; each block reads it right after
    // assigning it.
    View view;
    target.llBackTitle = Utils.findRequiredViewAsType(source, R.id.ll_back_title, "field 'llBackTitle'", LinearLayout.class);
    // A view with a click handler is found untyped first and cast only when the fragment also
    // wants it as a field; the description names both the field and the method, so an error
    // message shows which binding failed.
    view = Utils.findRequiredView(source, R.id.my_title_family, "field 'myTitleFamily' and method 'onViewClicked'");
    target.myTitleFamily = Utils.castView(view, R.id.my_title_family, "field 'myTitleFamily'", TextView.class);
    // Stored before the listener is set, because unbind dereferences this field without a null
    // check when it clears the listener.
    view2131231654 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still pending, so a fast double tap reaches the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same handler and passes the clicked view,
        // so onViewClicked has to tell the sources apart from that argument, typically by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_title_plan, "field 'myTitlePlan' and method 'onViewClicked'");
    target.myTitlePlan = Utils.castView(view, R.id.my_title_plan, "field 'myTitlePlan'", TextView.class);
    view2131231655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_title_debt, "field 'myTitleDebt' and method 'onViewClicked'");
    target.myTitleDebt = Utils.castView(view, R.id.my_title_debt, "field 'myTitleDebt'", TextView.class);
    view2131231653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here the views are plain fields with no click handling, each found and cast in one
    // step; none is kept in this binder, so unbind only nulls the fragment's field for them.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
    target.userPhoneNum = Utils.findRequiredViewAsType(source, R.id.user_phone_num, "field 'userPhoneNum'", TextView.class);
    target.userSpokeMan = Utils.findRequiredViewAsType(source, R.id.user_spoke_man, "field 'userSpokeMan'", TextView.class);
    target.userPartner = Utils.findRequiredViewAsType(source, R.id.user_partner, "field 'userPartner'", TextView.class);
    target.llUserId = Utils.findRequiredViewAsType(source, R.id.ll_user_id, "field 'llUserId'", LinearLayout.class);
    target.userOtherId = Utils.findRequiredViewAsType(source, R.id.user_other_id, "field 'userOtherId'", TextView.class);
    target.userRegisterArea = Utils.findRequiredViewAsType(source, R.id.user_register_area, "field 'userRegisterArea'", TextView.class);
    target.userStudyNumber = Utils.findRequiredViewAsType(source, R.id.user_study_number, "field 'userStudyNumber'", TextView.class);
    target.userSysName = Utils.findRequiredViewAsType(source, R.id.user_sys_name, "field 'userSysName'", TextView.class);
    target.userRealName = Utils.findRequiredViewAsType(source, R.id.user_real_name, "field 'userRealName'", TextView.class);
    target.userNickNameMy = Utils.findRequiredViewAsType(source, R.id.user_nick_name_my, "field 'userNickNameMy'", TextView.class);
    target.userCertificationFlag = Utils.findRequiredViewAsType(source, R.id.user_certification_flag, "field 'userCertificationFlag'", TextView.class);
    // Two fixed slots of baby rows, suffixed One and Two, and then two slots of family rows are
    // bound; both slots are required, so the layout must contain both sets of ids.
    target.userBabyIconOne = Utils.findRequiredViewAsType(source, R.id.user_baby_icon_one, "field 'userBabyIconOne'", CircleImageView.class);
    target.babyBornStateOne = Utils.findRequiredViewAsType(source, R.id.baby_born_state_one, "field 'babyBornStateOne'", ImageView.class);
    target.userBabyNoOne = Utils.findRequiredViewAsType(source, R.id.user_baby_no_one, "field 'userBabyNoOne'", TextView.class);
    target.userBabyBirthOne = Utils.findRequiredViewAsType(source, R.id.user_baby_birth_one, "field 'userBabyBirthOne'", TextView.class);
    target.userBabyNickNameOne = Utils.findRequiredViewAsType(source, R.id.user_baby_nick_name_one, "field 'userBabyNickNameOne'", TextView.class);
    target.userBabySexOne = Utils.findRequiredViewAsType(source, R.id.user_baby_sex_one, "field 'userBabySexOne'", TextView.class);
    target.userBabyAgeOne = Utils.findRequiredViewAsType(source, R.id.user_baby_age_one, "field 'userBabyAgeOne'", TextView.class);
    target.llBabyInfoOne = Utils.findRequiredViewAsType(source, R.id.ll_baby_info_one, "field 'llBabyInfoOne'", LinearLayout.class);
    target.userBabyIconTwo = Utils.findRequiredViewAsType(source, R.id.user_baby_icon_two, "field 'userBabyIconTwo'", CircleImageView.class);
    target.babyBornStateTwo = Utils.findRequiredViewAsType(source, R.id.baby_born_state_two, "field 'babyBornStateTwo'", ImageView.class);
    target.userBabyNoTwo = Utils.findRequiredViewAsType(source, R.id.user_baby_no_two, "field 'userBabyNoTwo'", TextView.class);
    target.userBabyBirthTwo = Utils.findRequiredViewAsType(source, R.id.user_baby_birth_two, "field 'userBabyBirthTwo'", TextView.class);
    target.userBabyNickNameTwo = Utils.findRequiredViewAsType(source, R.id.user_baby_nick_name_two, "field 'userBabyNickNameTwo'", TextView.class);
    target.userBabySexTwo = Utils.findRequiredViewAsType(source, R.id.user_baby_sex_two, "field 'userBabySexTwo'", TextView.class);
    target.userBabyAgeTwo = Utils.findRequiredViewAsType(source, R.id.user_baby_age_two, "field 'userBabyAgeTwo'", TextView.class);
    target.llBabyInfoTwo = Utils.findRequiredViewAsType(source, R.id.ll_baby_info_two, "field 'llBabyInfoTwo'", LinearLayout.class);
    target.userFamilyIconOne = Utils.findRequiredViewAsType(source, R.id.user_family_icon_one, "field 'userFamilyIconOne'", CircleImageView.class);
    // Bound as an ImageView; castView rejects any other view class here with
    // IllegalStateException.
    target.llFamilyCertificationOne = Utils.findRequiredViewAsType(source, R.id.ll_family_certification_one, "field 'llFamilyCertificationOne'", ImageView.class);
    target.userFamilyNoOne = Utils.findRequiredViewAsType(source, R.id.user_family_no_one, "field 'userFamilyNoOne'", TextView.class);
    target.userFamilyPhoneOne = Utils.findRequiredViewAsType(source, R.id.user_family_phone_one, "field 'userFamilyPhoneOne'", TextView.class);
    target.userFamilyNickNameOne = Utils.findRequiredViewAsType(source, R.id.user_family_nick_name_one, "field 'userFamilyNickNameOne'", TextView.class);
    target.userFamilyIdOne = Utils.findRequiredViewAsType(source, R.id.user_family_id_one, "field 'userFamilyIdOne'", TextView.class);
    target.llFamilyInfoOne = Utils.findRequiredViewAsType(source, R.id.ll_family_info_one, "field 'llFamilyInfoOne'", LinearLayout.class);
    target.userFamilyIconTwo = Utils.findRequiredViewAsType(source, R.id.user_family_icon_two, "field 'userFamilyIconTwo'", CircleImageView.class);
    target.llFamilyCertificationTwo = Utils.findRequiredViewAsType(source, R.id.ll_family_certification_two, "field 'llFamilyCertificationTwo'", ImageView.class);
    target.userFamilyNoTwo = Utils.findRequiredViewAsType(source, R.id.user_family_no_two, "field 'userFamilyNoTwo'", TextView.class);
    target.userFamilyPhoneTwo = Utils.findRequiredViewAsType(source, R.id.user_family_phone_two, "field 'userFamilyPhoneTwo'", TextView.class);
    target.userFamilyNickNameTwo = Utils.findRequiredViewAsType(source, R.id.user_family_nick_name_two, "field 'userFamilyNickNameTwo'", TextView.class);
    target.userFamilyIdTwo = Utils.findRequiredViewAsType(source, R.id.user_family_id_two, "field 'userFamilyIdTwo'", TextView.class);
    target.llFamilyInfoTwo = Utils.findRequiredViewAsType(source, R.id.ll_family_info_two, "field 'llFamilyInfoTwo'", LinearLayout.class);
    // Only the stub itself is bound. Views it inflates later are not looked up here, so the
    // fragment has to find them itself after inflating the stub.
    target.viewStubPlan = Utils.findRequiredViewAsType(source, R.id.view_stub_plan, "field 'viewStubPlan'", ViewStub.class);
    target.nestPlan = Utils.findRequiredViewAsType(source, R.id.nest_plan, "field 'nestPlan'", NestedScrollView.class);
    target.nestFamily = Utils.findRequiredViewAsType(source, R.id.nest_family, "field 'nestFamily'", NestedScrollView.class);
    target.userVipId = Utils.findRequiredViewAsType(source, R.id.user_vip_id, "field 'userVipId'", TextView.class);
    target.rlTitleBack = Utils.findRequiredViewAsType(source, R.id.rl_title_back, "field 'rlTitleBack'", RelativeLayout.class);
    target.viewStubAssets = Utils.findRequiredViewAsType(source, R.id.view_stub_assets, "field 'viewStubAssets'", ViewStub.class);
    target.nestAssets = Utils.findRequiredViewAsType(source, R.id.nest_assets, "field 'nestAssets'", NestedScrollView.class);
    // myShare is the fourth and last view that is both a fragment field and a click target, so
    // unbind clears it in two places: its field and its listener.
    view = Utils.findRequiredView(source, R.id.my_share, "field 'myShare' and method 'onViewClicked'");
    target.myShare = Utils.castView(view, R.id.my_share, "field 'myShare'", ImageView.class);
    view2131231652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views carry only a click listener. The description names just the method,
    // and the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.my_message, "method 'onViewClicked'");
    view2131231650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_icon, "method 'onViewClicked'");
    view2131231570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_personal, "method 'onViewClicked'");
    view2131231511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_business_card, "method 'onViewClicked'");
    view2131232335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_editor, "method 'onViewClicked'");
    view2131232339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_baby_add, "method 'onViewClicked'");
    view2131231252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_baby_manager, "method 'onViewClicked'");
    view2131231469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_family_manager, "method 'onViewClicked'");
    view2131231499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last binding. After it the fragment has fifty-four fields set and thirteen listeners are
    // attached, which matches what unbind clears.
    view = Utils.findRequiredView(source, R.id.img_family_add, "method 'onViewClicked'");
    view2131231263 = view;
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
    // Copied into a local so the fragment's fields are cleared through it, while this.target is
    // set to null only at the very end.
    T target = this.target;
    // Makes a second call fail fast. The first call ends by nulling target, so a second call reads
    // null here and throws instead of dereferencing listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the fragment from holding views of a destroyed hierarchy;
    // afterwards any access to them through the fragment sees null.
    target.llBackTitle = null;
    target.myTitleFamily = null;
    target.myTitlePlan = null;
    target.myTitleDebt = null;
    target.userIcon = null;
    target.userPhoneNum = null;
    target.userSpokeMan = null;
    target.userPartner = null;
    target.llUserId = null;
    target.userOtherId = null;
    target.userRegisterArea = null;
    target.userStudyNumber = null;
    target.userSysName = null;
    target.userRealName = null;
    target.userNickNameMy = null;
    target.userCertificationFlag = null;
    target.userBabyIconOne = null;
    target.babyBornStateOne = null;
    target.userBabyNoOne = null;
    target.userBabyBirthOne = null;
    target.userBabyNickNameOne = null;
    target.userBabySexOne = null;
    target.userBabyAgeOne = null;
    target.llBabyInfoOne = null;
    target.userBabyIconTwo = null;
    target.babyBornStateTwo = null;
    target.userBabyNoTwo = null;
    target.userBabyBirthTwo = null;
    target.userBabyNickNameTwo = null;
    target.userBabySexTwo = null;
    target.userBabyAgeTwo = null;
    target.llBabyInfoTwo = null;
    target.userFamilyIconOne = null;
    target.llFamilyCertificationOne = null;
    target.userFamilyNoOne = null;
    target.userFamilyPhoneOne = null;
    target.userFamilyNickNameOne = null;
    target.userFamilyIdOne = null;
    target.llFamilyInfoOne = null;
    target.userFamilyIconTwo = null;
    target.llFamilyCertificationTwo = null;
    target.userFamilyNoTwo = null;
    target.userFamilyPhoneTwo = null;
    target.userFamilyNickNameTwo = null;
    target.userFamilyIdTwo = null;
    target.llFamilyInfoTwo = null;
    target.viewStubPlan = null;
    target.nestPlan = null;
    target.nestFamily = null;
    target.userVipId = null;
    target.rlTitleBack = null;
    target.viewStubAssets = null;
    target.nestAssets = null;
    target.myShare = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures target. The field is then nulled so the binder keeps no view either. The nine
    // click-only views are reached only through these fields.
    view2131231654.setOnClickListener(null);
    view2131231654 = null;
    view2131231655.setOnClickListener(null);
    view2131231655 = null;
    view2131231653.setOnClickListener(null);
    view2131231653 = null;
    view2131231652.setOnClickListener(null);
    view2131231652 = null;
    view2131231650.setOnClickListener(null);
    view2131231650 = null;
    view2131231570.setOnClickListener(null);
    view2131231570 = null;
    view2131231511.setOnClickListener(null);
    view2131231511 = null;
    view2131232335.setOnClickListener(null);
    view2131232335 = null;
    view2131232339.setOnClickListener(null);
    view2131232339 = null;
    view2131231252.setOnClickListener(null);
    view2131231252 = null;
    view2131231469.setOnClickListener(null);
    view2131231469 = null;
    view2131231499.setOnClickListener(null);
    view2131231499 = null;
    view2131231263.setOnClickListener(null);
    view2131231263 = null;

    // Done last so that the null check at the top of unbind only sees null after a complete clear.
    this.target = null;
  }
}
