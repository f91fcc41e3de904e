/*
 * Lazily creates one shared manager that opens an OCR capture screen and sends its result back to
 * a caller-supplied callback. init stores the activity and callback, then builds a
 * ResultDispatcher whose listener forwards each (code, message, result) to whatever callback the
 * field holds when the result arrives. It then starts one of two capture activities, chosen by
 * type. Because the field is read at dispatch time, setOnICICOCRCallBack can replace the receiver
 * after init.
 */
package com.chuanglan.ocr_check_sdk;

import android.app.Activity;
import android.content.Context;

import com.chuanglan.ocr_check_sdk.callback.OcrResultListener;
import com.chuanglan.ocr_check_sdk.callback.ResultDispatcher;
import com.chuanglan.ocr_check_sdk.view.BusinessLicenseVertialActivity;
import com.chuanglan.ocr_check_sdk.view.ICOCRCheckActivity;

public class OCRSDKManager {
    private static OCRSDKManager instance = null;
    private Context context;
    private OCRCallBack callBack;

    ResultDispatcher engine;

    public static OCRSDKManager getInstance(){
        if(instance == null){
            synchronized (OCRSDKManager.class) {
                // The second null check, made under the class lock, stops two threads that both
                // saw null from each building a manager.
                if(instance == null) instance = new OCRSDKManager();
            }
        }
        return instance;
    }

    public void init(Activity context,String appid,String appkey,int type,OCRCallBack listener){
        this.context = context;
        this.callBack = listener;
        this.engine = new ResultDispatcher(new OcrResultListener() {
            @Override
            public void onResult(int code, String message, String result) {
                // The callback is looked up when the result arrives, not when init ran, so a later
                // setOnICICOCRCallBack redirects results; a null field here throws.
                OCRSDKManager.this.callBack.getCallBack(code, message, result);
            }
        });
        // Types 1 to 3 pass their number through to the same capture activity and 4 opens the
        // business licence screen; any other value launches nothing, although the dispatcher and
        // callback have already been replaced.
        if(type==1){
            ICOCRCheckActivity.navToCamera(context , 1, appid,appkey);
        }else if(type==2) {
            ICOCRCheckActivity.navToCamera(context , 2, appid,appkey);
        }else if(type==3) {
            ICOCRCheckActivity.navToCamera(context , 3, appid,appkey);
        }else if(type==4) {//营业执照
            BusinessLicenseVertialActivity.navToCamera(context , 4, appid,appkey);
        }
    }


    /**
    * @param callBack 回调参数
    * */
    public void setOnICICOCRCallBack(OCRCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OCRCallBack {
        public void getCallBack(int code, String message, String result);
    }
}
