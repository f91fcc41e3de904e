/*
 * Lists the user's books from the server and, unless opened with whichPage "myFragment", lets the
 * user pick books and return their ids. init reads the intent extras, wires the adapter and
 * item-click toggling, then starts getAllBooks on a new thread. That method's callback parses the
 * response into allBooksBean, and downSpecifiedPicture then rewrites picture paths, drops
 * unpublished books and hands the list to the adapter. checkList is shared by the item listener,
 * the all-select checkbox and the ensure button, which validates the count and returns result 106
 * with the ids. The category popup updates the goodsKind label and highlights the matching row.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.UserAllBooksBean;
import com.valtabex.hp.educationchild.ui.adapters.StorageGoodsAdapter;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:仓库Activity
 */

public class StorageRoomActivity extends BaseActivity {


    @BindView(R.id.goods_kind)
    TextView goodsKind;
    @BindView(R.id.kind_up_down)
    ImageView kindUpDown;
    @BindView(R.id.intelligent_filter)
    TextView intelligentFilter;
    @BindView(R.id.intelligent_up_down)
    ImageView intelligentUpDown;
    @BindView(R.id.storage_recycle)
    RecyclerView storageRecycle;
    @BindView(R.id.half_transparent)
    View halfTransparent;
    @BindView(R.id.ensure)
    TextView ensure;
    @BindView(R.id.ll_card_prompt)
    LinearLayout llCardPrompt;
    @BindView(R.id.ll_old_user_prompt)
    LinearLayout llOldUserPrompt;
    @BindView(R.id.old_user_prompt_title)
    TextView oldUserPromptTitle;
    @BindView(R.id.all_select)
    CheckBox allSelect;
    @BindView(R.id.rl_bottom_storage)
    RelativeLayout rlBottomStorage;
    /**
     * Set from the intent; "myFragment" means browse-only mode: bottom bar and ensure hidden, no
     * item-click selection.
     */
    private String whichPage = "";
    private List<String> kindData;//下拉列表中分类数据集合
    private PopupWindow kindWindow;
    private PopupWindow intelligentWindow;
    private boolean isShowCheck;
    /**
     * Stays null until the first successful response; its embedded book list is the one the
     * adapter shows, so adapter positions index into it.
     */
    private UserAllBooksBean allBooksBean;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    private StorageGoodsAdapter storageGoodsAdapter;
    /**
     * Ids of the selected books as strings, kept in selection order; its size drives the ensure
     * label and the validation on ensure.
     */
    private List<String> checkList;
    /**
     * Stays 0 when the extra is absent or in "myFragment" mode, which makes the second ensure
     * check pass for any count of 3 or more.
     */
    private int mTypeCount = 0;//上一页传过来的每天要读的样数
    private boolean jingFlag = false;
    private boolean dianFlag = false;
    private boolean mengFlag = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_storage_room;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        if (getIntent() != null) {
            whichPage = getIntent().getStringExtra("whichPage");
            if (whichPage.equals("myFragment")) {
                rlBottomStorage.setVisibility(View.GONE);
            } else {
                mTypeCount = getIntent().getIntExtra("typeCount", 0);
            }
        }
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        checkList = new ArrayList<>();
        kindData = new ArrayList<>();
        // Rows of the category popup in this order; KindAdapter highlights the row whose text
        // equals goodsKind's current text.
        kindData.add("全部分类");
        kindData.add("经类");
        kindData.add("典类");
        kindData.add("蒙类");

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        storageRecycle.setLayoutManager(manager);

        storageGoodsAdapter = new StorageGoodsAdapter(this, whichPage);
        storageRecycle.setAdapter(storageGoodsAdapter);

