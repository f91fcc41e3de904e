/*
 * Shows a customer-service screen. Tapping the phone entry opens a confirmation dialog, and after
 * the user confirms, the app places a call to a fixed number. On Android M and later the call
 * waits for the CALL_PHONE runtime permission: the number is parked in mPendingMobile, the request
 * goes out with code 100, and onRequestPermissionsResult places the call only if that code comes
 * back granted. Earlier versions call at once.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;

public class CustomerServiceActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.service_phone)
    TextView servicePhone;
    @BindView(R.id.common_problems)
    TextView commonProblems;

    /**
     * Holds the number while a permission request is out. onRequestPermissionsResult resets it to
     * null after every result, granted or not.
     */
    private String mPendingMobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("客服");
    }

    @OnClick({R.id.back, R.id.service_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.service_phone:
                // Dismissal by touching outside is turned off, and only the confirm button leads
                // to the permission check and the call.
                CommonDialog.Builder builder = new CommonDialog.Builder(this).setCanceledOnTouchOutside(false).setTitle("温馨提示").setMessage("确定要打电话给示例客服吗？").setPositiveButton("确定", new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        requestPermission("4000000000");
                    }
                }).setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    private void requestPermission(String mobile) {
        // Runtime permission checks exist only from M on. On older versions the call starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                mPendingMobile = mobile;
                // Request code 100 must match the check in onRequestPermissionsResult, or the
                // pending call is never placed.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 100);
            } else {
                startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile)));
            }
        } else {
            startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile)));
        }

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when a request is interrupted, so its length is checked before
        // index 0 is read.
        if (requestCode == 100 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mPendingMobile != null) {
            startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mPendingMobile)));
        }
        // Cleared even on denial or another request code, so a later grant cannot dial a stale
        // number.
        mPendingMobile = null;
    }
}
