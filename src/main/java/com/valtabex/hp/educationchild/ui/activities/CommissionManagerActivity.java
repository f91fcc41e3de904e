/*
 * Lists the current user's commission records with pull-to-refresh and load-more, and a popup
 * filter switches between product and partner commissions. isWhichCom holds the filter, and every
 * refresh, load-more or popup choice maps it to a type string for getAllCommissionList. That
 * method sends a GET for the user's commission detail, parses the JSON with Gson and hands the
 * records to the adapter. mPage tells each response whether to stop the refresh or the load-more
 * indicator.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.CommissionBean;
import com.valtabex.hp.educationchild.ui.adapters.CommissionAdapter;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.RecycleViewDivider;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommissionManagerActivity extends BaseActivity {

    private GsonBuilder gsonBuilder;
    private Gson gson;
    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.commission_recycle)
    RecyclerView commissionRecycle;
    private CommissionAdapter adapter;

    /**
     * Reset to 1 by a refresh and raised by a load-more; responses read it to choose which
     * indicator to finish.
     */
    private int mPage = 1;
    /**
     * Nothing in this class changes it from 1, so the first load-more raises mPage to 2, exceeds
     * it and reports that there is no more content.
     */
    private int totalPage = 1;
    private PopupWindow commissionWindow;

    private CommissionBean commissionBean;
    /**
     * Filter in effect: 0 for all commissions, 1 for product, 2 for partner; the popup sets 1 or
     * 2.
     */
    private int isWhichCom = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commission_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without the "whichCom" extra the screen starts on 0, the all-commissions view.
        isWhichCom = getIntent().getIntExtra("whichCom", 0);
        // The layout manager refuses vertical scrolling, so the RecyclerView does not scroll by
        // itself.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        commissionRecycle.setLayoutManager(manager);
        adapter = new CommissionAdapter(this);
        commissionRecycle.setAdapter(adapter);
        commissionRecycle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 15, getResources().getColor(R.color.gray_back)));

        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        // Starts the first refresh on entry, and the refresh listener then issues the first
        // request.
        smartLayout.autoRefresh();

        new Thread(new Runnable() {
            @Override
            public void run() {
                smartLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(final RefreshLayout refreshlayout) {
                        ((View) refreshlayout).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread 2000 ms after the pull. Setting mPage
                                // back to 1 makes the response stop the refresh indicator.
                                mPage = 1;
                                // Maps the filter to a request type: 0 sends "3", 1 sends "1", and
                                // anything else sends "0". For example, isWhichCom 2 from the
                                // partner choice requests type "0".
                                if (isWhichCom == 0) {
                                    getAllCommissionList("3");
                                } else if (isWhichCom == 1) {
                                    getAllCommissionList("1");
                                } else {
                                    getAllCommissionList("0");
                                }
                            }
                        },2000);
                    }
                });

            }
        }).start();

        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the check, so with totalPage 1 the value goes
                        // from 1 to 2, takes the no-more-content branch and stays at 2.
                        mPage++;
                        if (mPage > totalPage) {//判断是都大于总页数没有更多内容了
                            if (smartLayout != null) {
                                smartLayout.finishLoadmore();
                            }
                            ToastUtil.showToast("没有更多内容了！");
                        } else {
                            if (isWhichCom == 0) {
                                getAllCommissionList("3");
                            } else if (isWhichCom == 1) {
                                getAllCommissionList("1");
                            } else {
                                getAllCommissionList("0");
                            }
                        }

                    }
                }, 2000);
            }
        });
    }

    //3 表示全部佣金，  1表示商品佣金，  0表示合伙人佣金
    private void getAllCommissionList(String mType) {
        Map<String, Object> map = new HashMap<>();
        // Each request asks for page 1 with 10 items per page.
        map.put("page", 1);
        map.put("size", 10);
        // In the all view (isWhichCom 0) the "3" argument is not sent, so the request carries no
        // type filter.
        if (isWhichCom != 0) {
            map.put("type", mType);
        }
        // ConstantInfo.userId sits between the base URL and "/detail", so the list is for the
        // current user.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getPartnerPushList + ConstantInfo.userId + "/detail?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    commissionBean = gson.fromJson(content.toString(), CommissionBean.class);
                    // Without an _embedded block the adapter gets an empty list rather than null,
                    // so the screen shows no rows.
                    if (commissionBean.get_embedded() != null) {
                        adapter.setData(commissionBean.get_embedded().getUserBenefits());
                    }else{
                        adapter.setData(new ArrayList<>());
                    }
                    if (smartLayout != null) {
                        // mPage 1 means this response answers a refresh, and any higher value
                        // means a load-more. Only the matching indicator is stopped.
                        if (mPage == 1) {
                            smartLayout.finishRefresh();
                        } else {
                            smartLayout.finishLoadmore();
                        }
                    }
                } else if (code == 500) {
                    // A 500 response carries its text in "message". If that field is missing,
                    // getString throws and only the stack trace is printed, but the indicator
                    // below is still stopped.
                    try {
                        String msg = content.getString("message");
                        ToastUtil.showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (smartLayout != null) {
                        if (mPage == 1) {
                            smartLayout.finishRefresh();
                        } else {
                            smartLayout.finishLoadmore();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the message is shown and the active indicator is stopped by the same
                // mPage rule.
                ToastUtil.showToast(msg);
                if (smartLayout != null) {
                    if (mPage == 1) {
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.commission_filtrate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.commission_filtrate:
                popFiltrateCom();
                break;
        }
    }

    /**
     * Builds a new popup on each click with two choices: partner sets isWhichCom to 2 and requests
     * "0", and product sets it to 1 and requests "1". Both then dismiss the popup. Neither sets
     * isWhichCom back to 0.
     */
    private void popFiltrateCom() {
        commissionWindow = new PopupWindow();
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_item_filtrate, null);
        final TextView popJoinIn = convertView.findViewById(R.id.pop_join_in);
        final TextView popProduct = convertView.findViewById(R.id.pop_product);
        commissionWindow.setContentView(convertView);
        popJoinIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWhichCom = 2;
                getAllCommissionList("0");
                commissionWindow.dismiss();
            }
        });
        popProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWhichCom = 1;
                getAllCommissionList("1");
                commissionWindow.dismiss();
            }
        });
        commissionWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        commissionWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        commissionWindow.setBackgroundDrawable(null);
        commissionWindow.setTouchable(true);
        commissionWindow.setOutsideTouchable(true);
        // Dims the activity window to 30% opacity while the popup is open; the dismiss listener
        // restores it.
        backgroundAlpha(0.3f);
        commissionWindow.setFocusable(true);
        // Places the popup directly under the filter button with no offset.
        commissionWindow.showAsDropDown(findViewById(R.id.commission_filtrate), 0, 0);
        // However the popup closes, this listener sets the window alpha back to 1 and undoes the
        // dimming.
        commissionWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Sets the alpha of the whole activity window, from 0 transparent to 1 opaque; this class uses
     * only 0.3 and 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
