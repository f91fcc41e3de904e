/*
 * Lets the user write a diary text and pick one picture for it. Tapping the picture view first
 * asks for storage permission through RxPermissions. When permission is granted, the Matisse
 * picker opens under REQUEST_CODE_CHOOSE, and onActivityResult takes the chosen item's URI and
 * loads it into babyGrowPic through GlideUtil. The release button closes the screen and shows a
 * success toast.
 */
package com.valtabex.hp.educationchild.ui.activities;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.utils.GifSizeFilter;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ReleaseBabyDiaryActivity extends BaseActivity {

    @BindView(R.id.baby_grow_desc)
    EditText babyGrowDesc;
    @BindView(R.id.baby_grow_pic)
    ImageView babyGrowPic;

    /**
     * Created in init and used later in onActivityResult to load the picked image.
     */
    private GlideUtil glideUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_diary;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        glideUtil = new GlideUtil();
    }

    @OnClick({R.id.back, R.id.release, R.id.baby_grow_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Release only finishes the screen and shows the success toast; the text and picture
            // are not read here.
            case R.id.release:
                finish();
                ToastUtil.showToast("发表成功！");
                break;
            case R.id.baby_grow_pic:
                takePhoto();
                break;
            default:
                break;
        }
    }

    private void takePhoto() {
        // The request emits one Boolean for the single permission, true when it is granted, and
        // the picker opens only in that case.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean permission) {
                        if (permission) {
                            // Opens the picker for all MIME types and puts a camera tile first,
                            // saving captures through the given FileProvider authority. It allows
                            // one selection and applies GifSizeFilter with a limit of 5 * K * K
                            // bytes, which is 5 MiB since Matisse's K is 1024. It also locks
                            // portrait orientation, scales thumbnails to 0.85 and loads them with
                            // Glide.
                            Matisse.from(ReleaseBabyDiaryActivity.this)
                                    .choose(MimeType.ofAll(), false)  // 选择mime的类型
                                    .countable(true)
                                    .capture(true)//true:选择图片时会有第一个图片拍照框
                                    .captureStrategy(
                                            new CaptureStrategy(true, "com.valtabex.hp.educationchild.fileprovider"))
                                    .maxSelectable(1)  //最大选择数量
                                    .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)//设置相册的方向
                                    .thumbnailScale(0.85f)  //缩略图的比例
                                    .imageEngine(new GlideEngine())  //载入方式
                                    .forResult(REQUEST_CODE_CHOOSE);  //请求码

                        } else {
                            // When permission is denied, a toast is the only response and the
                            // picker is not opened.
                            Toast.makeText(ReleaseBabyDiaryActivity.this, R.string.permission_request_denied, Toast.LENGTH_SHORT).show();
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

    /**
     * Links the forResult call to the check in onActivityResult; any value that no other request
     * from this activity uses would serve.
     */
    private final static int REQUEST_CODE_CHOOSE = 23;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks (any resultCode but RESULT_OK) are ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            String uriString = null;
            // The loop leaves the last selected URI in uriString; with maxSelectable(1), that is
            // the single picked item.
            for (int i = 0; i < Matisse.obtainResult(data).size(); i++) {
                uriString = Matisse.obtainResult(data).get(i).toString();  //显示选择过的图片
                String  objectKey = Matisse.obtainPathResult(data).get(i).toString();  //上传的路径
            }
            // Copied into a final local because the anonymous Runnable can only capture
            // effectively final variables.
            String finalUrl = uriString;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loads the picked URI into the picture view through GlideUtil on the UI
                    // thread.
                    glideUtil.attach(babyGrowPic).injectImageWithNull(finalUrl);
                }
            });

        }
    }

}
