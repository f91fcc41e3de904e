/*
 * Collects the baby's nickname and the user's family relation to the baby, then creates the baby
 * record and updates the user's own role. init reads the calendar, date, sex and pregnancy-or-born
 * extras passed from the previous screen. Tapping the relation field opens a bottom popup list,
 * and its row click sets relativeType and userSex. OK runs on a new thread: while babyCreated is
 * false it POSTs the baby record, and on a 201 it starts a PATCH of the user's family role and
 * sex; after that, OK only repeats the PATCH. A 204 from the PATCH closes the screen.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class BabyNameActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.baby_name_edt)
    EditText babyNameEdt;
    @BindView(R.id.relative_select)
    TextView relativeSelect;

    private String relativeType = "";
    private String userSex = "";
    private List<String> relativeData;
    private PopupWindow relativeWindow;
    /**
     * Copied from the intent extras in init; mPreOrBorn is expected to be "pregnancy" or "born"
     * and decides which date field mBornDate fills in the request.
     */
    private String mBornDate, mPreOrBorn, mCalendar, mBabySex;
    /**
     * Last whole-week count computed by getDay.
     */
    private int mBornWeek;
    // Set once the baby record exists, so a later OK only repeats the role update.
    private volatile boolean babyCreated = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_name;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("宝宝档案");
        // The order of this list matters: RelativeAdapter turns a row's index into both the
        // relation code and the user's sex code, so reordering entries changes what is sent.
        relativeData = new ArrayList<>();
        relativeData.add("宝宝爸爸");
        relativeData.add("宝宝妈妈");
        relativeData.add("宝宝爷爷");
        relativeData.add("宝宝奶奶");
        relativeData.add("宝宝老爷");
        relativeData.add("宝宝姥姥");
        // The preOrBorn extra must be present, because the check below calls equals on mPreOrBorn
        // without a null check.
        if (getIntent() != null){
            mCalendar = getIntent().getStringExtra("calendar");
            mBornDate = getIntent().getStringExtra("bornDate");
            mBabySex = getIntent().getStringExtra("babySex");
            mPreOrBorn = getIntent().getStringExtra("preOrBorn");
        }
        // 如果是准妈妈，提示为“您未来宝宝的名字”
        if (mPreOrBorn.equals("pregnancy")){
            babyNameEdt.setHint("您未来宝宝的名字");
        }
    }

    @OnClick({R.id.relative_select, R.id.back, R.id.baby_name_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.relative_select:
                // 点击选择与宝宝的关系
                selectRelative();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.baby_name_ok:
                // "请选择" is the field's placeholder text; it changes only when a popup row is
                // clicked, so no request is sent until a relation has been picked.
                if (relativeSelect.getText().toString().equals("请选择")){
                    ToastUtil.showToast("请选择家庭关系");
                } else {
                    // The network calls start on a worker thread, and their callbacks switch back
                    // to the UI thread with runOnUiThread before touching views or finishing.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (babyCreated) {
                                modifyUserInfo();
                            } else {
                                createInfoComplete();
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * Builds the baby record with a nested userBabyRelation map that carries the chosen relation
     * code and userId. For "pregnancy" the date goes into conceptionDate with an empty birthday;
     * for "born" it goes into birthday with 0 gestational weeks. Any other mPreOrBorn value sends
     * neither date key.
     */
    private void createInfoComplete() {
        // 新建宝宝档案
        HashMap<String, Object> relationMap = new HashMap<>();
        relationMap.put("relation", relativeType); // 关系，往这里设置
        relationMap.put("userId", ConstantInfo.userId);
        Map<String, Object> map = new HashMap<>();
        if (mPreOrBorn.equals("pregnancy")) { // 准爸妈
            map.put("conceptionDate", mBornDate);
            map.put("birthday","");
            // getDay reparses the date on each call. A result of 0 or less, from a date less than
            // seven days back or in the future, is sent as 1. Example: a conception date 20 days
            // ago gives 20 / 7 = 2 weeks.
            if (getDay() > 0){
                map.put("gestationalWeeks", getDay());
            } else {
                map.put("gestationalWeeks", 1);
            }
        } else if (mPreOrBorn.equals("born")){
            map.put("birthday",mBornDate);
            map.put("conceptionDate", "");
            map.put("gestationalWeeks", 0);
        }
        map.put("calendarType", mCalendar);
        map.put("createtime", "");
        map.put("height", 0);
        map.put("nickname", babyNameEdt.getText().toString());
        map.put("sex", mBabySex);
        map.put("updatetime", "");
        map.put("userId", ConstantInfo.userId);
        map.put("weight", 0);
        map.put("isDefault", "1");
        map.put("userBabyRelation", relationMap);
        // The request path is the base URL, then userId, then /babies. Only a 201 reply counts as
        // created; other codes and failures show a toast.
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.createUserBabyInfo + ConstantInfo.userId + "/babies", map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                if (code == 201) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("创建宝宝档案成功！");
                            // 修改个人信息主信息，家庭角色
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    modifyUserInfo();
                                }
                            }).start();
                            ConstantInfo.whenSplash = true;
                            // Set on the UI thread; the field is volatile so that the worker
                            // thread of a later OK sees it and skips creating the record again.
                            babyCreated = true;
                        }
                    });
                } else {
                    ToastUtil.showToast("创建宝宝档案失败，请重试");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("创建宝宝档案失败，请重试");
                    }
                });
            }
        });
    }

    // 修改个人信息主信息，家庭角色
    private void modifyUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("familyRole", relativeType); // 与宝宝关系
        map.put("sex", userSex); // 性别
        OkHttp3Utils.getmInstance(this).doBodyPatch(BaseUrl.modifyUserMainInfo + ConstantInfo.userId + "/basic", map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                // 成功
                if (code == 204) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("修改家庭角色失败，请重试");
                    }
                });
            }
        });
    }

    /**
     * Returns the whole weeks from mBornDate, which must be in yyyy-MM-dd form, to now, and stores
     * the result in mBornWeek. date4 is used after the catch, so a date that fails to parse leaves
     * it null. The date parses to local midnight, so today at any hour counts as 0 days.
     */
    private int getDay() {
        Date date2 = new Date();
        SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println(date2);
        System.out.println(date2.getTime() / (1000 * 3600 * 24));
        Date date4 = null;
        try {
            date4 = myFmt2.parse(mBornDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(date4);
        System.out.println(date4.getTime() / (1000 * 3600 * 24));
        // The millisecond difference is divided by 86,400,000 ms per day, a product that fits in
        // an int. Both this division and the one by 7 truncate, so 13 days gives 1 week.
        int days = (int) ((date2.getTime() - date4.getTime()) / (1000 * 3600 * 24));
        mBornWeek = days / 7;
        return mBornWeek;
    }

    // 选择与宝宝的关系
    private void selectRelative() {
        relativeWindow = new PopupWindow(this);
        @SuppressLint("InflateParams")
        View convertView = LayoutInflater.from(this).inflate(R.layout.relative_pop_layout, null);
        ListView kindList = convertView.findViewById(R.id.relative_list);
        kindList.setAdapter(new RelativeAdapter());
        relativeWindow.setContentView(convertView);
        relativeWindow.setWidth(MyApplication.screenWidth);
        relativeWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeWindow.setBackgroundDrawable(null);
        relativeWindow.setTouchable(true);
        relativeWindow.setOutsideTouchable(true);
        relativeWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        backgroundAlpha(0.3f);
        relativeWindow.setFocusable(true);
        relativeWindow.showAtLocation((View) findViewById(R.id.ll_baby_name), Gravity.BOTTOM | Gravity.LEFT, 0, 0);//设置layout在PopupWindow中显示的位置
        //添加弹出、弹出关闭的事件
        relativeWindow.setOnDismissListener(new poponDismissListener());
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    //popupwindow关闭事件
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity however the popup closes, whether by a row click or by a touch
            // outside it.
            backgroundAlpha(1f);
        }
    }

    // 家庭关系适配器
    private class RelativeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return relativeData.size();
        }

        @Override
        public Object getItem(int position) {
            return relativeData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view's tag. The click listener
         * is set again on each bind, because a recycled row can show a different position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_relative, null);
                holder = new ViewHolder();
                holder.relativeText = convertView.findViewById(R.id.relative_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.relativeText.setText(relativeData.get(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is the row index appended to a prefix: 宝宝妈妈 at index 1 gives
                    // "family_relations_1".
                    relativeType = "family_relations_" + position; // 点击哪个选中哪个
                    // Indices 0, 2 and 4 map to "sex_0" and indices 1, 3 and 5 to "sex_1", the
                    // same codes BabySexActivity uses for its boy and girl buttons.
                    if (position == 0 || position == 2 || position == 4) {
                        userSex = "sex_0";
                    } else {
                        userSex = "sex_1";
                    }
                    // Replacing the placeholder text is what lets the OK check in onViewClicked go
                    // ahead.
                    relativeSelect.setText(relativeData.get(position));
                    relativeSelect.setTextColor(getResources().getColor(R.color.textColor));
                    relativeWindow.dismiss();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView relativeText;
        }
    }
}
