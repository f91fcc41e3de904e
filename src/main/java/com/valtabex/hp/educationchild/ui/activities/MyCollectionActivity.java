/*
 * Shows the user's favorites as a paged list that can be filtered by type through a drop-down
 * popup. getAllCollection sends a GET request with the chosen type, the page and a size of 10. On
 * success, downPictureFromAli swaps each stored picture path for a signed OSS URL, appends the
 * items to the shared list and gives that list to the adapter. Refresh, onResume and choosing a
 * type all set the page back to 1 and clear the list before reloading. Load-more raises the page
 * until it passes totalPages. The current page also decides which spinner a reply stops.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.CollectionListBean;
import com.valtabex.hp.educationchild.ui.adapters.MyCollectAdapter;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的收藏夹
 */
public class MyCollectionActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.collection_type)
    TextView collectionType;
    @BindView(R.id.collection_up_down)
    ImageView collectionUpDown;
    @BindView(R.id.collection_filter)
    TextView collectionFilter;
    @BindView(R.id.filter_up_down)
    ImageView filterUpDown;
    @BindView(R.id.collection_recycle)
    RecyclerView collectionRecycle;
    @BindView(R.id.half_transparent)
    View halfTransparent;
    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;

    /**
     * Items gathered across all loaded pages. Each reload clears it, and the adapter is handed
     * this same list after every reply.
     */
    private List<CollectionListBean.EmbeddedBean.FavoritesBean> mCollectList;

    private MyCollectAdapter collectAdapter;
    /**
     * Popup labels. getAllCollection maps the shown label back to a type code by comparing it with
     * these exact strings, so the two places must stay in step.
     */
    private List<String> collectList;
    /**
     * A new popup is built each time it opens. The field keeps the latest one so a row click can
     * dismiss it.
     */
    private PopupWindow collectWindow;
    /**
     * The page counter starts at 1. Refresh and the other reloads reset it, and load-more raises
     * it. It is the page asked for, and decides whether a reply stops the refresh or the load-more
     * spinner.
     */
    private int mPage = 1;

    private GsonBuilder builder;
    private Gson gson;

    /**
     * Last parsed reply. downPictureFromAli reads its favorites, so this must be set before that
     * method runs.
     */
    private CollectionListBean collectionListBean;
    /**
     * Page count from the last reply. Example: with 3 pages, load-more asks for pages 2 and 3; the
     * next one raises mPage to 4, which is over 3, so it stops with a toast and sends nothing.
     */
    private int totalPages = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mCollectList = new ArrayList<>();
        generalTitle.setText("收藏夹");
        collectList = new ArrayList<String>();
        collectList.add("全部类型");
        collectList.add("教材");
        collectList.add("活动");
        collectList.add("帖子");
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        collectionRecycle.setLayoutManager(manager);
        collectAdapter = new MyCollectAdapter(this);
        collectionRecycle.setAdapter(collectAdapter);
        collectionRecycle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.divide)));

        //收藏数据解析
        builder = new GsonBuilder();
        gson = builder.create();

        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPage = 1;
                        mCollectList.clear();
                        getAllCollection();
                    }
                }, 2000);
            }
        });
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the check. When it is over the limit it is not
                        // lowered again; the next refresh or reload resets it.
                        mPage++;
                        if (mPage > totalPages) {
                            if (smartLayout != null) {
                                smartLayout.finishLoadmore();
                            }
                            ToastUtil.showToast("没有更多藏品了！");
                        } else {
                            getAllCollection();
                        }
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs every time the screen comes to the front, including on return from another
        // screen, so the list is always rebuilt from page 1.
        mPage = 1;
        mCollectList.clear();
        getAllCollection();
    }

    //获取所有收藏
    private void getAllCollection() {
        Map<String, Object> map = new HashMap<>();
        // "全部类型", or any label not matched here, sends no type parameter.
        if (!collectionType.getText().toString().equals("全部类型")) {
            if (collectionType.getText().toString().equals("教材")) {
                map.put("type", "favorite_type_0");
            } else if (collectionType.getText().toString().equals("活动")) {
                map.put("type", "favorite_type_1");
            } else if (collectionType.getText().toString().equals("帖子")) {
                map.put("type", "favorite_type_2");
            }
        }
        map.put("page", mPage);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getCollectionList + ConstantInfo.userId + "?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (smartLayout != null) {
                    // Every reload sets mPage to 1 first, so page 1 ends a refresh and any later
                    // page ends a load-more.
                    if (mPage == 1) {
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
                // On a code other than 200, the spinner stops but the list and adapter are left as
                // they were.
                if (code == 200) {
                    collectionListBean = gson.fromJson(content.toString(), CollectionListBean.class);
                    if (collectionListBean != null) {
                        if (collectionListBean.getPage() != null) {
                            totalPages = collectionListBean.getPage().getTotalPages();
                            // A total of 0 shows the empty toast. Any load-more after that stops
                            // at once, since page 2 is over 0.
                            if (totalPages == 0) {
                                ToastUtil.showToast("暂无收藏内容哦，赶紧去收藏吧！");
                            }
                        }
                    }
                    // With no embedded part, the adapter gets the current list unchanged, so
                    // earlier pages stay shown.
                    if (collectionListBean != null && collectionListBean.get_embedded() != null) {
                        downPictureFromAli();
                    } else {
                        collectAdapter.setData(mCollectList);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (smartLayout != null) {
                    if (mPage == 1) {
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
                // A failed page is rolled back so the next load-more asks for the same page again.
                // Page 1 is never lowered.
                if (mPage > 1) {
                    mPage--;
                }
                collectAdapter.setData(mCollectList);
            }
        });
    }

    private void downPictureFromAli() {
        OSSClient oss = OssClientUtils.downPicFromOss();
        // String.valueOf turns a null path into "null", so null and empty paths are skipped. Other
        // paths lose their first character, so "/a/b.jpg" becomes the key "a/b.jpg". That key is
        // signed for 30 × 60 = 1800 seconds and written back over the path.
        for (int i = 0; i < collectionListBean.get_embedded().getFavorites().size(); i++) {
            try {
                if (!String.valueOf(collectionListBean.get_embedded().getFavorites().get(i).getPicPath()).equals("null") && !String.valueOf(collectionListBean.get_embedded().getFavorites().get(i).getPicPath()).equals("")) {
                    String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, String.valueOf(collectionListBean.get_embedded().getFavorites().get(i).getPicPath()).substring(1, String.valueOf(collectionListBean.get_embedded().getFavorites().get(i).getPicPath()).length()), 30 * 60);
                    collectionListBean.get_embedded().getFavorites().get(i).setPicPath(url);
                }
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Items are appended only after signing, so the adapter receives URLs rather than raw
        // paths.
        for (int i = 0; i < collectionListBean.get_embedded().getFavorites().size(); i++) {
            mCollectList.add(collectionListBean.get_embedded().getFavorites().get(i));
        }
        collectAdapter.setData(mCollectList);
    }

    @OnClick({R.id.back, R.id.linear_collection_click, R.id.linear_filter_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Opening the popup dims the page and flips the arrow. The dismiss listener set in
            // collectTypePopup undoes both. linear_filter_click is bound as well but has no case,
            // so it falls to default.
            case R.id.linear_collection_click:
                collectTypePopup();
                halfTransparent.setVisibility(View.VISIBLE);
                collectionUpDown.setImageResource(R.mipmap.select_up);
                break;
            default:
                break;
        }
    }

    //收藏类型选择弹窗
    private void collectTypePopup() {
        collectWindow = new PopupWindow();
        View convertView = LayoutInflater.from(this).inflate(R.layout.down_pop_layout, null);
        ListView collectView = convertView.findViewById(R.id.kind_list);
        collectView.setAdapter(new CollectAdapter());
        collectWindow.setContentView(convertView);
        collectWindow.setWidth(MyApplication.screenWidth);
        collectWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        collectWindow.setBackgroundDrawable(null);
        collectWindow.setTouchable(true);
        collectWindow.setOutsideTouchable(true);
        collectWindow.setFocusable(true);
        // Because the popup is focusable and dismisses on outside touches, a tap outside it or
        // Back closes it and fires the dismiss listener.
        collectWindow.showAsDropDown(findViewById(R.id.collect_divide), 0, 0);
        collectWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Undoes the dimming and arrow change made in onViewClicked, however the popup is closed.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            halfTransparent.setVisibility(View.GONE);
            collectionUpDown.setImageResource(R.mipmap.select_down);
        }
    }

    private class CollectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return collectList.size();
        }

        @Override
        public Object getItem(int position) {
            return collectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_down, null);
                holder = new ViewHolder();
                holder.textbookKind = convertView.findViewById(R.id.textbook_kind);
                holder.selectedIcon = convertView.findViewById(R.id.selected_flag);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textbookKind.setText(collectList.get(position));
            holder.textbookKind.setTextColor(getResources().getColor(R.color.textColor));
            holder.selectedIcon.setVisibility(View.GONE);
            // Colors every row as normal first, then highlights the one whose label matches the
            // current filter. Rows are recycled, so the reset has to come before the highlight.
            if (collectionType.getText().toString().trim().equals(holder.textbookKind.getText().toString().trim())) {
                holder.textbookKind.setTextColor(getResources().getColor(R.color.colorAccent));
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label must be set before getAllCollection runs, because that method
                    // reads the type from it. Picking the already chosen type still reloads from
                    // page 1.
                    collectionType.setText(collectList.get(position));
                    collectWindow.dismiss();
                    mPage = 1;
                    mCollectList.clear();
                    getAllCollection();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView textbookKind;
            ImageView selectedIcon;
        }
    }

}
