/*
 * Shows the signed-in user's follow-read plans as a vertical list loaded from the server, and
 * handles the flows around that list: pinning a plan, asking the user to log in, importing plans
 * from an old account, and sending users who have books but no plans to add a baby. getReadPlans
 * is the central loader. initView, onResume, onHiddenChanged, the pin and import callbacks and
 * onActivityResult all call it, and its callbacks post to the handler to close the loading dialog.
 * State is shared through static fields in ConstantInfo (userId, originalUser, refreshFollowRead,
 * modifyFollowPlan and others), which this fragment reads and sets. Each plan's baby pictures
 * arrive as a comma-joined string of storage keys and are rewritten into presigned links before
 * the adapter receives them. Both popups dim the host window to 0.3 alpha, and
 * poponDismissListener restores full opacity when either one closes.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseFragment;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.FollowListBean;
import com.valtabex.hp.educationchild.model.UserAllBooksBean;
import com.valtabex.hp.educationchild.ui.activities.BabyAskActivity;
import com.valtabex.hp.educationchild.ui.activities.LoginActivity;
import com.valtabex.hp.educationchild.ui.adapters.ReadPlanAdapter;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialogOne;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanFragment extends BaseFragment {

    /**
     * Holds the plan list; its adapter is swapped for a fresh, empty ReadPlanAdapter when a load
     * returns no plans or a 500, which clears the rows on screen.
     */
    @BindView(R.id.frag_plan_recycle)
    RecyclerView fragPlanRecycle;
    /**
     * Empty-state prompt with the import button; getReadPlans hides it once plans arrive, and the
     * null check there skips the data path while this view is not bound.
     */
    @BindView(R.id.ll_plan_prompt)
    LinearLayout llPlanPrompt;

    /**
     * Built once in initView and reused to parse both the plan list and the book list responses.
     */
    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Last parsed plan response, overwritten by every 200 reply of getReadPlans.
     */
    private FollowListBean followListBean;
    private UserAllBooksBean allBooksBean;
    /**
     * Kept as a field rather than a local so the cancel and submit handlers inside
     * promptUserImport can dismiss the same window.
     */
    private PopupWindow promptUserWindow;

    /**
     * Replaced rather than cleared on empty or error responses, so any listener set on the old
     * instance is lost until the next successful load sets it again.
     */
    private ReadPlanAdapter readPlanAdapter;
    /**
     * Loading dialog shown and dismissed only through the handler messages; customDialogOne below
     * covers the import request instead.
     */
    private CustomDialog customDialog;
    private CustomDialogOne customDialogOne;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !"".equals(ConstantInfo.userId) && !ConstantInfo.refreshFollowRead) {
            getReadPlans("");
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_plan;
    }

    @Override
    public void onResume() {
        super.onResume();
        // modifyFollowPlan is cleared right after the request starts, so the next resume does not
        // reload again unless the flag is set anew.
        if (!"".equals(ConstantInfo.userId) && ConstantInfo.modifyFollowPlan) {
            getReadPlans("");
            ConstantInfo.modifyFollowPlan = false;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // SHOW_DIALOG is posted before each background load started in initView and
                // topReadPlan; DISMISS_DIALOG comes from both callbacks of getReadPlans, so each
                // finished request closes the dialog.
                case HandleMsg.SHOW_DIALOG:
                    customDialog.show();
                    break;
                case HandleMsg.DISMISS_DIALOG:
                    customDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Message codes read by the handler above.
     */
    private static class HandleMsg {
        public static final int SHOW_DIALOG = 1;
        public static final int DISMISS_DIALOG = 2;
    }

    @Override
    public void initView(View view, Bundle savedInstanceStat) {
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        customDialogOne = new CustomDialogOne(getActivity(), R.style.CustomDialog);
        customDialog = new CustomDialog(getActivity(), R.style.CustomDialog);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        fragPlanRecycle.setLayoutManager(manager);

        readPlanAdapter = new ReadPlanAdapter(getActivity());
        fragPlanRecycle.setAdapter(readPlanAdapter);
        //  启动获取数据线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread only posts the show request and starts the network call; the
                // dialog itself appears on the handler's thread.
                Message msg = Message.obtain(handler, HandleMsg.SHOW_DIALOG);//创建Message对象
                handler.sendMessage(msg);//发送子线程的消息
                getReadPlans("");
            }
        }).start();
    }

    // 置顶跟读计划
    private void topReadPlan(long planId) {
        // The map stays empty, so the PATCH to .../{planId}/top carries no query parameters.
        Map<String, Object> map = new HashMap<>();
        OkHttp3Utils.getmInstance(getActivity()).doQueryPatch(BaseUrl.readPlanTop + planId + "/top",
                map, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                        // 204 means the plan is now pinned: isTopReadPlan is set, and the current
                        // read time is reset to 0 both in ConstantInfo and in the stored
                        // "currentTimes" value so the two agree, then the list is reloaded behind
                        // the loading dialog.
                        if (code == 204) {
                            ConstantInfo.isTopReadPlan = true;
                            SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                            ConstantInfo.currentReadTime = 0;
                            editor.putLong("currentTimes", 0);
                            // commit writes the preference synchronously before the reload starts.
                            editor.commit();

                            //  启动获取数据线程
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = Message.obtain(handler, HandleMsg.SHOW_DIALOG);//创建Message对象
                                    handler.sendMessage(msg);//发送子线程的消息
                                    getReadPlans("");
                                }
                            }).start();
                        } else if (code == 500) {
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

    /**
     * Requests page 1 with size 10 for the current user. A flag of "today" adds sourceType 1,
     * "overdue" adds sourceType 2, and any other value adds nothing; every call in this class
     * passes "", giving just page=1&size=10. The flag must not be null, because equals is called
     * on it.
     */
    private void getReadPlans(String flag) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("size", 10);
        if (flag.equals("today")) {
            map.put("sourceType", "1");
        } else if (flag.equals("overdue")) {
            map.put("sourceType", "2");
        }
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getFollowReadPlans + ConstantInfo.userId + "?",
                map, new OkHttp3Utils.NetCallbackGet() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        if (code == 200) {
                            followListBean = gson.fromJson(content.toString(), FollowListBean.class);
                            // The data path needs the parsed bean, its _embedded block and the
                            // bound prompt view; if any is missing the else branch swaps in an
                            // empty adapter and leaves the prompt as it is.
                            if (followListBean != null && followListBean.get_embedded() != null && llPlanPrompt != null) {
                                ConstantInfo.refreshFollowRead = true;
                                llPlanPrompt.setVisibility(View.GONE);
                                // Each plan's babiesPic is split, signed and joined again. For
                                // example, "a.jpg,,b.jpg" becomes ["a.jpg","","b.jpg"], then
                                // [signedA,"",signedB], then "signedA,,signedB", so the positions
                                // of the pictures are kept.
                                for (int i = 0; i < followListBean.get_embedded().getReadPlans().size(); i++) {
                                    if (followListBean.get_embedded().getReadPlans().get(i).getBabiesPic() != null) {
                                        followListBean.get_embedded().getReadPlans().get(i).setBabiesPic(listToString(downSpecifiedPicture(stringToList(followListBean.get_embedded().getReadPlans().get(i).getBabiesPic()))));
                                    }
                                }
                                // The listener is set again on every load. replanNo 1 marks a plan
                                // that is already pinned, which gets a toast instead of a second
                                // PATCH.
                                readPlanAdapter.setOnItemClickListener(new ReadPlanAdapter.OnDefaultTopItemClickListener() {

                                    @Override
                                    public void onItemClick(long planId, int replanNo) {
                                        if (replanNo == 1) {
                                            ToastUtil.showToast("该计划已经置顶了，请勿重复置顶！");
                                        } else {
                                            topReadPlan(planId);
                                        }
                                    }
                                });
                                // setData runs after the picture rewrite, so the adapter only ever
                                // sees the signed links.
                                readPlanAdapter.setData(followListBean.get_embedded().getReadPlans());
                            } else {
                                readPlanAdapter = new ReadPlanAdapter(getActivity());
                                fragPlanRecycle.setAdapter(readPlanAdapter);
                            }
                        } else if (code == 500) {
                            readPlanAdapter = new ReadPlanAdapter(getActivity());
                            fragPlanRecycle.setAdapter(readPlanAdapter);
                            try {
                                String msg = content.getString("message");
                                ToastUtil.showToast(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // This runs after 200, 500 and any other code, so the loading dialog
                        // closes once any reply arrives; onFailure posts the same message for
                        // network errors.
                        Message msgOne = Message.obtain(handler, HandleMsg.DISMISS_DIALOG);//创建Message对象
                        handler.sendMessage(msgOne);//发送子线程的消息
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Message msgOne = Message.obtain(handler, HandleMsg.DISMISS_DIALOG);//创建Message对象
                        handler.sendMessage(msgOne);//发送子线程的消息
                    }
                });
    }

    // 将字符串转化成 list 集合
    private List<String> stringToList(String originalStr) {
        // Split with limit -1 keeps trailing empty fields: "a," gives ["a",""] and "" gives [""],
        // so the count survives the round trip through listToString. Arrays.asList returns a
        // fixed-size list backed by the array, and null input yields an empty ArrayList.
        String strs;
        List<String> mStringList;
        if (originalStr != null) {
            strs = originalStr;
            String str[] = strs.split(",", -1);
            List<String> list = Arrays.asList(str);
            Log.i("Test", list.size() + "");
            mStringList = Arrays.asList(str);
        } else {
            mStringList = new ArrayList<>();
        }
        return mStringList;
    }

    // 将 list 集合转化为字符串
    private String listToString(List<String> mList) {
        // Appends every item followed by a comma and then drops the last character. For ["a","b"]
        // the builder holds "a,b," and the result is "a,b". For [""] it holds "," (length 1), and
        // for an empty list it holds nothing; both return "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            stringBuilder.append(mList.get(i)).append(",");
        }
        return stringBuilder.toString().length() > 1 ? stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1) : "";
    }

    // 获取 OSS 指定宝宝头像
    private List<String> downSpecifiedPicture(List<String> babyIcon) {
        // A client is obtained on each call. Each non-empty key is signed against
        // ConstantInfo.bucketName with an expiry of 30 * 60 = 1800, i.e. thirty minutes counted in
        // seconds, so the links stop working if the list stays on screen longer than that without
        // a reload.
        OSSClient oss = OssClientUtils.downPicFromOss();
        List<String> ossIcon = new ArrayList<>();
        for (int i = 0; i < babyIcon.size(); i++) {
            try {
                // Null and empty entries are copied unchanged so that index i of the output
                // matches index i of the input. If signing throws, an empty entry takes its place
                // so the returned list keeps the same length.
                if (babyIcon.get(i) == null || babyIcon.get(i).equals("")) {
                    ossIcon.add(babyIcon.get(i));
                } else {
                    ossIcon.add(oss.presignConstrainedObjectURL(ConstantInfo.bucketName, babyIcon.get(i), 30 * 60L));
                }
            } catch (ClientException e) {
                e.printStackTrace();
                ossIcon.add("");
            } catch (Exception e) {
                e.printStackTrace();
                ossIcon.add("");
            }
        }
        return ossIcon;
    }

    @OnClick({R.id.btn_plan_prompt})
    public void onViewClicked() {
        // Three cases: no user id opens the login prompt; originalUser "1" opens the import popup;
        // anyone else has their book list checked first.
        if (ConstantInfo.userId.equals("")) {
            gotoLogin();
        } else {
            if (ConstantInfo.originalUser.equals("1")) {
                promptUserImport();
            } else {
                getUserTextBookData();
            }
        }
    }

    private void getUserTextBookData() {
        // Fetches the user's read-book list. A 200 reply with an _embedded block sets
        // judgeHaveNoImport and offers to add a baby; a 200 reply without one shows nothing. A 500
        // reply whose body code is 781 opens the new-user popup. Other codes and network failures
        // are silent.
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getUserAllBooks + ConstantInfo.userId + "/read-book",
                new OkHttp3Utils.NetCallbackGet() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        if (code == 200) {
                            allBooksBean = gson.fromJson(content.toString(), UserAllBooksBean.class);
                            if (allBooksBean.get_embedded() != null) {
                                ConstantInfo.judgeHaveNoImport = true;
                                new CommonDialog.Builder(getActivity())
                                        .setCanceledOnTouchOutside(false)
                                        .setTitle("友情提示")
                                        .setMessage("您暂无跟读计划，添加宝宝后会给您生成默认计划！")
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(getActivity(), BabyAskActivity.class);
                                                // Request code 120 pairs with onActivityResult,
                                                // which reloads the plans only when the result code
                                                // is 121.
                                                startActivityForResult(intent, 120);
                                            }
                                        })
                                        .setNegativeButton("取消", null).show();
                            }
                        } else {
                            try {
                                if (code == 500) {
                                    int reCode = content.getInt("code");
                                    if (reCode == 781) {
                                        newUserPrompt();
                                    }
                                }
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

    @SuppressLint("WrongConstant")
    private void newUserPrompt() {
        // The window is local; it closes through the close icon or a touch outside it, and is
        // focusable, so it also receives key events.
        PopupWindow newUserWindow = new PopupWindow(getActivity());
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.window_new_user, null);
        Button btnContactService = (Button) convertView.findViewById(R.id.btn_contact_service);
        ImageView closePrompt = (ImageView) convertView.findViewById(R.id.close_prompt);
        newUserWindow.setContentView(convertView);

        btnContactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至手机拨号页面
                requestPermission("4001234567");
            }
        });

        closePrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newUserWindow.dismiss();
            }
        });

        newUserWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 窗口宽
        newUserWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 窗口高
        newUserWindow.setBackgroundDrawable(null);
        newUserWindow.setTouchable(true);// 可点击
        newUserWindow.setOutsideTouchable(true);// 外部可点击
        newUserWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        newUserWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        newUserWindow.setAnimationStyle(R.style.style_down_to_up_animation);// 动画效果
        // The window is dimmed just before the popup is shown; the dismiss listener set below
        // restores alpha 1, so every way of closing undoes the dim.
        backgroundAlpha(0.3f);
        newUserWindow.setFocusable(true);

        // The anchor is looked up in the host activity's layout, so that activity must contain
        // ll_read; only its window is used, and the popup is centred with no offset.
        newUserWindow.showAtLocation((View) getActivity().findViewById(R.id.ll_read), Gravity.CENTER, 0, 0);
        newUserWindow.setOnDismissListener(new PlanFragment.poponDismissListener());
    }

    // 调起系统拨号页面
    private void requestPermission(String mobile) {
        // From API 23 on, CALL_PHONE is checked at runtime. Without it, the permission is
        // requested with code 100 through the activity and this method returns without dialling.
        // Below API 23 the permission is granted at install, so the call starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 100);
                return;
            } else { //有权限直接调用系统打电话
                startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile)));
            }
        } else { //系统版本小于6.0直接调用系统打电话
            startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile)));
        }
    }

    // 前往登陆页面
    private void gotoLogin() {
        // Confirming opens login with request code 120, so a login that returns result 121
        // triggers a reload in onActivityResult; cancelling just closes the dialog.
        new CommonDialog.Builder(getActivity())
                .setCanceledOnTouchOutside(false)
                .setTitle("友情提示")
                .setMessage("您登录后才能查看信息哦！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 120);
                    }
                }).setNegativeButton("取消", null).show();
    }

    @SuppressLint("WrongConstant")
    private void promptUserImport() {
        promptUserWindow = new PopupWindow(getActivity());
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_prompt_user_window, null);
        ImageView imgBack = (ImageView) convertView.findViewById(R.id.img_import);
        TextView btnImportRead = (TextView) convertView.findViewById(R.id.btn_import_read);
        TextView btnImportData = (TextView) convertView.findViewById(R.id.btn_import_data);
        LinearLayout llImportEmail = (LinearLayout) convertView.findViewById(R.id.ll_import_email);
        LinearLayout llImportSchoolNumber = (LinearLayout) convertView.findViewById(R.id.ll_import_school_number);
        EditText edtImportEmail = (EditText) convertView.findViewById(R.id.edt_import_email);
        EditText edtImportNumber = (EditText) convertView.findViewById(R.id.edt_import_number);
        ImageView imgCancel = (ImageView) convertView.findViewById(R.id.pop_cancel);
        promptUserWindow.setContentView(convertView);

        btnImportRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgBack.setImageResource(R.mipmap.import_two_step);
                llImportEmail.setVisibility(View.VISIBLE);
                llImportSchoolNumber.setVisibility(View.VISIBLE);
                btnImportRead.setVisibility(View.GONE);
                btnImportData.setVisibility(View.VISIBLE);
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptUserWindow.dismiss();
                // Cancelling only closes the window and shows a toast; nothing is stored here.
                Toast.makeText(getActivity(), "下次登录的时候会提示您导入喔！", Toast.LENGTH_LONG).show();
            }
        });

        btnImportData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtImportEmail.getText().toString().equals("")) {
                    ToastUtil.showToast("请输入您的邮箱！");
                } else if (edtImportNumber.getText().toString().equals("")) {
                    ToastUtil.showToast("请输入学号！");
                } else if (isEmail(edtImportEmail.getText().toString())) {
                    promptUserWindow.dismiss();
                    importOldUserData(edtImportNumber.getText().toString(), edtImportEmail.getText().toString());
                } else {
                    ToastUtil.showToast("请输入正确的邮箱格式！");
                }
            }
        });

        promptUserWindow.setWidth(MyApplication.getPxFromDp(270));// 窗口宽
        promptUserWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 窗口高
        promptUserWindow.setBackgroundDrawable(null);
        promptUserWindow.setTouchable(true);// 可点击
        promptUserWindow.setOutsideTouchable(true);// 外部可点击
        promptUserWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        promptUserWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        promptUserWindow.setAnimationStyle(R.style.style_down_to_up_animation);// 动画效果
        backgroundAlpha(0.3f);
        promptUserWindow.setFocusable(true);
        promptUserWindow.showAtLocation((View) getActivity().findViewById(R.id.ll_read), Gravity.CENTER, 0, 0);
        promptUserWindow.setOnDismissListener(new PlanFragment.poponDismissListener());
    }

    private void importOldUserData(String schoolNumber, String mEmail) {
        // customDialogOne covers the whole request and is dismissed first in both callbacks, so it
        // closes on any reply or failure.
        customDialogOne.show();
        Map<String, Object> map = new HashMap<>();
        map.put("oldPlatformId", schoolNumber);
        map.put("oldPlatformEmail", mEmail);
        // The student number and email are sent as the oldPlatformId and oldPlatformEmail query
        // values of a POST to .../{userId}/old-plans.
        OkHttp3Utils.getmInstance(getActivity()).doQueryPost(BaseUrl.importOldUserData + ConstantInfo.userId + "/old-plans?",
                map, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                        customDialogOne.dismiss();
                        // 204 means the import succeeded: three ConstantInfo flags are set for
                        // other screens to read, and the list reloads at once, without the loading
                        // dialog.
                        if (code == 204) {
                            ToastUtil.showToast("导入历史跟读计划成功！");
                            ConstantInfo.fromPlanPage = true;
                            ConstantInfo.createPlanSuccess = true;
                            ConstantInfo.whenSmallBaby = true;
                            getReadPlans("");
                        } else if (code == 500) {
                            try {
                                int reCode = content.getInt("code");
                                // The message is read before the code is checked, so a 500 body
                                // without a "message" field lands in the catch block and no prompt
                                // appears, even for 713 or 785.
                                String msg = content.getString("message");
                                // 713 means the account is not an old user; 785 leads to the same
                                // add-baby dialog as getUserTextBookData, also using request code
                                // 120.
                                if (reCode == 713) {
                                    ToastUtil.showToast("您不是老用户！");
                                } else if (reCode == 785) {
                                    new CommonDialog.Builder(getActivity())
                                            .setCanceledOnTouchOutside(false)
                                            .setTitle("友情提示")
                                            .setMessage("您暂无跟读计划，添加宝宝后会给您生成默认计划！")
                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(getActivity(), BabyAskActivity.class);
                                                    startActivityForResult(intent, 120);
                                                }
                                            })
                                            .setNegativeButton("取消", null).show();
                                } else {
                                    ToastUtil.showToast(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        customDialogOne.dismiss();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 120 with result 121 (from the login or add-baby screens) causes a reload.
        // Both branches reload on a new thread, and only the branch for users who are not old
        // users also sets refreshFollowPage. No SHOW_DIALOG is posted here, unlike in initView.
        if (requestCode == 120 && resultCode == 121) {
            if (ConstantInfo.originalUser.equals("1")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getReadPlans("");
                    }
                }).start();
            } else {
                ConstantInfo.refreshFollowPage = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getReadPlans("");
                    }
                }).start();
            }
        }
    }

    // 判断邮箱格式是否准确
    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(strPattern)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }
    }

    // 设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just this fragment; 0.3 dims it
        // behind the popups and 1 restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * A non-static inner class, so it can call backgroundAlpha on this fragment; the same type is
     * set on both popups, so closing either one restores full opacity.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 隐藏popWindow后背景透明
            backgroundAlpha(1f);
        }
    }

}
