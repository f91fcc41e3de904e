/*
 * Lets the user link a family member to the child's account by phone number and a chosen
 * relationship. `init` starts a thread that fetches the male relationship list, and that request's
 * success callback starts another thread for the female list. Names from both lists are appended,
 * male first, to `relativeData`, and only after the female list arrives is the grid adapter built
 * on the UI thread. Tapping a cell records its position, and the adapter's `getView` resolves the
 * selected name to an identifier in `relativeType`. The confirm button checks the phone field and
 * `ConstantInfo.familyRole`, then sends the phone and `relativeType` to the server.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.FamilyRelationBean;
import com.valtabex.hp.educationchild.ui.widget.GridViewScroll;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFamilyActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.edt_input_number)
    EditText edtInputNumber;
    @BindView(R.id.family_relation_grid)
    GridViewScroll familyRelationGrid;
    /**
     * Stays null until both relationship lists have loaded and the grid has been set up on the UI
     * thread.
     */
    private FamilyRelationAdapter relationAdapter;
    private Gson gson;
    private GsonBuilder gsonBuilder;
    /**
     * Both parsed responses are kept so that `getView` can map a selected display name back to its
     * identifier.
     */
    private FamilyRelationBean relationMaleBean;
    private FamilyRelationBean relationFemaleBean;
    /**
     * Display names with male entries first, then female entries. A grid position is an index into
     * this list.
     */
    private List<String> relativeData;
    /**
     * Written only by `getView` when it draws the highlighted cell. It starts empty, so a request
     * sent before the grid is drawn carries an empty type.
     */
    private String relativeType="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_family;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("添加关联家人");
        relativeData=new ArrayList<>();

        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        // The network chain starts off the main thread and continues inside each success callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMaleRelationData();
            }
        }).start();
    }

    private void getMaleRelationData() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getFamilyRelation + "family_male", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // For any status other than 200, or on failure, no names are added and the female
                // request is never made, so the grid never gets an adapter.
                if (code == 200) {
                    relationMaleBean = gson.fromJson(content.toString(), FamilyRelationBean.class);
                    if (relationMaleBean != null && relationMaleBean.get_embedded() != null) {
                        for (int i = 0; i <relationMaleBean.get_embedded().getDictList().size() ; i++) {
                            relativeData.add(relationMaleBean.get_embedded().getDictList().get(i).getName());
                        }
                    }
                    // The female request starts only after the male names are in the list, which
                    // keeps male names ahead of female names.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getFemaleRelationData();
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void getFemaleRelationData() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getFamilyRelation + "family_female", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    relationFemaleBean = gson.fromJson(content.toString(), FamilyRelationBean.class);
                    if (relationFemaleBean != null && relationFemaleBean.get_embedded() != null) {
                        for (int i = 0; i <relationFemaleBean.get_embedded().getDictList().size() ; i++) {
                            relativeData.add(relationFemaleBean.get_embedded().getDictList().get(i).getName());
                        }
                    }

                    // Creating the adapter and the listener touches views, so this is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            relationAdapter=new FamilyRelationAdapter();
                            familyRelationGrid.setAdapter(relationAdapter);
                            familyRelationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Redrawing makes `getView` move the highlight and recompute
                                    // `relativeType` for the new position.
                                    relationAdapter.setPosition(position);
                                    relationAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @OnClick({R.id.back, R.id.confirm_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm_add:
                String phone = edtInputNumber.getText().toString();
                // Only an empty field is rejected here. Whitespace or a malformed number is passed
                // to the server unchanged.
                if (phone.equals("")) {
                    ToastUtil.showToast("请先输入关联家人手机号！");
                    return;
                }
                // The user's own role, read from the global `ConstantInfo`, must be set before a
                // family member can be linked.
                if (ConstantInfo.familyRole==null||ConstantInfo.familyRole.equals("")) {
                    ToastUtil.showToast("请先设置您和宝宝的关系！");
                    return;
                }
                addBabyFamily(phone);
                break;
        }
    }

    private void addBabyFamily(String phone) {
        Map<String,String>map=new HashMap();
        map.put("phone",phone);
        map.put("type",relativeType);
        // The phone and relationship identifier go in the map, and the path is built from the
        // current user's id.
        OkHttp3Utils.getmInstance(this).doQueryPost(BaseUrl.addUserFamily + ConstantInfo.userId + "/families?", map,new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                // A 201 response means success: the global flag is set, then the screen closes. A
                // 500 response shows the server's message. Any other code, and `onFailure`, do
                // nothing.
                if (code==201){
                    ToastUtil.showToast("关联家人成功,等待对方同意。");
                    ConstantInfo.whenSplashFamily=true;
                    finish();
                }else if (code==500){
                    try {
                        String msg = content.getString("message");
                        ToastUtil.showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private class FamilyRelationAdapter extends BaseAdapter{
        /**
         * Starts at 0, so the first cell is drawn highlighted and its identifier becomes
         * `relativeType` before any tap.
         */
        private int lastPosition;

        public void setPosition(int position){
            lastPosition=position;
        }
        @Override
        public int getCount() {
            return relativeData==null?0:relativeData.size();
        }

        @Override
        public Object getItem(int position) {
            return relativeData==null?null:relativeData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // A recycled cell reuses the `TextView` cached in its tag instead of calling
            // `findViewById` again.
            if (convertView==null){
                convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_relation,parent,false);
                holder=new ViewHolder();
                holder.rbFamily=(TextView)convertView.findViewById(R.id.rb_family);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            holder.rbFamily.setText(relativeData.get(position));
            // Example: tapping position 3 sets `lastPosition` to 3. On redraw, only cell 3 gets
            // the "true" background, and its name is looked up in both lists.
            if (lastPosition==position){
                holder.rbFamily.setBackgroundResource(R.mipmap.relative_people_true);
                holder.rbFamily.setTextColor(getResources().getColor(R.color.white));
                // The male list is scanned first, then the female list. If a name appears in both,
                // the female identifier wins because it is assigned last.
                if (relationMaleBean!=null&&relationMaleBean.get_embedded()!=null){
                    for (int i = 0; i < relationMaleBean.get_embedded().getDictList().size(); i++) {
                        if (relativeData.get(position).equals(relationMaleBean.get_embedded().getDictList().get(i).getName())){
                            relativeType=relationMaleBean.get_embedded().getDictList().get(i).getIdentify();
                        }
                    }
                }

                if (relationFemaleBean!=null&&relationFemaleBean.get_embedded()!=null){
                    for (int i = 0; i < relationFemaleBean.get_embedded().getDictList().size(); i++) {
                        if (relativeData.get(position).equals(relationFemaleBean.get_embedded().getDictList().get(i).getName())){
                            relativeType=relationFemaleBean.get_embedded().getDictList().get(i).getIdentify();
                        }
                    }
                }
            }else {
                // Unselected cells return to the default background and text colour, so recycled
                // views do not keep an old highlight.
                holder.rbFamily.setBackgroundResource(R.mipmap.relative_people_false);
                holder.rbFamily.setTextColor(getResources().getColor(R.color.textColor));
            }

            return convertView;
        }

        class ViewHolder{
            TextView rbFamily;
        }
    }

}
