/*
 * Lets the user reorder the books of one group by long-press dragging and then return the data to
 * the caller. init reads the title, a serialized ThreadAdjustBeanOne and a group index from the
 * intent, then shows that group's thread list in a vertical RecyclerView. It also schedules a
 * one-time usage hint. Long-pressing a row starts a drag through the ItemTouchHelper, whose onMove
 * shifts elements of the shared list to match. Done puts mData, the object the list came from,
 * into the result with code 31 and closes; the hint popup dims the window while open and restores
 * full opacity on dismiss.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.Service;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.ThreadAdjustBeanOne;
import com.valtabex.hp.educationchild.ui.adapters.SingleThreadAdapter;
import com.valtabex.hp.educationchild.ui.widget.OnRecyclerItemClickListener;
import com.valtabex.hp.educationchild.ui.widget.SwipeRecyclerViewSecond;

import java.util.Collections;
import java.util.List;

public class SingleThreadAdjustActivity extends BaseActivity {

    @BindView(R.id.single_thread_title)
    TextView singleThreadTitle;
    @BindView(R.id.single_thread_recycle)
    SwipeRecyclerViewSecond singleThreadRecycle;
    private SingleThreadAdapter threadAdapter;
    private String title;
    /**
     * Thread list of the chosen group; the adapter shows it and onMove reorders it in place.
     */
    private List<ThreadAdjustBeanOne.DataBean.ThreadBean> list;
    private ItemTouchHelper mItemTouchHelper;
    private ThreadAdjustBeanOne mData;
    /**
     * Index of the group inside mData; it defaults to 0 when the extra is absent.
     */
    private int position;
    private PopupWindow promptWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_single_thread_adjust;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("WhichThread");
        mData = (ThreadAdjustBeanOne) getIntent().getSerializableExtra("ListThread");
        position = getIntent().getIntExtra("position", 0);
        // Requires mData's data list to have an entry at position; otherwise get throws.
        list = mData.getData().get(position).getThread();
        singleThreadTitle.setText(title);
        //创建布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        singleThreadRecycle.setLayoutManager(manager);
        threadAdapter = new SingleThreadAdapter(this);
        singleThreadRecycle.setAdapter(threadAdapter);
        threadAdapter.setData(list);
        // The hint is posted 200 ms later through the handler rather than shown here, so init
        // finishes and the layout is in place before showAtLocation anchors to it.
        popwindowHandler.sendEmptyMessageDelayed(0, 200);
        // This listener uses mItemTouchHelper, which is assigned below; that works because long
        // presses only arrive after init has finished.
        singleThreadRecycle.addOnItemTouchListener(new OnRecyclerItemClickListener(singleThreadRecycle) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The drag is started by hand here because isLongPressDragEnabled returns false.
                mItemTouchHelper.startDrag(vh);
                //获取系统震动服务
                Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                vib.vibrate(70);//震动70毫秒
                if (vh.getLayoutPosition() == 0 || vh.getLayoutPosition() == 1) {
                    return;
                }
            }
        });
        //创建ItemTouchHelper并指定其回调
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            /**
             * 网格布局可向四个方向拖动，列表只可上下拖动，不支持滑动
             */
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The manager set in init is a LinearLayoutManager, so the else branch is the one
                // taken here.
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
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Moves the dragged item one slot at a time so the others shift by one: moving
                // from 1 to 3 swaps (1,2) then (2,3), leaving the item at 3 and the former items 2
                // and 3 at 1 and 2.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(list, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(list, i, i - 1);
                    }
                }
                // The list is already reordered when the adapter is notified, so the rebound rows
                // match the new order.
                threadAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            //关闭默认长按拖动，由长按监听手动开始拖动
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            /**
             * 每次状态变更都会自动调用
             */
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            /**
             * 每次拖拽结束后自动调用
             */
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }
        });
        mItemTouchHelper.attachToRecyclerView(singleThreadRecycle);
    }

    @OnClick({R.id.back, R.id.single_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.single_done:
                // list is logged, and mData is sent back under "mData" with result code 31 for the
                // caller to read.
                Log.i("Bean", list.toString());
                Intent intent = new Intent();
                intent.putExtra("mData", mData);
                setResult(31, intent);
                finish();
                break;
        }
    }

    /**
     * Handles messages on the thread that constructed the activity; message 0 triggers the hint.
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

    /**
     * 提示用户操作
     */
    private void promptUserAction() {
        // The flag defaults to false, so the hint shows until the user taps the button; dismissing
        // by touching outside does not save the flag, so the hint returns next time.
        boolean is_first_open = MyApplication.getSharedreferences().getBoolean("FirstSingleThread", false);
        if (!is_first_open) {
            {
                promptWindow = new PopupWindow(this);
                View convertView = LayoutInflater.from(this).inflate(R.layout.prompt_layout_pop, null);
                TextView knowBtn = (TextView) convertView.findViewById(R.id.know_btn);
                TextView title = (TextView) convertView.findViewById(R.id.prompt_title);
                title.setText("长按拖动书籍可以调整位置\n调整完书籍位置记得保存哦");
                knowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // commit writes the flag synchronously before the popup closes.
                        MyApplication.getSharedreferences().edit().putBoolean("FirstSingleThread", true).commit();
                        promptWindow.dismiss();
                    }
                });
                promptWindow.setContentView(convertView);
                //给弹窗设置宽高
                promptWindow.setWidth(MyApplication.screenWidth);
                // Full screen width and match-parent height, with no background drawable.
                promptWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                promptWindow.setBackgroundDrawable(null);
                promptWindow.setTouchable(true);
                promptWindow.setOutsideTouchable(true);
                promptWindow.setAnimationStyle(R.style.style_down_to_up_animation);

                // The window is dimmed to 30% opacity while the popup is up; poponDismissListener
                // restores it.
                backgroundAlpha(0.3f);  //设置屏幕透明度
                promptWindow.setFocusable(true);
                promptWindow.showAtLocation((View) findViewById(R.id.thread_single), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                promptWindow.setOnDismissListener(new poponDismissListener());

            }
        }
    }

    //设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, in the range 0 to 1, by reapplying its
        // layout params.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //添加弹出窗口关闭事件，主要是实现关闭时改变背景的透明度
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity on every dismissal, whether by the button or by an outside
            // touch.
            backgroundAlpha(1f);
        }
    }
}
