/*
 * Shows a share card for one reading plan: the user's portrait, today's and total reading time,
 * the monthly sign-in count, the date and week, and this week's books with their read counts. init
 * wires the views and starts getFollowReadShare on a new thread. That request's callback parses
 * the reply into followShareBean and fills the text views and the inner WeekFollowReadAdapter. The
 * share button opens a bottom popup whose four buttons each send the same web card to one platform
 * through the share SDK. umShareListener reports the results, and onActivityResult passes activity
 * results back to the SDK.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.FollowShareBean;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

public class FollowResultDetailActivity extends BaseActivity {
    @BindView(R.id.follow_baby_portrait)
    CircleImageView followBabyPortrait;
    @BindView(R.id.tv_follow_minutes)
    TextView tvFollowMinutes;
    @BindView(R.id.qr_code_picture)
    ImageView qrCodePicture;
    @BindView(R.id.current_week_recycle)
    RecyclerView currentWeekRecycle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.clock_in_num)
    TextView clockInNum;
    @BindView(R.id.all_follow_hour)
    TextView allFollowHour;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.ll_follow_result)
    LinearLayout llFollowResult;
    @BindView(R.id.tv_credits)
    TextView tvCredits;
    /**
     * Built once, when the activity object is created, so it keeps the ConstantInfo.userNo of that
     * moment.
     */
    private String androidTestShareUrl = "http://share.example/?code=" + ConstantInfo.userNo;
    private WeekFollowReadAdapter followReadAdapter;
    private FollowShareBean followShareBean;
    private GlideUtil glideUtil;
    private Gson gson;
    private GsonBuilder gsonBuilder;
    /**
     * Plan id from the "planId" extra; it forms the path of the share-data request.
     */
    private String readId;

    @Override
    protected int getLayoutId() {
        // On API 21 and above, the layout is drawn under a transparent status bar; older versions
        // keep the default window.
        if (Build.VERSION.SDK_INT >= 21) {//如果sdk版本大于等于21,将系统内容的布局，设置成全屏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);//将状态栏为透明色
        }
        return R.layout.activity_follow_result;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        glideUtil = new GlideUtil();
        // 让跟读时间文字竖直
        tvFollowMinutes.setRotation(90);
        tvDate.setRotation(90);
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        readId = getIntent().getStringExtra("planId");

        LinearLayoutManager manager = new LinearLayoutManager(FollowResultDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        currentWeekRecycle.setLayoutManager(manager);
        followReadAdapter = new WeekFollowReadAdapter();
        currentWeekRecycle.setAdapter(followReadAdapter);
        // 头像
        if (ConstantInfo.userIcon.equals("")) {
            followBabyPortrait.setImageResource(R.mipmap.yijia_adult_icon);
        } else {
            glideUtil.attach(followBabyPortrait).injectImageWithNull(ConstantInfo.userIcon);
        }
        // The request is started from a separate thread rather than directly inside init.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getFollowReadShare();
            }
        }).start();

    }

    //  获取跟读分享数据
    private void getFollowReadShare() {
        OkHttp3Utils.getmInstance(FollowResultDetailActivity.this).doGet(BaseUrl.userFollowReadShare + readId + "/read-share", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int statusCode, JSONObject json) {
                // Nothing is shown unless the status is 200 and both the bean and its data are
                // non-null; failures leave the views as laid out.
                if (statusCode == 200) {
                    followShareBean = gson.fromJson(json.toString(), FollowShareBean.class);
                    if (followShareBean != null && followShareBean.getData() != null) {
                        tvFollowMinutes.setText(followShareBean.getData().getTodayReadTime());
                        tvName.setText(followShareBean.getData().getUserName());
                        clockInNum.setText(followShareBean.getData().getSignMonthTotal() + "");
                        allFollowHour.setText(String.valueOf(followShareBean.getData().getAllReadTime()));
                        // internationalDate is split by position: its first ten characters go to
                        // tvDate, and everything from index 11 to the end goes to tvWeek below, so
                        // index 10 is dropped. A 15-character value gives ten characters here and
                        // the last four to tvWeek; a value shorter than ten characters throws
                        // StringIndexOutOfBoundsException.
                        tvDate.setText(followShareBean.getData().getInternationalDate().substring(0, 10));
                        // 本周跟读
                        followReadAdapter.setData(followShareBean.getData().getReads());
                        // 本周第几周
                        tvWeek.setText(followShareBean.getData().getInternationalDate().substring(11, followShareBean.getData().getInternationalDate().length()));
                    }
                }
            }

            @Override
            public void onFailure(int erron, String strMsg) {

            }
        });
    }

    @SuppressLint("InflateParams")
    private void showShareBoard(String shareImg, String shareTitle, String shareIntroduce, String androidShareUrl) {
        final PopupWindow popupWindow = new PopupWindow(FollowResultDetailActivity.this);
        //从底部显示
        View mPopWindow = View.inflate(FollowResultDetailActivity.this, R.layout.share_popupwindow_view, null);
        TextView _wx = (TextView) mPopWindow.findViewById(R.id.wx);
        // The thumbnail is created from the image address passed in as shareImg.
        UMImage thumb = new UMImage(FollowResultDetailActivity.this, shareImg);
        final UMWeb web = new UMWeb(androidShareUrl);
        web.setTitle(shareTitle);
        web.setThumb(thumb);
        web.setDescription(shareIntroduce);
        _wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(FollowResultDetailActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        //朋友圈
        TextView _wxCircle = (TextView) mPopWindow.findViewById(R.id.wx_circle);
        _wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(FollowResultDetailActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        //qq
        TextView _qq = (TextView) mPopWindow.findViewById(R.id.qq);
        _qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(FollowResultDetailActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        //qq空间
        TextView _zero = (TextView) mPopWindow.findViewById(R.id.zero);
        _zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(FollowResultDetailActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(mPopWindow);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //添加弹入弹出动画
        popupWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        // A fully transparent background together with outside touch lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setTouchable(true);//可触
        popupWindow.setOutsideTouchable(true);//设置点击屏幕其它地方弹出框消失
        // Dims the whole window to half opacity while the popup is up; poponDismissListener sets
        // it back to 1 on any dismissal, whether by a button or by an outside tap.
        backgroundAlpha(0.5f);
        popupWindow.setFocusable(true);
        // Anchored to the root layout at bottom centre with zero offset, and it slides in using
        // the animation style set above.
        popupWindow.showAtLocation(llFollowResult, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Sets the alpha of this activity's whole window: 0.5f is half transparent and 1f is fully
     * opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @OnClick({R.id.ll_back, R.id.tv_share_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.ll_back:
                finish();
                break;
            // 分享
            case R.id.tv_share_follow:
                // Shares a fixed image, title and description, with androidTestShareUrl as the
                // link target.
                showShareBoard("http://cdn.example/uploads/case/20180418/fenxiang.png", "乐学文化", "快来加入乐学大家庭一起诵读国学吧", androidTestShareUrl);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 将分享结果交给友盟处理
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK, which uses them to report outcomes
        // through umShareListener.
        UMShareAPI.get(FollowResultDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    //友盟分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            //分享成功,微信好友不提示
            if (!"WEIXIN".equals(platform + "")) {
                ToastUtil.showToast(platform + " 分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors and cancels show a toast for every platform; the throwable's message is
            // logged only when one is supplied.
            ToastUtil.showToast(platform + " 分享失败啦");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(platform + " 分享取消了");
        }
    };

    // 弹窗关闭时恢复背景透明度
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Runs on every dismissal, so the dimming from showShareBoard never outlives the
            // popup.
            backgroundAlpha(1f);
        }
    }

    // 本周跟读时间
    private class WeekFollowReadAdapter extends RecyclerView.Adapter<WeekFollowReadAdapter.ViewHolder> {
        /**
         * This week's reading rows; null until setData is called, and getItemCount treats that as
         * zero rows.
         */
        private List<FollowShareBean.DataBean.ReadsBean> mData;

        public void setData(List<FollowShareBean.DataBean.ReadsBean> data) {
            mData = data;
            // Redraws all rows because the whole list is replaced.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public WeekFollowReadAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_week_read_follow, parent, false);
            return new WeekFollowReadAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WeekFollowReadAdapter.ViewHolder holder, int position) {
            // Each row shows the book name and its count followed by the suffix 遍;, so a count of
            // 3 reads "3遍;".
            holder.tvBookName.setText(mData.get(position).getBookName());
            holder.tvReadCount.setText(mData.get(position).getReadCount() + "遍;");

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the view can be bound before any data arrives.
            return mData == null ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * The views are found once per holder and reused on every bind.
             */
            TextView tvBookName;
            TextView tvReadCount;

            public ViewHolder(View itemView) {
                super(itemView);
                tvBookName = itemView.findViewById(R.id.tv_book_name);
                tvReadCount = itemView.findViewById(R.id.tv_read_count);
            }
        }
    }
}
