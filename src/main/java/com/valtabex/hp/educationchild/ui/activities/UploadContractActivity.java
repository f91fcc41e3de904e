/*
 * Lets the user pick up to nine contract images into a grid and then go to the payment-credentials
 * screen. While fewer than nine images are held, the grid adds a trailing "add" tile. Tapping it
 * requests storage and camera permissions, then opens the Matisse picker limited to the remaining
 * slots. Picked results are appended to two parallel lists, URIs in mData and file paths in
 * mDataPath, and each cell's delete icon removes the same index from both. Every change ends with
 * a notifyDataSetChanged on the adapter.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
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

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.ui.widget.GridViewOne;
import com.valtabex.hp.educationchild.utils.GifSizeFilter;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class UploadContractActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.gv_contract_pic)
    GridViewOne gvContractPic;
    /**
     * Holds Uri objects from Matisse.obtainResult. Index i must correspond to index i of
     * mDataPath, because deletion removes both by the same position.
     */
    private ArrayList mData;
    private List mDataPath;
    private GlideUtil glideUtil;

    // 相册选择图片返回的key
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Reads mData directly, so every list change must be followed by a notify.
     */
    private ContractAdapter contractAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_contract;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("上传合同");
        mData = new ArrayList();
        mDataPath = new ArrayList();
        glideUtil = new GlideUtil();
        contractAdapter = new ContractAdapter();
        gvContractPic.setAdapter(contractAdapter);
        gvContractPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile sits at position mData.size(). That position exists only while
                // fewer than nine images are held, because getCount then returns size + 1.
                if (position == mData.size()) {
                    ChoiceContractPic();
                }
            }
        });

    }

    @OnClick({R.id.back, R.id.next_step_contract})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next_step_contract:
                // Starts the next screen without putting any extras on the intent.
                intent = new Intent(UploadContractActivity.this, UploadMoneyCredentialsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void ChoiceContractPic() {
        // This guard covers a call with nine images already present, although the add tile is
        // hidden at that count.
        if (mData.size() >= 9) {
            ToastUtil.showToast("上传照片不能超过9张！");
        } else {
            RxPermissions rxPermissions = new RxPermissions(this);
            // RxPermissions emits one Boolean for the combined request, which is true only when
            // both permissions are granted.
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                Matisse.from(UploadContractActivity.this)
                                        .choose(MimeType.ofAll(), false)
                                        .countable(true)
                                        .capture(true)
                                        .captureStrategy(
                                                new CaptureStrategy(true, "com.valtabex.hp.educationchild.fileprovider"))
                                        .maxSelectable(9 - mData.size())
                                        .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                                        .gridExpectedSize(
                                                getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                        .thumbnailScale(0.85f)
                                        .imageEngine(new GlideEngine())
                                        .forResult(REQUEST_CODE_CHOOSE);
                            } else {
                                Toast.makeText(UploadContractActivity.this, R.string.permission_request_denied,
                                        Toast.LENGTH_SHORT)
                                        .show();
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
        // Only successful results for this request code are handled. A cancelled pick leaves both
        // lists unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // URIs and paths are appended in the same order so their indexes stay aligned for
            // deletion.
            mData.addAll(Matisse.obtainResult(data));
            mDataPath.addAll(Matisse.obtainPathResult(data));
            contractAdapter.setData();
        }
    }

    private class ContractAdapter extends BaseAdapter {

        /**
         * The adapter keeps no data of its own, so refreshing only means notifying the grid after
         * the outer lists change.
         */
        public void setData() {
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // For example, 3 images give 4 cells, the last being the add tile, while 9 images give
            // exactly 9 cells with no add tile.
            if (mData.size() < 9) {
                return mData != null ? mData.size() + 1 : 0;
            } else {
                return mData != null ? mData.size() : 0;
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on every call, so no margins or visibility carry over
            // from another position.
            ViewHolder holder = new ViewHolder();
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_picture,
                    null);
            holder.imgContract = (ImageView) itemView.findViewById(R.id.img_contract);
            holder.deletePicture = (ImageView) itemView.findViewById(R.id.delete_picture);
            // Image cells load the stored Uri's string form through GlideUtil.
            if (position < mData.size()) {
                glideUtil.attach(holder.imgContract)
                        .injectImageWithNull(mData.get(position).toString());
            } else {
                // The add tile is 90 dp square with a 5 dp left margin. Its top margin is 15 dp
                // when images precede it and 2 dp when it is the only cell.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        MyApplication.getPxFromDp(90), MyApplication.getPxFromDp(90));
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
            // The listener captures this call's position. A click removes that index from both
            // lists and refreshes the grid.
            holder.deletePicture.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    mData.remove(position);
                    mDataPath.remove(position);
                    notifyDataSetChanged();
                }
            });

            return itemView;
        }

        class ViewHolder {
            ImageView imgContract, deletePicture;
        }
    }
}
