/*
 * Shows the partner levels a user can apply for and starts the application for the chosen one.
 * init sets up the list adapter and a row click handler, then requests the level list. The success
 * callback parses the response with Gson, fills mList and hands it to the adapter. The callback,
 * the click handler and the adapter all share mList, and the adapter holds that same list object.
 * Choosing a level writes its deposit price and level into ConstantInfo before
 * PartnerAgreementActivity opens, and a result of 102 from that flow makes this screen return 103
 * and close.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.PartnerLevelListBean;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PartnerLevelActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.partner_level_grid)
    ListView partnerLevelGrid;
    private PartnerLevelAdapter levelAdapter; // item的适配器
    private GsonBuilder gsonBuilder;
    private Gson gson;
    private PartnerLevelListBean levelListBean;
    /**
     * Levels shown in the list, without the first entry of the response; the adapter is given this
     * same list, so row positions and click positions index it alike.
     */
    private List<PartnerLevelListBean.EmbeddedBean.PartnerConfigsBean> mList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_level;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("申请合伙人");
        // Created before the request is sent, so the success callback can append to it.
        mList = new ArrayList<>();
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        levelAdapter = new PartnerLevelAdapter();
        // The adapter has no data yet, so the list shows zero rows until the request succeeds.
        partnerLevelGrid.setAdapter(levelAdapter);
        // 点击事件
        partnerLevelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mList != null) {
                    // Only levels above the user's current one, ConstantInfo.plevel parsed as an
                    // integer, can be applied for: with plevel "2", a row of level 3 proceeds
                    // while a row of level 2 shows the toast.
                    if (mList.get(i).getLevel() > Integer.parseInt(ConstantInfo.plevel)) {
                        // The choice is passed on only through ConstantInfo, because the intent
                        // below carries no extras.
                        ConstantInfo.applyPartnerMoney = String.valueOf(mList.get(i).getDepositPrice());
                        ConstantInfo.applyPartnerLevel = mList.get(i).getLevel();
                        Log.i("zz", ConstantInfo.applyPartnerMoney + "--" + ConstantInfo.applyPartnerLevel);
                        // 这里进入到申请合伙人的协议
                        Intent intent = new Intent(PartnerLevelActivity.this, PartnerAgreementActivity.class);
                        // onActivityResult matches request code 202 to close this screen once the
                        // application finishes.
                        startActivityForResult(intent, 202);
                    } else {
                        ToastUtil.showToast("您已经是该级别的合伙人了，请申请更高级别的合伙人吧！");
                    }
                }
            }
        });
        // 调用接口，取得各级别信息
        getPartnerList();
    }

    private void getPartnerList() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getPartnerLevel, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int status, JSONObject content) {
                // Only status 200 fills the list; other statuses and onFailure leave it empty.
                if (status == 200) {
                    // 取得返回的数据
                    levelListBean = gson.fromJson(content.toString(), PartnerLevelListBean.class);

                    if (levelListBean.get_embedded() != null) {
                        // 跳过第一个级别
                        for (int i = 0; i < levelListBean.get_embedded().getPartnerConfigs().size(); i++) {
                            // Index 0 is skipped, so configs [A, B, C] give mList [B, C], shown at
                            // positions 0 and 1.
                            if (i != 0) {
                                mList.add(levelListBean.get_embedded().getPartnerConfigs().get(i));
                            }
                        }
                        levelAdapter.setData(mList);
                        // Presets the application level and price to the first listed level; the
                        // click handler overwrites both when a row is chosen.
                        ConstantInfo.applyPartnerLevel = mList.get(0).getLevel();
                        ConstantInfo.applyPartnerMoney = String.valueOf(mList.get(0).getDepositPrice());
                    }
                }
            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
    }

    @OnClick({R.id.back, 2131230911})
    public void onViewClicked(View view) {
        // Only the back view is handled here, and it closes the screen.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the result the application flow returns when it is done; this screen passes 103
        // up to its caller and closes.
        if (requestCode == 202 && resultCode == 102) {
            setResult(103);
            finish();
        }
    }

    /**
     * 申请合伙人Item的适配器
     */
    private class PartnerLevelAdapter extends BaseAdapter {

        private List<PartnerLevelListBean.EmbeddedBean.PartnerConfigsBean> mData;

        /**
         * Keeps the caller's list reference, so later additions to mList appear after the next
         * notifyDataSetChanged.
         */
        public void setData(List<PartnerLevelListBean.EmbeddedBean.PartnerConfigsBean> mData) {
            this.mData = mData;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports zero rows until setData has been called.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag once,
            // and a reused row gets its holder back from the tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_partner_level, null);
                holder = new ViewHolder();
                holder.partnerLevel = view.findViewById(R.id.partner_level);
                holder.applyJoin = view.findViewById(R.id.apply_join);
                holder.partnerLevelBack = view.findViewById(R.id.partner_level_back);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.partnerLevel.setText(mData.get(i).getLevelName());
            // Only positions 0 to 3 set a background icon; a row at any other position keeps
            // whatever image its view already had.
            if (i == 0) {
                holder.partnerLevelBack.setImageResource(R.mipmap.partner_level_area_icon);
            } else if (i == 1) {
                holder.partnerLevelBack.setImageResource(R.mipmap.partner_level_city_icon);
            } else if (i == 2) {
                holder.partnerLevelBack.setImageResource(R.mipmap.partner_level_province_icon);
            } else if (i == 3) {
                holder.partnerLevelBack.setImageResource(R.mipmap.partner_level_china_icon);
            }

            return view;
        }

        class ViewHolder {
            TextView partnerLevel;
            TextView applyJoin;
            ImageView partnerLevelBack;
        }
    }

}
