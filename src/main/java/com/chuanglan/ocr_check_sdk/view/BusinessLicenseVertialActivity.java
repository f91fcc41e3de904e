/*
 * Launches the ICOCRCheckActivity screen as this subclass. After the parent's onCreate has run, it
 * replaces the crop overlay image with a vertical license guide.
 */
package com.chuanglan.ocr_check_sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chuanglan.ocr_check_sdk.R;

/**
 * 竖版营业执照：与横版一样拍摄、识别（营业执照接口），取景框显示竖版执照的引导图
 */
public class BusinessLicenseVertialActivity extends ICOCRCheckActivity {

    /**
     * Whatever type is passed in, the intent carries TYPE_BUSINESS_LICENSE, and the result comes
     * back to the caller's onActivityResult under REQUEST_CODE.
     */
    public static void navToCamera(Activity context, int type, String appid, String appkey) {
        Intent intent = new Intent(context, BusinessLicenseVertialActivity.class);
        intent.putExtra("type", TYPE_BUSINESS_LICENSE);
        intent.putExtra("appid", appid);
        intent.putExtra("appkey", appkey);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This call must come first, because the camera_crop view is looked up after it and needs
        // the layout to be in place.
        super.onCreate(savedInstanceState);
        ((ImageView) findViewById(R.id.camera_crop)).setImageResource(R.mipmap.business_licence_vertial);
    }
}
