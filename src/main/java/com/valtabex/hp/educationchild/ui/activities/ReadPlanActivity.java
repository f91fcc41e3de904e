/*
 * Shows a user's reading plans in a paged, pull-to-refresh list with three tabs (all, today,
 * overdue), and leads the user into creating, pinning or importing plans. On start it shows a
 * loading dialog and requests the unfiltered plan total. Only after a 200 for that total does it
 * load the selected tab through getReadPlans, which fills or appends the adapter and hides the
 * dialog through the main-thread handler. mPage, totalPage and mFlag are shared by the refresh,
 * load-more and tab listeners, and each list request reads them when it is built. Creating a plan
 * is gated by static ConstantInfo flags: some users first get an import popup, some are counted
 * against a limit of three, and others need a card flag. A create screen returning result 25
 * reloads the list.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.MainActivity;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.FollowListBean;
import com.valtabex.hp.educationchild.model.UserAllBooksBean;
import com.valtabex.hp.educationchild.ui.adapters.ReadPlanAdapter;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialogOne;
import com.valtabex.hp.educationchild.ui.widget.MutilRadioGroup;
import com.valtabex.hp.educationchild.utils.CButtonUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own tab listener; the registration happens in init, after the opening tab is
 * checked.
 */
public class ReadPlanActivity extends BaseActivity implements MutilRadioGroup.OnCheckedChangeListener {

