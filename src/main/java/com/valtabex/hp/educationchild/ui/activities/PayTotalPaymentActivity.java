/*
 * Shows the full-payment step and lets the user choose online or offline signing in a popup. The
 * next-step button builds the popup, dims the activity window and shows the popup centered over
 * ll_total_money; a dismiss listener restores full brightness. Either choice starts
 * PartnerSigningActivity with request 201. A 102 result from it makes this screen return 102 and
 * close, which passes completion to its own caller.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.constants.MyApplication;

public class PayTotalPaymentActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.total_money_partner)
    TextView totalMoneyPartner;
    /**
     * Rebuilt on every next-step click; only the latest instance is kept, so that onDestroy can
     * dismiss it.
     */
    private PopupWindow popSignWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_total_payment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("支付全款");

    }

    @OnClick({R.id.back, R.id.btn_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_next_step:
                popSignType();
                break;
        }
    }

    /**
     * 选择是线上签约还是线下签约
     */
    private void popSignType() {
        popSignWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_select_pay_type, null);
        // The popup's buttons, named for payment types, are relabelled here as online and offline
        // signing.
        Button btnTotalPay = (Button) convertView.findViewById(R.id.btn_total_pay);
        Button btnDepositPay = (Button) convertView.findViewById(R.id.btn_deposit_pay);
        TextView applyTitle = (TextView) convertView.findViewById(R.id.apply_title);
        TextView applyContent = (TextView) convertView.findViewById(R.id.apply_content);
        btnTotalPay.setText("线上签约");
        btnDepositPay.setText("线下签约");
        applyContent.setText("请选择您想采用的签约方式");
        popSignWindow.setContentView(convertView);
        // 线上签约按钮的点击事件
        btnTotalPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both handlers send the same whichPage and money extras and differ only in
                // SignType; PartnerSigningActivity treats any value other than "OnLine", such as
                // "OnOff", as offline.
                Intent intent = new Intent(PayTotalPaymentActivity.this, PartnerSigningActivity.class);
                intent.putExtra("whichPage", "payTotal");
                intent.putExtra("SignType", "OnLine");
                intent.putExtra("money", "68888");
                startActivityForResult(intent, 201);
                // Dismissing after the launch fires the dismiss listener, which restores the
                // window alpha.
                popSignWindow.dismiss();
            }
        });
        // 线下签约按钮的点击事件
        btnDepositPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayTotalPaymentActivity.this, PartnerSigningActivity.class);
                intent.putExtra("whichPage", "payTotal");
                intent.putExtra("SignType", "OnOff");
                intent.putExtra("money", "68888");
                startActivityForResult(intent, 201);
                popSignWindow.dismiss();
            }
        });
        // 设置PopupWindow弹出窗体的宽
        popSignWindow.setWidth(MyApplication.getPxFromDp(270));
        // 设置PopupWindow弹出窗体的高
        popSignWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popSignWindow.setBackgroundDrawable(null);
        // 设置popupwindow里的按钮是否可以点击
        popSignWindow.setTouchable(true);
        // pop窗体以外区域是否可以消失
        popSignWindow.setOutsideTouchable(true);
        // 设置弹出窗体的动画效果
        popSignWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        // 将pop窗体的背景色设置为暗色
        backgroundAlpha(0.3f);
        // PopupWindow applies focusability when it is shown, so this call must come before
        // showAtLocation; with focus and outside touch enabled, a tap outside the popup or the
        // back key closes it.
        popSignWindow.setFocusable(true);
        // 在指定区域内显示PopupWindow
        popSignWindow.showAtLocation((View) findViewById(R.id.ll_total_money), Gravity.CENTER, 0, 0);
        popSignWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 设置pop窗体背景色
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The alpha applies to the whole activity window: 0.3 while the popup is up and 1 once it
        // is dismissed.
        lp.alpha = bgAlpha; //0.0-1.0   0为全透明
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 201 returning 102 means signing was completed; the same code is forwarded so the
        // caller can react in the same way.
        if (requestCode == 201 && resultCode == 102) {
            setResult(102);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed is dismissed first, because its
        // window is attached to this activity.
        if (popSignWindow != null && popSignWindow.isShowing()) {
            popSignWindow.dismiss();
        }
        super.onDestroy();
    }

    // pop界面消失的事件监听
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

}
