/*
 * Lets a user pick up to four images of a payment receipt, uploads each to Alibaba Cloud OSS, and
 * then sends their object keys to the server as the attachments of the user's partner application.
 * On start, init fetches the application id. Each pick appends to three lists kept in step by
 * index: content URIs for the grid, file paths, and server-issued object keys. A pick starts a
 * chain of key requests in toCreateObjectKey; once there are as many keys as paths,
 * uploadToAliCloud starts one asynchronous put per file and records each finished key in
 * mUploadedKeys. The next button sends a PATCH only when every key is uploaded, then stores the
 * apply step in shared preferences and opens the success screen, whose result code 102 is passed
 * back as this activity closes.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.PartnerApplyBean;
import com.valtabex.hp.educationchild.ui.widget.GridViewOne;
import com.valtabex.hp.educationchild.utils.GifSizeFilter;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

/*
 * 上传汇款凭证
 * */

public class UploadMoneyCredentialsActivity extends BaseActivity {
    /**
     * Request code for the Matisse picker result, kept apart from 201, which onActivityResult uses
     * for the success screen.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.gv_credentials_pic)
    GridViewOne gvCredentialsPic;
    /**
     * Raw list of picked content URIs that the grid shows; its size also sets the four-image cap
     * and how many more the picker may return.
     */
    private ArrayList mData;
    private CredentialsAdapter credentialsAdapter;
    /**
     * mDataPath holds file paths in the same order as mData; mObjectKeyData holds keys where index
     * i belongs to path i, and it is shorter than mDataPath while key requests are pending.
     */
    private List<String> mDataPath, mObjectKeyData;
    /**
     * Synchronized because OSS upload callbacks add to it while onViewClicked reads it with
     * containsAll.
     */
    private final List<String> mUploadedKeys = Collections.synchronizedList(new ArrayList<String>()); /*已上传的OBJECTKEY*/
    private GlideUtil glideUtil;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    private PartnerApplyBean partnerApplyBean;
    /**
     * Stays null until judgeApplyPartner gets a 200 response with an embedded application;
     * uploadMoneyCredentials sends nothing while it is null.
     */
    private Long applicationId;
    /**
     * From the "WhichPage" extra; only the value "deposit" changes which apply step is stored
     * after a successful upload.
     */
    private String mWhichPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_credentials;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mWhichPage = getIntent().getStringExtra("WhichPage");
        generalTitle.setText("上传汇款凭证");
        mData = new ArrayList();
        mDataPath = new ArrayList<>();
        mObjectKeyData = new ArrayList<>();
        glideUtil = new GlideUtil();
        credentialsAdapter = new CredentialsAdapter();
        gvCredentialsPic.setAdapter(credentialsAdapter);
        gvCredentialsPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last child opens the picker, and the adapter makes that the add tile
                // while fewer than nine images exist; tapping an image tile does nothing.
                if (position == parent.getChildCount() - 1) {
                    ChoiceCredentialsPic();
                }
            }
        });
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        // Fetched at start so the id is usually ready by the time the user taps next.
        judgeApplyPartner();
    }

    private void judgeApplyPartner() { /*判断是否申请过合伙人*/
        Map<String, String> params = new HashMap<String, String>();
        params.put("userNo", ConstantInfo.userNo);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getPartnerApplyInfo, params, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    // The whole response is parsed, but only the first application's id is kept;
                    // when _embedded is missing, applicationId stays null.
                    partnerApplyBean = gson.fromJson(content.toString(), PartnerApplyBean.class);
                    if (partnerApplyBean.get_embedded() != null) {
                        applicationId =
                                partnerApplyBean.get_embedded().getPartnerApplications().get(0).getId();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @OnClick({R.id.back, R.id.next_credentials})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next_credentials:
                // Goes on only when every picked image has a key and its file has been uploaded.
                // Until then the user is asked to wait, so picking images alone does not do it.
                if (mObjectKeyData.size() > 0 && mObjectKeyData.size() == mDataPath.size()
                        && mUploadedKeys.containsAll(mObjectKeyData)) {
                    uploadMoneyCredentials();
                } else if (mDataPath.size() > 0) {
                    ToastUtil.showToast("照片正在上传，请稍后");
                } else {
                    ToastUtil.showToast("请至少上传一张照片");
                }
                break;
        }
    }

    private void uploadMoneyCredentials() {
        // The PATCH address needs the application id that judgeApplyPartner fetches. Without it
        // nothing is sent, and the id is asked for again for the next tap.
        if (applicationId == null) {
            ToastUtil.showToast("获取合伙人申请信息失败，请重试！");
            judgeApplyPartner();
            return;
        }
        // Joins the keys with a trailing comma each and then drops the last comma: keys a and b
        // give "a,b," and then "a,b". The list is never empty here, because onViewClicked checks
        // its size.
        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < mObjectKeyData.size(); i++) {
            strBuffer.append(mObjectKeyData.get(i) + ",");
        }
        Log.i("PICSTR", strBuffer.toString());
        String attachmentStr = strBuffer.toString().substring(0, strBuffer.toString().length() - 1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("attachments", attachmentStr);
        // The application id is appended to the upload address, and the joined keys go as the
        // attachments parameter.
        OkHttp3Utils.getmInstance(this).doQueryPatch(BaseUrl.uploadCredentials + applicationId + "?"
                , params, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                        // Only 204 counts as success; any other code, and onFailure, leave the
                        // screen as it is without a message.
                        if (code == 204) {
                            ToastUtil.showToast("上传汇款凭证成功！");
                            SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                            // "deposit".equals also handles a null extra, so any page other than
                            // deposit, or none, records HaveDonePayAll.
                            if ("deposit".equals(mWhichPage)) {
                                editor.putString("ApplyProcess", "HaveDoneDeposit");
                            } else {
                                editor.putString("ApplyProcess", "HaveDonePayAll");
                            }
                            // commit writes synchronously, so the stored step is saved before the
                            // success screen starts.
                            editor.commit();
                            Intent intent = new Intent(UploadMoneyCredentialsActivity.this, ApplyPartnerSuccessActivity.class);
                            // Request code 201 lets onActivityResult recognise this screen's
                            // result.
                            startActivityForResult(intent, 201);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    private void ChoiceCredentialsPic() {
        // The cap counts mData. The picker's maxSelectable is 4 minus that count, so one pick
        // can't pass it: with 1 image picked, up to 3 more can be chosen.
        if (mData.size() >= 4) {
            ToastUtil.showToast("上传照片不能超过4张！");
        } else {
            RxPermissions rxPermissions = new RxPermissions(this);
            // Both permissions are requested together; RxPermissions emits one Boolean that is
            // true only when all of them are granted.
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                // Opens Matisse for all MIME types with numbered selection and
                                // camera capture through the app's file provider; GIFs are limited
                                // by GifSizeFilter, and the result comes back under
                                // REQUEST_CODE_CHOOSE.
                                Matisse.from(UploadMoneyCredentialsActivity.this)
                                        .choose(MimeType.ofAll(), false)
                                        .countable(true)
                                        .capture(true)
                                        .captureStrategy(
                                                new CaptureStrategy(true, "com.valtabex.hp.educationchild.fileprovider"))
                                        .maxSelectable(4 - mData.size())
                                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                        .thumbnailScale(0.85f)
                                        .imageEngine(new GlideEngine())
                                        .forResult(REQUEST_CODE_CHOOSE);
                            } else {
                                Toast.makeText(UploadMoneyCredentialsActivity.this, R.string.permission_request_denied, Toast.LENGTH_SHORT).show();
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are appended to mData and mDataPath in the same order, so their indices line
        // up, before the grid is refreshed and the key chain resumes for the new paths.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mData.addAll(Matisse.obtainResult(data));
            mDataPath.addAll(Matisse.obtainPathResult(data));
            credentialsAdapter.setData();
            toCreateObjectKey();
        } else if (requestCode == 201 && resultCode == 102) {
            setResult(102);
            finish();
        }
    }

    /**
     * Requests one object key per picked path that has none yet, strictly one after another: the
     * next request starts only after the previous one succeeds, so keys are appended in path order.
     * The chain ends once there are as many keys as paths. For example, with 3 paths of which 1 has
     * a key, 2 requests are made and the second success starts the upload.
     */
    private void toCreateObjectKey() { /*生成文件的OBJECTKEY */
        Map<String, Object> objectKeyMap = new HashMap<String, Object>();
        // Each key request sends file_type 1 and the current user id and returns one key.
        objectKeyMap.put("file_type", 1);
        objectKeyMap.put("user_id", ConstantInfo.userId);
        OkHttp3Utils.getmInstance(this).doGetBodyString(BaseUrl.getOssObjectKey, objectKeyMap, new OkHttp3Utils.NetCallbackGetString() {
            @Override
            public void onSuccess(int code, String content) {
                if (code == 200) {
                    // The body is a JSON string literal, so its surrounding quotes are stripped to
                    // get the bare key.
                    // A key answered after its image was deleted is not needed.
                    if (mObjectKeyData.size() < mDataPath.size()) {
                        mObjectKeyData.add(content.replace("\"", ""));
                    }
                    // As many keys as paths means every path has a key, so the path at index i is
                    // uploaded under the key at index i. If a request fails, the chain stops and
                    // nothing is uploaded until the next pick resumes it.
                    if (mObjectKeyData.size() == mDataPath.size()) {
                        uploadToAliCloud(mDataPath, mObjectKeyData);
                    } else {
                        toCreateObjectKey();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the chain stops after this message, and only the next pick restarts
                // it.
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Uploads every path, including ones already uploaded after an earlier pick, each under the
     * key at the same index. The loop stops at the first path whose file is missing, so later
     * paths are not sent and their keys never reach mUploadedKeys, which keeps the next button in
     * its wait branch.
     */
    private void uploadToAliCloud(List<String> mPathData, List<String> mDataObject) {
        for (int i = 0; i < mPathData.size(); i++) {
            File file = new File(mPathData.get(i));
            if (file.exists()) {
                // A client is taken from OssClientUtils for each file.
                OSS oss = OssClientUtils.downPicFromOss();
                Log.i("KEY", mDataObject.get(i));
                PutObjectRequest put = new PutObjectRequest(ConstantInfo.bucketName, mDataObject.get(i), mPathData.get(i));
                // 文件元信息的设置是可选的
                ObjectMetadata metadata = new ObjectMetadata();
                // Content type is chosen by how the path ends, without the dot; any other ending
                // leaves it unset.
                if (mPathData.get(i).endsWith("xml")) {
                    metadata.setContentType("text/xml");
                } else if (mPathData.get(i).endsWith("jpg")) {
                    metadata.setContentType("image/jpeg");
                } else if (mPathData.get(i).endsWith("png")) {
                    metadata.setContentType("image/png");
                }
                put.setMetadata(metadata);
                // 异步上传
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.i("update", result + "");
                        Log.d("PutObject", "UploadSuccess");
                        Log.d("ETag", result.getETag());
                        Log.d("RequestId", result.getRequestId());
                        // Recording the finished key is what lets onViewClicked go on; a re-upload
                        // adds the same key again, which containsAll still accepts.
                        mUploadedKeys.add(request.getObjectKey());
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                        // A failed key never enters mUploadedKeys, so the next button keeps asking
                        // the user to wait until the image is deleted and picked again.
                        ToastUtil.showToast("照片上传失败，请删除后重新上传");
                    }
                });
            } else {
                break;
            }
        }
    }

    private class CredentialsAdapter extends BaseAdapter {
        public void setData() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int i = 0;
            if (mData.size() < 9) {
                i = mData == null ? 0 : mData.size() + 1;
            } else {
                i = mData == null ? 0 : mData.size();
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call, and convertView is not reused.
            ViewHolder holder = new ViewHolder();
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_picture, null);
            holder.imgContract = (ImageView) itemView.findViewById(R.id.img_contract);
            holder.deletePicture = (ImageView) itemView.findViewById(R.id.delete_picture);
            // Positions below the image count show that image; the extra position becomes a fixed
            // 90dp add tile with a 15dp top margin once images exist, 2dp when there are none, and
            // its delete icon is hidden.
            if (position < mData.size()) {
                glideUtil.attach(holder.imgContract).injectImageWithNull(mData.get(position).toString());
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MyApplication.getPxFromDp(90),
                        MyApplication.getPxFromDp(90));
                params.leftMargin = MyApplication.getPxFromDp(5);
                if (mData.size() > 0) {
                    params.topMargin = MyApplication.getPxFromDp(15);
                } else {
                    params.topMargin = MyApplication.getPxFromDp(2);
                }
                holder.imgContract.setLayoutParams(params);
                holder.imgContract.setImageResource(R.mipmap.add_picture_back);
                holder.deletePicture.setVisibility(View.GONE);
            }
            holder.deletePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same index is removed from all three lists, because the upload code and
                    // this adapter pair items by index. An image whose key has not arrived has none
                    // to remove.
                    mData.remove(position);
                    mDataPath.remove(position);
                    if (position < mObjectKeyData.size()) {
                        mObjectKeyData.remove(position);
                    }
                    // Refreshing the grid moves the add tile back to the new last position, which
                    // the item click listener relies on.
                    notifyDataSetChanged();
                }
            });
            return itemView;
        }

        class ViewHolder {
            ImageView imgContract;
            ImageView deletePicture;

        }
    }
}