        if (!whichPage.equals("myFragment")) {
            // Each tap toggles the tapped book's id: it is removed if already in checkList,
            // otherwise appended.
            storageGoodsAdapter.setOnItemClickListener(new StorageGoodsAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int pos) {
                    if (checkList.contains(String.valueOf(allBooksBean.get_embedded().getTextBooks().get(pos).getId()))) {
                        for (int i = 0; i < checkList.size(); i++) {
                            if (checkList.get(i).equals(String.valueOf(allBooksBean.get_embedded().getTextBooks().get(pos).getId()))) {
                                checkList.remove(i);
                            }
                        }
                    } else {
                        checkList.add(String.valueOf(allBooksBean.get_embedded().getTextBooks().get(pos).getId()));
                    }

                    // Keeps the all-select checkbox in step: with 5 books, tapping the fifth
                    // unselected one checks it. setChecked does not fire the click handler, so
                    // checkList is not cleared here.
                    if (checkList.size() == allBooksBean.get_embedded().getTextBooks().size()) {
                        allSelect.setChecked(true);
                    } else {
                        allSelect.setChecked(false);
                    }
                    // The ensure label always shows the current selection count, e.g. "确定 (3)".
                    ensure.setText("确定 (" + checkList.size() + ")");

                }
            });
        } else {
            ensure.setVisibility(View.GONE);
        }
        // getAllBooks is started from a new thread instead of being called directly on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAllBooks();
            }
        }).start();
    }


    /**
     * 获取读物仓库中的所有图书
     */
    private void getAllBooks() {

        // The request path is the base URL, then the current user id, then "/read-book".
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getUserAllBooks + ConstantInfo.userId + "/read-book", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int statusCode, JSONObject content) {
                if (statusCode == 200) {
                    // Uses the chunked logger below because the full JSON can exceed one log
                    // entry.
                    StorageRoomActivity.i("content", content.toString());
                    allBooksBean = gson.fromJson(content.toString(), UserAllBooksBean.class);
                    // A response without an embedded part leaves the card prompt visible and the
                    // list empty.
                    if (allBooksBean.get_embedded() != null) {
                        llCardPrompt.setVisibility(View.GONE);
                        downSpecifiedPicture();
                    }

                } else if (statusCode == 500) {
                    // A 500 response with code 786 replaces the list UI with the old-user prompt
                    // showing the server's message, except in "myFragment" mode; its button then
                    // returns result 107. A missing "message" or "code" throws and is only
                    // printed.
                    try {
                        String message = content.getString("message");
                        int code = content.getInt("code");
                        if (code == 786) {
                            if (!whichPage.equals("myFragment")) {
                                ensure.setVisibility(View.GONE);
                                llCardPrompt.setVisibility(View.GONE);
                                llOldUserPrompt.setVisibility(View.VISIBLE);
                                oldUserPromptTitle.setText(message);

                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Network failures are ignored; the screen keeps its current state.
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    /**
     * 给查询到的所有用户图书的图片路径加上原文链接地址，并去掉未发布的图书
     */
    private void downSpecifiedPicture() {
        OssClientUtils.downPicFromOss();
        // First pass: a non-empty picPath such as "a.png" becomes BaseUrl.followUrl + "a.png";
        // null or empty paths are left alone, and an exception on one book is printed without
        // stopping the loop.
        for (int i = 0; i < allBooksBean.get_embedded().getTextBooks().size(); i++) {
            try {
                if (allBooksBean.get_embedded().getTextBooks().get(i).getPicPath() != null && !allBooksBean.get_embedded().getTextBooks().get(i).getPicPath().equals("")) {
                    String url = BaseUrl.followUrl + allBooksBean.get_embedded().getTextBooks().get(i).getPicPath();
                    allBooksBean.get_embedded().getTextBooks().get(i).setPicPath(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Second pass removes books whose isPublish is "0". j-- re-checks the index after a
        // removal, because the next book shifts into it: for [A(0), B(0), C(1)] both A and B are
        // removed and C is kept.
        for (int j = 0; j < allBooksBean.get_embedded().getTextBooks().size(); j++) {
            if (allBooksBean.get_embedded().getTextBooks().get(j).getIsPublish().equals("0")) {
                allBooksBean.get_embedded().getTextBooks().remove(j);
                j--;
            }
        }


        // Runs only after both passes, so the adapter gets the filtered list whose indices item
        // clicks use.
        storageGoodsAdapter.setData(allBooksBean.get_embedded().getTextBooks());
    }

    @OnClick({R.id.back, R.id.linear_kind_click, R.id.linear_intelligent_click, R.id.ensure, R.id.old_user_we_know, R.id.all_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // A CheckBox has already toggled when its click handler runs, so isChecked is the new
            // state. The list is rebuilt from empty: unchecked leaves no selection, checked adds
            // every loaded book's id.
            case R.id.all_select:
                checkList.clear();
                if (!allSelect.isChecked()) {
                    storageGoodsAdapter.setShowCheckBox("2");
                } else {
                    storageGoodsAdapter.setShowCheckBox("1");
                    // The guards let this run before data arrives; the loop then adds nothing and
                    // the label reads "确定 (0)".
                    for (int i = 0; allBooksBean != null && allBooksBean.get_embedded() != null && i < allBooksBean.get_embedded().getTextBooks().size(); i++) {
                        checkList.add(String.valueOf(allBooksBean.get_embedded().getTextBooks().get(i).getId()));
                    }
                }

                ensure.setText("确定 (" + checkList.size() + ")");
                break;
            case R.id.back:
                finish();
                break;

            case R.id.old_user_we_know:
                setResult(107);
                finish();
                break;

            // At least 3 books are required first, then at least mTypeCount: with mTypeCount 5,
            // four books fail the second check and five pass. On success the caller receives
            // result 106 with "num" as a string and "bookIds" as a comma-joined string.
            case R.id.ensure:
                if (checkList.size() < 3) {
                    ToastUtil.showToast("请至少选择三本读物！");
                } else if (checkList.size() < mTypeCount) {
                    ToastUtil.showToast("您选择的经典数量不能小于每天要读的样数");
                } else {
                    Log.i("tag", checkList.toString());
                    Intent intent = new Intent();
                    intent.putExtra("num", String.valueOf(checkList.size()));
                    intent.putExtra("bookIds", listToString(checkList));
                    setResult(106, intent);
                    finish();

                }
                break;

            // Opening the popup shows the dim overlay and flips the arrow; poponDismissListener
            // undoes both when it closes.
            case R.id.linear_kind_click:
                kindPopupWindow();
                halfTransparent.setVisibility(View.VISIBLE);
                kindUpDown.setImageResource(R.mipmap.top_jian);
                break;

            case R.id.linear_intelligent_click:
                ToastUtil.showToast("筛选功能敬请期待！");

                break;
        }
    }

    //list转String 例如：[1,2,3]转成1,2,3
    private String listToString(List<String> mList) {
        // Appends "s," for each entry and then drops the last character, so ["1","2","3"] gives
        // "1,2,3,", trimmed to "1,2,3". An empty list would make substring(0, -1) throw; the
        // ensure branch only calls it with 3 or more ids.
        StringBuilder builder = new StringBuilder();

        for (String s : mList) {
            builder.append(s).append(",");
        }
        String mStr = builder.toString().substring(0, builder.toString().length() - 1);
        return mStr;
    }

    /**
     * 展示全部分类下拉列表popUpWindow
     */
    private void kindPopupWindow() {
        // A new window is built on each open, spans the full screen width and is anchored directly
        // under view_divide.
        kindWindow = new PopupWindow(this);

        View convertView = LayoutInflater.from(this).inflate(R.layout.down_pop_layout, null);
        ListView kindList = (ListView) convertView.findViewById(R.id.kind_list);

        kindList.setAdapter(new KindAdapter());
        kindWindow.setContentView(convertView);
        kindWindow.setWidth(MyApplication.screenWidth);
        kindWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        kindWindow.setBackgroundDrawable(null);
        kindWindow.setTouchable(true);
        kindWindow.setOutsideTouchable(true);
        kindWindow.setFocusable(true);
        kindWindow.showAsDropDown(findViewById(R.id.view_divide), 0, 0);
        // Registered after showing, but still fires on every later dismissal, including a row tap
        // in KindAdapter.
        kindWindow.setOnDismissListener(new poponDismissListener());

    }

    /* 分段打印过长的日志 */
    public static void i(String tag, String msg) {
        /* 每次打印的最大长度 */
        int maxLength = 2001 - tag.length();

        // Each chunk is 2001 minus the tag length: for tag "content" (7) that is 1994, so a
        // 5000-character message logs as 1994, 1994 and 1012 characters.
        while (msg.length() > maxLength) {
            Log.i(tag, msg.substring(0, maxLength));
            msg = msg.substring(maxLength);
        }
        Log.i(tag, msg);

    }

    /**
     * 全部分类下拉列表适配器
     */
    private class KindAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return kindData.size();
        }

        @Override
        public Object getItem(int i) {
            return kindData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are reused through the ViewHolder stored in the tag, so color and icon are reset on
         * each bind before the row matching goodsKind is highlighted. Tapping a row sets goodsKind
         * and dismisses the window.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pop_down, null);
                viewHolder = new ViewHolder();
                viewHolder.textbookKind = (TextView) view.findViewById(R.id.textbook_kind);
                viewHolder.selectedIcon = (ImageView) view.findViewById(R.id.selected_flag);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.textbookKind.setText(kindData.get(position));
            viewHolder.textbookKind.setTextColor(getResources().getColor(R.color.textColor));
            viewHolder.selectedIcon.setVisibility(View.GONE);
            if (goodsKind.getText().toString().trim().equals(viewHolder.textbookKind.getText().toString().trim())) {
                viewHolder.textbookKind.setTextColor(getResources().getColor(R.color.colorAccent));
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goodsKind.setText(kindData.get(position));
                    kindWindow.dismiss();
                }
            });
            return view;

        }

        class ViewHolder {
            TextView textbookKind;
            ImageView selectedIcon;

        }
    }

    /**
     * 下拉列表关闭时的回调接口
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores the state changed when the popup opened: hides the overlay and resets the
            // arrow image.
            halfTransparent.setVisibility(View.GONE);
            kindUpDown.setImageResource(R.mipmap.bottom_jian);
        }
    }
}