    /**
     * Request code sent with every startActivityForResult call to CreateReadPlanActivity and
     * matched again in onActivityResult.
     */
    public static final int READ_PLAN_REQUEST_CODE = 201;
    @BindView(R.id.group_read_plan)
    MutilRadioGroup groupReadPlan;
    @BindView(R.id.read_plan_recycle)
    RecyclerView readPlanRecycle;
    @BindView(R.id.ll_plan_prompt)
    LinearLayout llPlanPrompt;
    @BindView(R.id.ll_card_plan_prompt)
    LinearLayout llCardPlanPrompt;
    @BindView(R.id.radio_today_plan)
    RadioButton radioTodayPlan;
    @BindView(R.id.radio_all_plan)
    RadioButton radioAllPlan;
    @BindView(R.id.radio_overdue_plan)
    RadioButton radioOverduePlan;
    @BindView(R.id.tv_prompt_title)
    TextView tvPromptTitle;
    @BindView(R.id.start_create_plan)
    TextView startCreatePlan;
    @BindView(R.id.tv_user_prompt)
    TextView tvUserPrompt;
    @BindView(R.id.view_indication_one)
    View viewIndicationOne;
    @BindView(R.id.view_indication_two)
    View viewIndicationTwo;
    @BindView(R.id.view_indication_three)
    View viewIndicationThree;
    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;
    /**
     * Page numbers start at 1. Refresh and a create result reset the page to 1, and each load-more
     * raises it by one before a request.
     */
    private int mPage = 1;//跟读计划的页码
    /**
     * Holds "", "today" or "overdue". getReadPlans sends sourceType 1 for today and 2 for overdue,
     * and sends no sourceType for the empty value.
     */
    private String mFlag ="";//判断切换全部、今日、逾期
    /**
     * Starts at 1, so load-more stops until a response is seen. Each successful list response
     * overwrites it with totalPages.
     */
    private int totalPage = 1;//跟读计划的总页数，用来上拉加载的时候做判断的
    private ReadPlanAdapter readPlanAdapter;
    private CustomDialog customDialog;
    private CustomDialogOne customDialogOne;
    /**
     * Last parsed list response. Both getReadPlans and getFollowReadList write it.
     */
    private FollowListBean followListBean;
    /**
     * Page 1 sets this to the response's list and later pages add onto it. It stays null until a
     * first page with embedded plans arrives.
     */
    private List<FollowListBean.EmbeddedBean.ReadPlansBean> readPlanList;//已加载各页的跟读计划
    private Gson gson;
    private GsonBuilder gsonBuilder;
    private PopupWindow promptUserWindow;
    /**
     * Today's date as yyyy-MM-dd, taken once in init and compared against fixed cutoffs through
     * compare().
     */
    private String currentTime;
    private PopupWindow opportunityWindow;
    /**
     * Response of the unfiltered total request. The create buttons pass planTotals only when this
     * has embedded plans, and pass 0 otherwise.
     */
    private FollowListBean followListBeanAll;
    private UserAllBooksBean allBooksBean;
    private String readType="";//上一页面传入的计划类型
    /**
     * Count of plans of every type from getAllPlansNum. getReadPlans uses it to tell "no plans at
     * all" from "none in this tab".
     */
    private int planTotals =0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_plan;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // readType chooses the opening tab. A null or unknown value checks no tab and leaves
            // mFlag empty, so the all-plans query runs. Each branch also shows the card prompt
            // when ConstantInfo.isOrNotUseFollow is false.
            readType = getIntent().getStringExtra("readType");
            //all：全部计划 ing：今日计划 over：逾期计划
            if (readType != null && readType.equals("all")) {
                radioAllPlan.setChecked(true);
                viewIndicationOne.setVisibility(View.VISIBLE);
                viewIndicationTwo.setVisibility(View.INVISIBLE);
                viewIndicationThree.setVisibility(View.INVISIBLE);
                if (!ConstantInfo.isOrNotUseFollow)
                    llCardPlanPrompt.setVisibility(View.VISIBLE);
                mFlag = "";
            } else if (readType != null && readType.equals("ing")) {
                radioTodayPlan.setChecked(true);
                viewIndicationOne.setVisibility(View.INVISIBLE);
                viewIndicationTwo.setVisibility(View.VISIBLE);
                viewIndicationThree.setVisibility(View.INVISIBLE);
                if (!ConstantInfo.isOrNotUseFollow)
                    llCardPlanPrompt.setVisibility(View.VISIBLE);
                mFlag = "today";
            } else if (readType != null && readType.equals("over")) {
                radioOverduePlan.setChecked(true);
                viewIndicationOne.setVisibility(View.INVISIBLE);
                viewIndicationTwo.setVisibility(View.INVISIBLE);
                viewIndicationThree.setVisibility(View.VISIBLE);
                if (!ConstantInfo.isOrNotUseFollow)
                    llCardPlanPrompt.setVisibility(View.VISIBLE);
                mFlag = "overdue";
            }
        }

        // customDialogOne covers the import request, and customDialog covers list loading through
        // the handler's messages.
        customDialogOne = new CustomDialogOne(this, R.style.CustomDialog);
        customDialog = new CustomDialog(this, R.style.CustomDialog);

        Date day = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted with the same pattern compare() parses, so the two strings can be compared.
        currentTime = df.format(day);

        // Registered only after the setChecked calls above, so choosing the opening tab cannot
        // reach onCheckedChanged and start an autoRefresh.
        groupReadPlan.setOnCheckedChangeListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        readPlanRecycle.setLayoutManager(manager);
        // Starts empty. getReadPlans may later replace this adapter with a new one.
        readPlanAdapter = new ReadPlanAdapter(this);
        readPlanRecycle.setAdapter(readPlanAdapter);

        if (!ConstantInfo.isOrNotUseFollow)
            llCardPlanPrompt.setVisibility(View.VISIBLE);

        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        // After a 1 s delay it restarts at page 1 with whatever mFlag holds at that moment.
        // autoRefresh from tab switches and pinning also ends up here.
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//下拉刷新
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPage = 1;
                        getReadPlans(mFlag);
                    }
                }, 1000);

            }
        });

        // Also waits 1 s, so mPage and totalPage are read when the runnable runs, not when the
        // gesture starts.
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {//上拉加载更多
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is checked before it is advanced. With totalPage 3 and mPage 3
                        // it stays 3, no request is sent, and the footer is stopped here.
                        if (mPage >= totalPage) {
                            if (smartLayout != null) {
                                smartLayout.finishLoadmore();
                            }
                            ToastUtil.showToast("没有更多内容了！");
                        } else {
                            mPage++;
                            getReadPlans(mFlag);
                        }
                    }
                }, 1000);
            }
        });

        // Checks the old-account import state only for users whose originalUser is "1" and who are
        // not yet marked as imported.
        if (ConstantInfo.originalUser.equals("1") && !ConstantInfo.judgeHaveNoImport){
            getUserTextBookData();
        }
        // SHOW_DIALOG goes through the main-thread handler so the dialog is shown from the main
        // thread while this worker thread starts the total request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain(handler, HandleMsg.SHOW_DIALOG);
                handler.sendMessage(msg);
                getAllPlansNum();
            }
        }).start();
    }

    /**
     * Sends no sourceType, so totalElements counts plans of every type. The current mPage and size
     * 20 only shape the returned page, not the total. A non-200 response or a failure hides the
     * loading dialog, and a non-200 also shows the server's message.
     */
    private void getAllPlansNum() {
        final Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("size", 20);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getFollowReadPlans + ConstantInfo.userId + "?", map, new OkHttp3Utils.NetCallbackGet() {

            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    followListBeanAll = gson.fromJson(content.toString(), FollowListBean.class);
                    if (followListBeanAll != null && followListBeanAll.getPage()!=null) {
                        planTotals = followListBeanAll.getPage().getTotalElements();
                    }
                   // Chained here so planTotals is already set when getReadPlans chooses which
                   // empty-state prompt to show.
                   getReadPlans(mFlag);
                } else {
                    Message msgOne = Message.obtain(handler, HandleMsg.DISMISS_DIALOG);
                    handler.sendMessage(msgOne);

                    String message;
                    try {
                        message = content.getString("message");
                        ToastUtil.showToast(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Message msgOne = Message.obtain(handler, HandleMsg.DISMISS_DIALOG);
                handler.sendMessage(msgOne);
            }
        });
    }



    private void getUserTextBookData() {
        // A 200 with embedded books sets judgeHaveNoImport. That also stops init and the create
        // buttons from prompting an import later.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getUserAllBooks +
                ConstantInfo.userId + "/read-book", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    allBooksBean = gson.fromJson(content.toString(), UserAllBooksBean.class);
                    if (allBooksBean.get_embedded() != null) {
                        ConstantInfo.judgeHaveNoImport = true;
                    }

                } else {
                    try {
                        // Only a 500 whose body carries code 781 prompts an import, and only while
                        // today is before a fixed cutoff. A missing code field or an unparsable
                        // date is only logged.
                        if (code == 500 && content.getInt("code") == 781) {
                            if (compare(currentTime, "2019-06-30")) {
                                promptUserImport();//提示用户导入
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    //比较字符串时间大小：time1早于time2时返回true
    public boolean compare(String time1, String time2) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = sdf.parse(time1);
        Date date2 = sdf.parse(time2);
        // Both strings parse as midnight in the default time zone. Dates one day apart give a
        // difference of about -86,400,000 ms and true, while equal dates give 0 and false. An
        // unparsable string throws ParseException to the caller.
        return date1.getTime() - date2.getTime() < 0;
    }

    /**
     * Builds a two-step popup. The first button swaps the image, reveals the email and
     * student-number fields and shows the submit button. Submit checks for an empty email, then an
     * empty number, then the email format, and only then closes the popup and starts the import.
     */
    @SuppressLint("WrongConstant")
    private void promptUserImport() {
        promptUserWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_prompt_user_window, null);
        ImageView imgBack = convertView.findViewById(R.id.img_import);
        final TextView btnImportRead = convertView.findViewById(R.id.btn_import_read);
        final TextView btnImportData = convertView.findViewById(R.id.btn_import_data);
        final LinearLayout llImportEmail = convertView.findViewById(R.id.ll_import_email);
        final LinearLayout llImportSchoolNumber = convertView.findViewById(R.id.ll_import_school_number);
        EditText edtImportEmail = convertView.findViewById(R.id.edt_import_email);
        EditText edtImportNumber = convertView.findViewById(R.id.edt_import_number);
        ImageView imgCancel = convertView.findViewById(R.id.pop_cancel);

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
                // Closing here sends no request; the import stays pending, so the create buttons
                // will show this popup again.
                promptUserWindow.dismiss();
                Toast.makeText(ReadPlanActivity.this, "下次登录的时候会提示您导入哦！", Toast.LENGTH_LONG).show();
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

        // Width is 270 dp converted to pixels by MyApplication.getPxFromDp; the height follows the
        // content.
        promptUserWindow.setWidth(MyApplication.getPxFromDp(270));
        promptUserWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        promptUserWindow.setBackgroundDrawable(null);
        promptUserWindow.setTouchable(true);
        promptUserWindow.setOutsideTouchable(true);
        promptUserWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        promptUserWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        promptUserWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        // Dims this window to 0.3 while the popup is open. The poponDismissListener set below
        // restores full opacity on any dismissal.
        backgroundAlpha(0.3f);
        promptUserWindow.setFocusable(true);
        // Centered over the view with id ll_read, with no offset.
        promptUserWindow.showAtLocation((View) findViewById(R.id.ll_read), Gravity.CENTER, 0, 0);
        promptUserWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 导入老版本数据
     */
    private void importOldUserData(String schoolNumber, String mEmail) {
        // The progress dialog is hidden in both callbacks. The old id and email are sent as query
        // parameters. A 204 sets ConstantInfo.createPlanSuccess and whenSmallBaby and reloads with
        // the all-plans filter at the current mPage. A 500 with code 713 gets a fixed toast, and
        // other 500 codes show the server message.
        customDialogOne.show();
        Map<String, Object> mParamsUrl = new HashMap<>();
        mParamsUrl.put("oldPlatformId", schoolNumber);
        mParamsUrl.put("oldPlatformEmail", mEmail);
        OkHttp3Utils.getmInstance(this).doQueryPost(BaseUrl.importOldUserData + ConstantInfo.userId + "/old-plans?", mParamsUrl, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                customDialogOne.dismiss();
                if (code == 204) {
                    ToastUtil.showToast("导入历史跟读计划成功！");
                    ConstantInfo.createPlanSuccess = true;
                    ConstantInfo.whenSmallBaby = true;
                    getReadPlans("");
                } else if (code == 500) {
                    String msg;
                    int reCode;
                    try {
                        reCode = content.getInt("code");
                        msg = content.getString("message");
                        if (reCode == 713) {
                            ToastUtil.showToast("您不是老用户！");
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

    /**
     * 验证邮箱的正则表达式
     */
    public static boolean isEmail(String strEmail) {
        // Each side of the @ needs at least two characters that start and end alphanumeric, so a
        // one-letter name before the @ is rejected. The last part needs at least two letters.
        // strEmail must not be null, since matches is called on it.
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        //^和$保证整个字符串都要匹配，而不是只要包含就匹配
        if (TextUtils.isEmpty(strPattern)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper.
     * Worker threads and network callbacks can then show or hide customDialog by posting a message
     * code.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandleMsg.SHOW_DIALOG:
                    customDialog.show();
                    break;

                case HandleMsg.DISMISS_DIALOG:
                    customDialog.dismiss();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler showPopWindowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        if (compare(currentTime, "2018-09-30") && !ConstantInfo.judgeHaveNoImport && ConstantInfo.originalUser.equals("1")) {

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    //设置背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. 0.3 dims it behind a popup, and 1
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Message codes understood by handler: 1 shows the loading dialog and 2 hides it.
     */
    private static class HandleMsg {
        public static final int SHOW_DIALOG = 1;
        public static final int DISMISS_DIALOG = 2;
    }

    /**
     * 获取跟读计划的接口
     */
    private void getReadPlans(final String flag) {
        // Loads one page of 10 for the given tab flag. Both the success path and the failure path
        // end by posting DISMISS_DIALOG, so the loading dialog from init or a reload is closed
        // either way.
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("size", 10);
        if (flag.equals("today")) {
            map.put("sourceType", "1");
        } else if (flag.equals("overdue")) {
            map.put("sourceType", "2");
        }
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getFollowReadPlans + ConstantInfo.userId + "?", map, new OkHttp3Utils.NetCallbackGet() {

            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    if (smartLayout != null) {
                        // Page 1 comes from a refresh or the first load, so the header is stopped.
                        // Later pages come from load-more, so the footer is stopped.
                        if (mPage == 1) {
                            smartLayout.finishRefresh();
                        } else {
                            smartLayout.finishLoadmore();
                        }
                    }

                    followListBean = gson.fromJson(content.toString(), FollowListBean.class);
                    if (followListBean != null && followListBean.getPage() != null) {
                        // Drives the load-more check. For example, totalPages 2 lets load-more
                        // fetch page 2 once and then only show the no-more toast.
                        totalPage = followListBean.getPage().getTotalPages();
                    }
                    // Any embedded list counts as data here, even an empty one. Only a missing
                    // _embedded leads to the empty-state branch.
                    if (followListBean != null && followListBean.get_embedded()!=null && llCardPlanPrompt != null) {
                        llCardPlanPrompt.setVisibility(View.GONE);
                        llPlanPrompt.setVisibility(View.GONE);
                        // Each plan's comma-separated picture keys are replaced in place by signed
                        // URLs, in the same comma-separated form, before the rows reach the
                        // adapter.
                        for (int i = 0; i < followListBean.get_embedded().getReadPlans().size(); i++) {
                            if (followListBean.get_embedded().getReadPlans().get(i).getBabiesPic() != null) {
                                followListBean.get_embedded().getReadPlans().get(i).setBabiesPic(listToString(downSpecifiedPicture(stringToList(followListBean.get_embedded().getReadPlans().get(i).getBabiesPic()))));
                            }
                        }
                        // Set again on every loaded page. A replanNo of 1 is treated as already
                        // pinned, and no request is sent for it.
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
                        // Page 1 replaces the rows, and each later page is appended to them.
                        if (mPage == 1) {
                            readPlanList = followListBean.get_embedded().getReadPlans();
                        } else {
                            readPlanList.addAll(followListBean.get_embedded().getReadPlans());
                        }
                        readPlanAdapter.setData(readPlanList);
                    } else if (llPlanPrompt != null && tvPromptTitle != null && startCreatePlan != null && tvUserPrompt != null) {
                        if (flag.equals("")) {
                            llPlanPrompt.setVisibility(View.VISIBLE);
                            tvPromptTitle.setVisibility(View.VISIBLE);
                            startCreatePlan.setVisibility(View.VISIBLE);
                        } else if (flag.equals("today")) {
                            llPlanPrompt.setVisibility(View.VISIBLE);
                            if (planTotals == 0) {
                                tvPromptTitle.setVisibility(View.VISIBLE);
                                startCreatePlan.setVisibility(View.VISIBLE);
                            } else {
                                tvPromptTitle.setVisibility(View.GONE);
                                startCreatePlan.setVisibility(View.GONE);
                                tvUserPrompt.setText("您暂时还没有今日计划");
                                // A resource id of 0 removes the prompt text's background.
                                tvUserPrompt.setBackgroundResource(0);
                            }
                        } else if (flag.equals("overdue")) {
                            llPlanPrompt.setVisibility(View.VISIBLE);
                            if (planTotals == 0) {
                                tvPromptTitle.setVisibility(View.VISIBLE);
                                startCreatePlan.setVisibility(View.VISIBLE);
                            } else {
                                tvPromptTitle.setVisibility(View.GONE);
                                startCreatePlan.setVisibility(View.GONE);
                                tvUserPrompt.setText("您暂时还没有逾期计划");
                                tvUserPrompt.setBackgroundResource(0);
                            }
                        }
                        // A fresh empty adapter drops the rows of earlier pages or tabs.
                        // readPlanAdapter now refers to it, so later setData calls fill this one.
                        readPlanAdapter = new ReadPlanAdapter(ReadPlanActivity.this);
                        readPlanRecycle.setAdapter(readPlanAdapter);
                    }

                } else if (code == 500) {
                    if (smartLayout != null) {
                        if (mPage == 1) {
                            smartLayout.finishRefresh();
                        } else {
                            smartLayout.finishLoadmore();
                        }
                    }
                    readPlanAdapter = new ReadPlanAdapter(ReadPlanActivity.this);
                    readPlanRecycle.setAdapter(readPlanAdapter);
                    String msg;
                    try {
                        msg = content.getString("message");
                        ToastUtil.showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msgOne = Message.obtain(handler, HandleMsg.DISMISS_DIALOG);
                handler.sendMessage(msgOne);
            }

            @Override
            public void onFailure(int code, String msg) {
                Message msgOne = Message.obtain(handler, HandleMsg.DISMISS_DIALOG);
                handler.sendMessage(msgOne);
            }
        });
    }

    // 置顶跟读计划
    private void topReadPlan(long planId) {
        // Sends a PATCH with no parameters to the plan's top endpoint. On 204 it sets
        // isTopReadPlan and resets ConstantInfo.currentReadTime and the stored currentTimes to 0,
        // using commit so the write finishes before the refresh. autoRefresh then reloads page 1
        // through the refresh listener.
        Map<String, Object> map = new HashMap<>();
        OkHttp3Utils.getmInstance(this).doQueryPatch(BaseUrl.readPlanTop + planId + "/top",
                map, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                        if (code == 204) {
                            ConstantInfo.isTopReadPlan = true;
                            SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                            ConstantInfo.currentReadTime = 0;
                            editor.putLong("currentTimes", 0);
                            editor.commit();
                            smartLayout.autoRefresh();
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

    private List<String> stringToList(String strs) {

        List<String> list;
        if (strs != null) {
            // A limit of -1 keeps empty and trailing entries, so "a,,b," gives four items, two of
            // them empty. A null input gives an empty list instead. The list from Arrays.asList
            // has a fixed size, so callers must not add to it or remove from it.
            String str[] = strs.split(",",-1);
            List<String> testList = Arrays.asList(str);
            Log.i("Test", "" + testList.size());
            list = Arrays.asList(str);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    private String listToString(List<String> mList) {
        // Joins the items with a trailing comma and then cuts the last character. ["a","b"]
        // becomes "a,b," and then "a,b". A single empty item gives "," of length 1, which returns
        // "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            stringBuilder.append(mList.get(i)).append(",");
        }
        return stringBuilder.toString().length() > 1 ? stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1) : "";
    }

    private List<String> downSpecifiedPicture(List<String> babyIcon) {
        // Builds an OSS client and signs each non-empty key into a temporary URL. The result keeps
        // the input's order so listToString can rebuild a comma string.
        OSSClient oss = OssClientUtils.downPicFromOss();
        List<String> ossIcon = new ArrayList<>();
        for (int i = 0; i < babyIcon.size(); i++) {
            try {
                if (babyIcon.get(i) != null && !babyIcon.get(i).equals("")) {
                    // The signed URL expires after 1800 seconds, so rows show pictures only for
                    // that long after each load.
                    String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, babyIcon.get(i), 1800);
                    ossIcon.add(url);
                } else {
                    // Null and empty keys are copied unchanged so the positions of later keys stay
                    // the same.
                    ossIcon.add(babyIcon.get(i));
                }

            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ossIcon;
    }

    /**
     * Both create buttons run the same gate, but only add_read_plan is guarded against fast double
     * clicks. For originalUser "1", a missing import shows the import popup and stops. Otherwise
     * an identity name with the marker goes through getFollowReadList's count, and any other
     * identity opens the create screen. Other users need isOrNotUseFollow, or they only get a
     * toast.
     */
    @OnClick({R.id.add_read_plan, R.id.back, R.id.start_create_plan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_read_plan:
                if (!CButtonUtils.isFastDoubleClick(R.id.add_read_plan)) {
                    if (ConstantInfo.originalUser.equals("1")) {
                        if (!ConstantInfo.judgeHaveNoImport) {
                            promptUserImport();
                            return;
                        }

                        if (ConstantInfo.appIdentityName.contains("散户")) {
                            getFollowReadList();
                        }else {
                            Intent intent = new Intent(this, CreateReadPlanActivity.class);
                            // planNum carries the total from getAllPlansNum, or 0 when that
                            // response had no embedded plans or never arrived.
                            if (followListBeanAll !=null && followListBeanAll.get_embedded()!=null){
                                intent.putExtra("planNum", planTotals);
                            }else {
                                intent.putExtra("planNum", 0);
                            }
                            startActivityForResult(intent, READ_PLAN_REQUEST_CODE);
                        }
                    } else {
                        if (!ConstantInfo.isOrNotUseFollow) {
                            ToastUtil.showToast("请先去学府购买传家卡/传承卡,再来创建吧");
                        } else {
                            Intent intent = new Intent(this, CreateReadPlanActivity.class);
                            if (followListBeanAll !=null && followListBeanAll.get_embedded()!=null){
                                intent.putExtra("planNum", planTotals);
                            }else {
                                intent.putExtra("planNum", 0);
                            }
                            startActivityForResult(intent, READ_PLAN_REQUEST_CODE);
                        }
                    }
                }
                break;
            case R.id.back:
                // Closes the screen with no result.
                finish();
                break;
            case R.id.start_create_plan:
                if (ConstantInfo.originalUser.equals("1")) {
                    if (!ConstantInfo.judgeHaveNoImport) {
                        promptUserImport();
                        return;
                    }

                    if (ConstantInfo.appIdentityName.contains("散户")) {
                        getFollowReadList();
                    }else {
                        Intent intent = new Intent(this, CreateReadPlanActivity.class);
                        if (followListBeanAll !=null && followListBeanAll.get_embedded()!=null){
                            intent.putExtra("planNum", planTotals);
                        }else {
                            intent.putExtra("planNum", 0);
                        }
                        startActivityForResult(intent, READ_PLAN_REQUEST_CODE);
                    }
                } else {
                    if (!ConstantInfo.isOrNotUseFollow) {
                        ToastUtil.showToast("请先去学府购买传家卡/传承卡,再来创建吧");
                    } else {
                        Intent intent = new Intent(this, CreateReadPlanActivity.class);
                        if (followListBeanAll !=null && followListBeanAll.get_embedded()!=null){
                            intent.putExtra("planNum", planTotals);
                        }else {
                            intent.putExtra("planNum", 0);
                        }
                        startActivityForResult(intent, READ_PLAN_REQUEST_CODE);
                    }
                }
                break;
        }
    }

    /**
     * 获取跟读计划的接口:散户才获取机会
     */
    private void getFollowReadList() {
        // Fetches one page of 10 at the current mPage and counts only the plans whose userId,
        // compared as a string, differs from ConstantInfo.userId. A count of three or more shows
        // the purchase popup, and a smaller count shows how many of three remain; for example, a
        // count of 1 shows 2. A missing _embedded, a non-200 or a failure shows nothing.
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getFollowReadPlans + ConstantInfo.userId + "?", map, new OkHttp3Utils.NetCallbackGet() {

            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    followListBean = gson.fromJson(content.toString(), FollowListBean.class);
                    if (followListBean.get_embedded() != null) {
                        mCount = 0;
                        for (int i = 0; i < followListBean.get_embedded().getReadPlans().size(); i++) {
                            if (!String.valueOf(followListBean.get_embedded().getReadPlans().get(i).getUserId()).equals(ConstantInfo.userId)) {
                                mCount++;
                            }
                        }
                        if (mCount >= 3) {
                            popOpportunityEnd();//机会用完：只能购买
                        } else {
                            promptUserRemainMany();//还有机会：提示剩余机会，然后走创建流程
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 统计的跟读计划数，用于计算剩余创建机会
     */
    private int mCount = 0;

    /**
     * 还有机会：提示剩余机会，然后走创建流程
     */
    private void promptUserRemainMany() {
        // Tapping outside does not close this dialog. Confirm opens the create screen with planNum
        // set to mCount, and cancel only closes it.
        new CommonDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setTitle("友情提示")
                .setMessage("您还有" + (3 - mCount) + "次创建机会哦！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ReadPlanActivity.this, CreateReadPlanActivity.class);
                        intent.putExtra("planNum", mCount);
                        startActivityForResult(intent, READ_PLAN_REQUEST_CODE);
                    }
                }).setNegativeButton("取消", null)
                .show();
    }


    /**
     * 创建机会已用完，提示用户购买卡券
     */
    private void popOpportunityEnd() {
        // The buy button sets ConstantInfo.whichPage to "GoodsOrder", opens MainActivity and
        // finishes this screen. The dimming and the restore on dismissal work as in
        // promptUserImport.
        opportunityWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_layout_chance_prompt, null);
        ImageView clickToSelect = convertView.findViewById(R.id.btn_buy_card);

        opportunityWindow.setContentView(convertView);
        clickToSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantInfo.whichPage = "GoodsOrder";
                Intent intent = new Intent(ReadPlanActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });

        opportunityWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        opportunityWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        opportunityWindow.setBackgroundDrawable(null);
        opportunityWindow.setTouchable(true);
        opportunityWindow.setOutsideTouchable(true);
        opportunityWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        backgroundAlpha(0.3f);
        opportunityWindow.setFocusable(true);
        opportunityWindow.showAtLocation((View) findViewById(R.id.ll_read), Gravity.CENTER, 0, 0);
        opportunityWindow.setOnDismissListener(new poponDismissListener());
    }

    @Override
    public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
        // Each tab moves the indicator, sets mFlag and calls autoRefresh; the refresh listener
        // then reloads page 1 with the new flag. When isFastDoubleClick reports a repeat tap, the
        // button is still checked but the indicator and the reload are skipped.
        switch (checkedId) {
            case R.id.radio_all_plan://全部计划
                if (!CButtonUtils.isFastDoubleClick(R.id.radio_all_plan)) {
                    viewIndicationOne.setVisibility(View.VISIBLE);
                    viewIndicationTwo.setVisibility(View.INVISIBLE);
                    viewIndicationThree.setVisibility(View.INVISIBLE);
                    if (!ConstantInfo.isOrNotUseFollow)
                        llCardPlanPrompt.setVisibility(View.VISIBLE);
                    mFlag = "";
                    smartLayout.autoRefresh();
                }
                break;
            case R.id.radio_overdue_plan://逾期计划
                if (!CButtonUtils.isFastDoubleClick(R.id.radio_overdue_plan)) {
                    viewIndicationOne.setVisibility(View.INVISIBLE);
                    viewIndicationTwo.setVisibility(View.INVISIBLE);
                    viewIndicationThree.setVisibility(View.VISIBLE);
                    if (!ConstantInfo.isOrNotUseFollow)
                        llCardPlanPrompt.setVisibility(View.VISIBLE);
                    mFlag = "overdue";
                    smartLayout.autoRefresh();
                }
                break;
            case R.id.radio_today_plan://今日计划
                if (!CButtonUtils.isFastDoubleClick(R.id.radio_today_plan)) {
                    viewIndicationOne.setVisibility(View.INVISIBLE);
                    viewIndicationTwo.setVisibility(View.VISIBLE);
                    viewIndicationThree.setVisibility(View.INVISIBLE);
                    if (!ConstantInfo.isOrNotUseFollow)
                        llCardPlanPrompt.setVisibility(View.VISIBLE);
                    mFlag = "today";
                    smartLayout.autoRefresh();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the create screen with result 25 reloads. The total is recounted on a
        // worker thread and the selected tab's list is fetched again from page 1.
        if (requestCode == READ_PLAN_REQUEST_CODE && resultCode == 25) {
            mPage = 1;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getAllPlansNum();
                }
            }).start();
           getReadPlans(mFlag);
        }
    }

    /**
     * Shared by both popups to undo the 0.3 dimming whenever one closes, whether by a button, an
     * outside touch or back.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);//0.0-1.0
        }
    }
}
