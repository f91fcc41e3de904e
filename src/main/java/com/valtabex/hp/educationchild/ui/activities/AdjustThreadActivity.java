/*
 * Lets the user reorder the groups of books in one reading plan and save the new order. A GET of
 * all plan books is rebuilt into plain maps, converted by Gson into a ThreadAdjustBeanOne, given
 * full picture URLs and handed to MyThreadAdapter. That single threadAdjustBean is the shared
 * state: drags swap its top-level entries, a returned single-group result can replace it, and
 * saving sends its book ids back with a PATCH. A two-step guide made of popups appears shortly
 * after start unless the "FirstThread" preference is already true.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.ThreadAdjustBeanOne;
import com.valtabex.hp.educationchild.ui.adapters.MyThreadAdapter;
import com.valtabex.hp.educationchild.ui.widget.CustomDialogTwo;
import com.valtabex.hp.educationchild.ui.widget.OnRecyclerItemClickListener;
import com.valtabex.hp.educationchild.ui.widget.SwipeRecyclerView;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhl.userguideview.UserGuideView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdjustThreadActivity extends BaseActivity {

    @BindView(R.id.guideView)
    UserGuideView guideView;
    @BindView(R.id.ll_dot)
    LinearLayout llDot;
    @BindView(R.id.thread_recycle)
    SwipeRecyclerView threadRecycle;

    private List<String> datas = new ArrayList<String>();
    /**
     * Plan id from the "readId" extra, 0 when absent; sent as a query parameter when loading and
     * appended to the PATCH URL when saving.
     */
    private long planId;
    private ItemTouchHelper mItemTouchHelper;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Null until the first successful load; the save path checks for this before reading it.
     */
    private ThreadAdjustBeanOne threadAdjustBean;
    private MyThreadAdapter threadAdapter;
    /**
     * Request code matched in onActivityResult, where result code 31 carries a replacement bean.
     */
    public static final int SINGLE_THREAD_DATA=30;
    private PopupWindow promptWindow;
    private PopupWindow promptNextWindow;
    public CustomDialogTwo dialogTwo;
    @Override
    protected int getLayoutId() {
        // On API 21 and later the content is laid out behind a transparent status bar; this runs
        // as a side effect before the layout id is returned.
        if (Build.VERSION.SDK_INT >= 21) {
            //将布局显示到状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.activity_adjust_thread;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        dialogTwo = new CustomDialogTwo(this,R.style.CustomDialog);

        if (getIntent() != null) {
            planId = getIntent().getLongExtra("readId", 0);
        }
        // Message 0 triggers promptUserAction 200 ms later instead of during init.
        popwindowHandler.sendEmptyMessageDelayed(0,200);

        // The adapter has to exist before the load completes, because the load ends by calling
        // threadAdapter.setData.
        initRecycle();
        //获取线程数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAllThreadData();
            }
        }).start();
    }

    //TODO 获取线程数据
    private void getAllThreadData() {
        Map map=new HashMap();
        map.put("planId",planId);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getThreadAllBooks+ConstantInfo.userId+"/plan-books-all?", map
                , new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // The response is copied field by field into plain maps shaped like
                // ThreadAdjustBeanOne: code, message, and data as a list of groups.
                Map map=new HashMap();
                if(code==HttpURLConnection.HTTP_OK){
                    try {
                        map.put("code",content.getString("code"));
                        JSONArray mData = content.getJSONArray("data");
                        List<Map> list=new ArrayList<>();

                        // Each element of "data" is an object keyed by group label; the label is
                        // stored as "totalWeeks" and its array of books as "thread". If an object
                        // held several keys, each later key would overwrite both entries, leaving
                        // only the last.
                        for(int i=0;i<mData.length();i++){
                            Map map2=new HashMap();
                            JSONObject jsonObject = mData.getJSONObject(i);
                            Iterator<String> objs=jsonObject.keys();
                            while(objs.hasNext()){
                                String key = objs.next();
                                map2.put("totalWeeks",key);
                                JSONArray ja= jsonObject.getJSONArray(key);
                                List<Map> list1=new ArrayList<>();
                                // Every book field is read with a required getter, so one missing
                                // or mistyped field throws JSONException and the whole load ends
                                // in the failure toast. bookAmount is read as a double; inventory,
                                // level and weekSum as ints.
                                for(int j=0;j<ja.length();j++){
                                    Map map3=new HashMap();
                                    JSONObject js = ja.getJSONObject(j);
                                    map3.put("audioPath",js.getString("audioPath"));
                                    map3.put("bookAmount",js.getDouble("bookAmount"));
                                    map3.put("bookName",js.getString("bookName"));
                                    map3.put("bookNo",js.getString("bookNo"));
                                    map3.put("bookType",js.getString("bookType"));
                                    map3.put("comment",js.getString("comment"));
                                    map3.put("courseBookId",js.getString("courseBookId"));
                                    map3.put("courseBookIdStr",js.getString("courseBookIdStr"));
                                    map3.put("createtime",js.getString("createtime"));
                                    map3.put("id",js.getString("id"));
                                    map3.put("idStr",js.getString("idStr"));
                                    map3.put("inventory",js.getInt("inventory"));
                                    map3.put("isPublish",js.getString("isPublish"));
                                    map3.put("level",js.getInt("level"));
                                    map3.put("picPath",js.getString("picPath"));
                                    map3.put("picPlayPath",js.getString("picPlayPath"));
                                    map3.put("picStopPath",js.getString("picStopPath"));
                                    map3.put("updatetime",js.getString("updatetime"));
                                    map3.put("weekSum",js.getInt("weekSum"));
                                    list1.add(map3);
                                }
                                map2.put("thread",list1);
                            }
                            list.add(map2);
                        }
                        map.put("data",list);
                        map.put("message",content.getString("message"));

                        // Serialising the map and reading it back lets Gson turn the untyped maps
                        // into the typed bean.
                        Gson gson = new Gson();
                        String jsonImgList = gson.toJson(map);
                        Log.i("json",jsonImgList);
                        threadAdjustBean = gson.fromJson(jsonImgList, ThreadAdjustBeanOne.class);
                        // Only with non-null data are the picture paths completed and the adapter
                        // filled.
                        if(threadAdjustBean.getData()!=null){
                            getPictureUrlFromAli();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("获取线程数据失败，请重试！");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A network failure only shows a toast; threadAdjustBean keeps its previous value,
                // null on the first load.
                ToastUtil.showToast("获取线程数据失败，请重试！");
            }
        });
    }

    //TODO 获取阿里云服务器上的图片
    private void getPictureUrlFromAli() {
        // Only picStopPath is rewritten: a non-empty path such as "p.png" becomes
        // BaseUrl.followUrl + "p.png", while null or empty paths stay as they are. Each pass
        // prefixes again, so this runs once per freshly parsed bean.
        OssClientUtils.downPicFromOss();
        for(int i=0;i<threadAdjustBean.getData().size();i++){
            for(int j=0;j<threadAdjustBean.getData().get(i).getThread().size();j++){
                if(threadAdjustBean.getData().get(i).getThread().get(j).getPicStopPath()==null || threadAdjustBean.getData().get(i).getThread().get(j).getPicStopPath().equals("")){

                }else{
                    try {
                        String picStopUrl = BaseUrl.followUrl+threadAdjustBean.getData().get(i).getThread().get(j).getPicStopPath();
                        threadAdjustBean.getData().get(i).getThread().get(j).setPicStopPath(picStopUrl);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        // The adapter receives the same bean instance that drags and saving later read and change.
        threadAdapter.setData(threadAdjustBean);
    }

    /**
     * Sets up the list and drag-to-reorder: a long press starts a drag by hand, because automatic
     * long-press drag is turned off below, and each move is applied to threadAdjustBean at once.
     */
    private void initRecycle() {
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        threadRecycle.setLayoutManager(manager);
        threadAdapter = new MyThreadAdapter(this,threadRecycle);
        threadRecycle.setAdapter(threadAdapter);

        threadRecycle.addOnItemTouchListener(new OnRecyclerItemClickListener(threadRecycle) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            // mItemTouchHelper is assigned further down this method, but touches only arrive after
            // setup, so it is non-null by the time this runs; the 70 ms vibration marks the drag
            // start.
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // 触发长按事件
                mItemTouchHelper.startDrag(vh);
                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(70);  //设置震动一次70ms
            }
        });

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            // Four drag directions in a grid, only up and down in this vertical list; swipe flags
            // of 0 turn swiping off, so onSwiped does nothing useful.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //拖拽的方向，上下左右 ，或者全部都支持
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //拖动事件
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Moves the dragged group one step at a time with adjacent swaps, using adapter
                // positions directly as indexes into getData(). Example: from 0 to 2 swaps (0,1)
                // then (1,2), so the former item 0 ends at index 2 and the old items 1 and 2 each
                // move up one.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(threadAdjustBean.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(threadAdjustBean.getData(), i, i - 1);
                    }
                }
                // Only the moved rows are animated here; the full rebind happens in clearView once
                // the drag ends.
                threadAdapter.notifyItemMoved(fromPosition, toPosition);
                Log.i("MOVE",threadAdjustBean.getData().toString());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                //滑动事件
            }

            // Returning false leaves drags to the explicit startDrag call in onItemLongClick.
            @Override
            public boolean isLongPressDragEnabled() {
                //是否开启长按事件
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                //Called when the ViewHolder swiped or dragged by ItemTouchHelper is changed.
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //Called by the ItemTouchHelper when the user interaction with an element is over and it also completed its animation.
                super.clearView(recyclerView, viewHolder);
                // Rebinds the whole list from the reordered bean once the drop animation has
                // finished.
                threadAdapter.setData(threadAdjustBean);
            }

        });
        mItemTouchHelper.attachToRecyclerView(threadRecycle);
    }

    /**
     * Only message 0 is handled; init posts it once.
     */
    private Handler popwindowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    promptUserAction();
                    break;
            }
        }
    };

    private void promptUserAction() {
        // The guide shows while "FirstThread" is false, the default on first run; it becomes true
        // only when the first popup's button is tapped, so closing it by an outside touch lets it
        // show again next time.
        boolean isFirstOpen = MyApplication.getSharedreferences().getBoolean("FirstThread", false);
        if (!isFirstOpen) {
            promptWindow = new PopupWindow(this);
            View convertView = LayoutInflater.from(this).inflate(R.layout.prompt_layout_pop, null);
            TextView knowBtn = (TextView) convertView.findViewById(R.id.know_btn);

            knowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyApplication.getSharedreferences().edit().putBoolean("FirstThread", true).commit();
                    // The second popup opens before the first is dismissed; that dismissal fires
                    // poponDismissListener, which resets the window alpha, so the second step is
                    // shown undimmed.
                    nextStepAdjustThread();
                    promptWindow.dismiss();
                }
            });
            promptWindow.setContentView(convertView);
            promptWindow.setWidth(MyApplication.screenWidth);
            promptWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            promptWindow.setBackgroundDrawable(null);
            promptWindow.setTouchable(true);
            promptWindow.setOutsideTouchable(true);
            promptWindow.setAnimationStyle(R.style.style_down_to_up_animation);
            // Dims the whole activity window to 30 % while the guide is up; the dismiss listener
            // set below restores full opacity.
            backgroundAlpha(0.3f);
            promptWindow.setFocusable(true);
            promptWindow.showAtLocation((View) findViewById(R.id.thread_main), Gravity.BOTTOM | Gravity.LEFT, 0, 0);

            promptWindow.setOnDismissListener(new AdjustThreadActivity.poponDismissListener());
        }
    }

    private void nextStepAdjustThread() {
        // Second guide step; it sets no dismiss listener and changes no window alpha, and each
        // call builds a new PopupWindow.
        promptNextWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_adjust_thread, null);
        TextView knowBtn = (TextView) convertView.findViewById(R.id.know_btn);

        knowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptNextWindow.dismiss();
            }
        });
        promptNextWindow.setContentView(convertView);
        promptNextWindow.setWidth(MyApplication.screenWidth);
        promptNextWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        promptNextWindow.setBackgroundDrawable(null);
        promptNextWindow.setTouchable(true);
        promptNextWindow.setOutsideTouchable(true);
        promptNextWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        promptNextWindow.setFocusable(true);
        promptNextWindow.showAtLocation((View) findViewById(R.id.thread_main), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }

    /**
     * Changes the alpha of the activity's own window, so everything behind a popup fades; 1.0 is
     * fully opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @OnClick({R.id.back, R.id.save_thread})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save_thread:
                saveAdjustThreadData();
                break;
        }
    }

    //TODO 保存线程调整以后的数据
    private void saveAdjustThreadData() {
        // Saving is refused until a load has produced data.
        if(threadAdjustBean==null || threadAdjustBean.getData()==null){
            ToastUtil.showToast("数据尚未加载，请稍后再试！");
            return;
        }
        dialogTwo.show();
        // Builds one list of book ids per group in the current display order, e.g. two groups
        // holding books a, b and c give [[a, b], [c]].
        List<List<String>> threadList=new ArrayList<>();
        for(int i=0;i<threadAdjustBean.getData().size();i++){
            List<String> threadBookIdData=new ArrayList<>();
            for(int j=0;j<threadAdjustBean.getData().get(i).getThread().size();j++){
                threadBookIdData.add(threadAdjustBean.getData().get(i).getThread().get(j).getId());
            }
            threadList.add(threadBookIdData);
        }
        Log.i("PATCH",threadList.toString());

        // Any group left without books cancels the save before a request is sent.
        for(int k=0;k<threadList.size();k++){
            if(threadList.get(k).size()==0){
                dialogTwo.dismiss();
                ToastUtil.showToast("线程下面必须得有书籍，请重新调整！");
                return;
            }
        }

        // The plan id forms the end of the PATCH path and the nested id lists are sent as the
        // body.
        OkHttp3Utils.getmInstance(this).doBodyListPatch(BaseUrl.adjustThreadDatas+planId, threadList, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                dialogTwo.dismiss();
                // Success is 204 No Content: the cached week and read-time progress are reset to 0
                // in the preferences and in ConstantInfo, and result 104 tells the caller the plan
                // changed.
                if(code==HttpURLConnection.HTTP_NO_CONTENT){
                    SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                    editor.putInt("cacheWeek",0);
                    ConstantInfo.currentReadTime=0;
                    editor.putLong("currentTimes",0);
                    editor.commit();
                    ToastUtil.showToast("跟读计划调整成功！");
                    setResult(104);
                    finish();
                }else if(code==HttpURLConnection.HTTP_INTERNAL_ERROR){
                    try {
                        String msg = content.getString("message");
                        ToastUtil.showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtil.showToast("跟读计划调整失败，请重试！");
                }
            }

            // Failure only closes the progress dialog, with no toast.
            @Override
            public void onFailure(int code, String msg) {
                dialogTwo.dismiss();
            }
        });
    }

    /**
     * 接受调整后重新返回的单个线程的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 30 with result 31 is accepted; the returned "mData" replaces the whole
        // bean, so the adapter then shows the returned copy instead of any unsaved order made
        // here.
        if (requestCode == SINGLE_THREAD_DATA && resultCode == 31) {
            threadAdjustBean = (ThreadAdjustBeanOne) data.getSerializableExtra("mData");
            threadAdapter.setData(threadAdjustBean);
        }
    }
}
