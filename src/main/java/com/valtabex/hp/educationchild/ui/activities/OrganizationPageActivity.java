/*
 * Builds an organization profile screen from fixed content rather than a request. A horizontal
 * list and an auto-playing banner are both fed the same hard-coded list of five image addresses,
 * and one avatar is added to a star row. A radio group switches a vertical list between an
 * activity adapter and a service adapter. Autoplay starts in onResume and stops in onStop.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.ui.adapters.FamousPeopleAdapter;
import com.valtabex.hp.educationchild.ui.adapters.OrgActivityAdapter;
import com.valtabex.hp.educationchild.ui.adapters.OrgServeAdapter;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.stx.xhb.xbanner.XBanner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OrganizationPageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.organization_pic)
    ImageView organizationPic;
    @BindView(R.id.collect_check)
    CheckBox collectCheck;
    @BindView(R.id.organization_name)
    TextView organizationName;
    @BindView(R.id.organization_location)
    TextView organizationLocation;
    @BindView(R.id.organization_people)
    TextView organizationPeople;
    @BindView(R.id.manager_people)
    TextView managerPeople;
    @BindView(R.id.organization_activity)
    TextView organizationActivity;
    @BindView(R.id.organization_serve)
    TextView organizationServe;
    @BindView(R.id.famous_recycle)
    RecyclerView famousRecycle;
    @BindView(R.id.group_organization)
    RadioGroup groupOrganization;
    @BindView(R.id.banner_organization)
    XBanner bannerOrganization;
    @BindView(R.id.activity_post_serve_recycle)
    RecyclerView apsRecycle;
    /**
     * Receives the shared peopleList; the banner reads the same list by position.
     */
    private FamousPeopleAdapter peopleAdapter;
    private List<String> peopleList;
    @BindView(R.id.radio_activity)
    RadioButton radioActivity;
    @BindView(R.id.radio_post)
    RadioButton radioPost;
    @BindView(R.id.radio_serve)
    RadioButton radioServe;
    @BindView(R.id.ll_organization_star)
    LinearLayout llOrganizationStar;
    /**
     * Created in init after the first radio check, so the first onCheckedChanged call finds it
     * null.
     */
    private OrgActivityAdapter activityAdapter;
    /**
     * Replaced by a new instance every time the serve tab is selected.
     */
    private OrgServeAdapter serveAdapter;
    private GlideUtil glideUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_organization_page;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        groupOrganization.setOnCheckedChangeListener(this);
        // Checking this button fires onCheckedChanged while activityAdapter is still null, so that
        // first call only sets backgrounds.
        radioActivity.setChecked(true);

        glideUtil = new GlideUtil();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        famousRecycle.setLayoutManager(manager);
        peopleAdapter = new FamousPeopleAdapter(this);
        famousRecycle.setAdapter(peopleAdapter);
        // The entries include duplicates; the list is shared by peopleAdapter, the banner data and
        // loadBanner.
        peopleList = new ArrayList<>();
        peopleList.add("https://ws1.sinaimg.cn/large/610dc034ly1ffla9ostxuj20ku0q2abt.jpg");
        peopleList.add("https://ws1.sinaimg.cn/large/610dc034ly1fftusiwb8hj20u00zan1j.jpg");
        peopleList.add("http://ww1.sinaimg.cn/large/610dc034ly1ffmwnrkv1hj20ku0q1wfu.jpg");
        peopleList.add("https://ws1.sinaimg.cn/large/610dc034ly1ffla9ostxuj20ku0q2abt.jpg");
        peopleList.add("https://ws1.sinaimg.cn/large/610dc034ly1fh8ox6bmjlj20u00u0mz7.jpg");
        peopleAdapter.setData(peopleList);
        dynamicAddStars();

        // Vertical scrolling is turned off on this list itself.
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        apsRecycle.setLayoutManager(manager1);
        activityAdapter = new OrgActivityAdapter(this);
        apsRecycle.setAdapter(activityAdapter);
        // The strings act as the banner models; loadBanner indexes peopleList by position, so the
        // banner and the list must keep the same size.
        bannerOrganization.setData(peopleList, null);
        bannerOrganization.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                ToastUtil.showToast("你点击了" + position);
            }
        });
        bannerOrganization.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Loads the address for this position into the page view, cast to ImageView.
                glideUtil.attach((ImageView) view).injectImageWithNull(peopleList.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stopAutoPlay in onStop, so autoplay runs only while the screen is visible.
        bannerOrganization.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        bannerOrganization.stopAutoPlay();
    }

    /**
     * The three radio ids are bound here, but only back is handled; tab changes go through
     * onCheckedChanged.
     */
    @OnClick({R.id.back, R.id.radio_activity, R.id.radio_post, R.id.radio_serve})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    // Adds a 30dp round avatar to the star row
    private void dynamicAddStars() {
        // 30dp is turned into pixels with the screen density; at density 2.0 this gives 60 px,
        // used for both width and height.
        int imgLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgLength, imgLength);
        lp.gravity = Gravity.CENTER;
        // The left margin comes from MyApplication.getPxFromDp(10), with no top, right or bottom
        // margin.
        int padding = MyApplication.getPxFromDp(10);
        lp.setMargins(padding, 0, 0, 0);
        CircleImageView viewImg = new CircleImageView(this);
        viewImg.setLayoutParams(lp);
        viewImg.setImageResource(R.drawable.baby);
        viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each call appends one more avatar; init calls it once, so the row shows one.
        llOrganizationStar.addView(viewImg);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Background 0 removes the highlight from the other buttons; selecting post changes only
        // backgrounds, so the list keeps whichever adapter it had before.
        switch (checkedId) {
            case R.id.radio_activity:
                radioActivity.setBackgroundResource(R.color.colorAccent);
                radioPost.setBackgroundResource(0);
                radioServe.setBackgroundResource(0);
                if (activityAdapter != null) {
                    // The saved activity adapter is put back and reloaded through its no-argument
                    // setData.
                    apsRecycle.setAdapter(activityAdapter);
                    activityAdapter.setData();
                }
                break;
            case R.id.radio_post:
                radioActivity.setBackgroundResource(0);
                radioPost.setBackgroundResource(R.color.colorAccent);
                radioServe.setBackgroundResource(0);
                break;
            case R.id.radio_serve:
                radioActivity.setBackgroundResource(0);
                radioPost.setBackgroundResource(0);
                radioServe.setBackgroundResource(R.color.colorAccent);
                // A fresh service adapter is attached with no data set here.
                serveAdapter = new OrgServeAdapter(this);
                apsRecycle.setAdapter(serveAdapter);
                break;
        }
    }
}
