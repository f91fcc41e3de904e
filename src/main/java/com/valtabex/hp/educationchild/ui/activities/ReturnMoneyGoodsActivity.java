/*
 * Shows a return or refund screen whose working action is attaching a picture. Tapping the upload
 * image asks for write-storage permission through RxPermissions. When permission is granted,
 * Matisse opens a picker limited to one item with camera capture. Its result comes back in
 * onActivityResult under REQUEST_CODE_CHOOSE, where GlideUtil loads the chosen item's URI into the
 * same image view. The back button closes the screen, and every other bound click falls to the
 * default branch and does nothing.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.utils.GifSizeFilter;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ReturnMoneyGoodsActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.return_goods_picture)
    ImageView returnGoodsPicture;
    @BindView(R.id.return_goods_name)
    TextView returnGoodsName;
    @BindView(R.id.return_type)
    TextView returnType;
    @BindView(R.id.return_reason)
    TextView returnReason;
    @BindView(R.id.seller_name)
    TextView sellerName;
    @BindView(R.id.seller_phone)
    TextView sellerPhone;
    @BindView(R.id.update_picture)
    ImageView updatePicture;

    /**
     * Request code shared by the picker launch in uploadPicture and the check in onActivityResult.
     * The two uses must stay equal or picked images are ignored.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_return_money;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("退货/退款");
        // GlideUtil is created here, before any picker result can arrive, because onActivityResult
        // needs it.
        glideUtil = new GlideUtil();
    }

    @OnClick({R.id.back, 2131231967, 2131231963, R.id.update_picture, 2131230902})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.update_picture:
                uploadPicture();
                break;
            default:
                break;
        }
    }

    private void uploadPicture() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The observer receives a Boolean: true opens the picker, and false shows the
        // permission-denied toast instead.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            Matisse.from(ReturnMoneyGoodsActivity.this)
                                    .choose(MimeType.ofAll(), false) // 选择 mime 的类型
                                    .countable(true)
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "com.valtabex.hp.educationchild.fileprovider"))
                                    .maxSelectable(1) // 图片选择的最多数量
                                    .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())
                                    .forResult(REQUEST_CODE_CHOOSE);
                        } else {
                            Toast.makeText(ReturnMoneyGoodsActivity.this, R.string.permission_request_denied, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private GlideUtil glideUtil;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // url starts null and is overwritten on each pass, so the last returned item wins.
            // With maxSelectable(1) there is at most one pass.
            String url = null;
            for (int i = 0; i < Matisse.obtainResult(data).size(); i++) {
                url = Matisse.obtainResult(data).get(i).toString();
                Matisse.obtainPathResult(data).get(i).toString();
            }
            // Copies url into an effectively final local so the anonymous Runnable can capture it.
            String finalUrl = url;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        // Loads the picked item's URI string into the upload image view.
                        glideUtil.attach(updatePicture).injectImageWithNull(finalUrl);
                }
            });
        }
    }
}
