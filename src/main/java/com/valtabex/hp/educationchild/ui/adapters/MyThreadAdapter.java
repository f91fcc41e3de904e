/*
 * Shows a list of threads, each row holding its own nested list of books, and lets the user move a
 * book from one thread to another. setData supplies the model and refreshes the list, and each
 * outer bind builds a fresh SecondThreadAdapter for that thread's books. Tapping a book opens a
 * bottom popup, filled by ThreadListAdapter, that lists the other threads. Choosing one moves the
 * book inside the shared mData and redraws the whole outer list. Tapping a thread row instead
 * opens SingleThreadAdjustActivity for a result, passing the whole model and the row index.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.ThreadAdjustBeanOne;
import com.valtabex.hp.educationchild.model.ThreadBean;
import com.valtabex.hp.educationchild.ui.activities.SingleThreadAdjustActivity;
import com.valtabex.hp.educationchild.ui.widget.SwipeRecyclerView;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyThreadAdapter extends RecyclerView.Adapter<MyThreadAdapter.ViewHolder> {
    private Activity mContext;
    private SwipeRecyclerView mThreadRecycle;
    /**
     * Shared model read by the outer and inner adapters and changed in place by the popup's move;
     * null until setData is called.
     */
    private ThreadAdjustBeanOne mData;
    /**
     * Replaced by each onCreateViewHolder call and attached in onBindViewHolder to a nested list
     * that has no layout manager yet.
     */
    private LinearLayoutManager manager;
    private SecondThreadAdapter secondThreadAdapter;
    private List<ThreadBean> list;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Used by the inner adapter to load each book's icon.
     */
    private GlideUtil glideUtil;

    public MyThreadAdapter(Activity mContext, SwipeRecyclerView mThreadRecycle) {
        this.mContext = mContext;
        this.mThreadRecycle = mThreadRecycle;
        glideUtil = new GlideUtil();
    }

    /**
     * Replaces the model and redraws every row; until this is called getItemCount reports zero.
     */
    public void setData(ThreadAdjustBeanOne data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thread_adjust, parent, false);
        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The title joins the 1-based thread number and that thread's total weeks; position 0 with
        // 12 weeks gives "第1线程    总12周".
        holder.threadTitle.setText("第" + (position + 1) + "线程" + "    总" + mData.getData().get(position).getTotalWeeks() + "周");
        // Only sets a layout manager when the nested list has none, so a recycled holder keeps the
        // one it already has.
        if (holder.secondThreadRecycle.getLayoutManager() == null) {
            holder.secondThreadRecycle.setLayoutManager(manager);
        }
        // A new inner adapter is built on every bind and carries this thread's index, so its popup
        // knows which thread a book comes from; the field keeps only the latest one.
        secondThreadAdapter = new SecondThreadAdapter(mData.getData().get(position).getThread(), position);
        holder.secondThreadRecycle.setAdapter(secondThreadAdapter);
        holder.secondThreadRecycle.setTag(position);
        holder.llItemThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SingleThreadAdjustActivity.class);
                intent.putExtra("WhichThread", holder.threadTitle.getText().toString());
                intent.putExtra("ListThread", mData);
                intent.putExtra("position", position);
                // Request code 30 identifies this launch when the activity's result returns to
                // mContext.
                mContext.startActivityForResult(intent, 30);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per thread in the model.
        return mData == null ? 0 : mData.getData().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView threadTitle;
        public LinearLayout llItemThread;
        public RecyclerView secondThreadRecycle;

        public ViewHolder(View itemView) {
            super(itemView);
            threadTitle = itemView.findViewById(R.id.thread_item);
            llItemThread = itemView.findViewById(R.id.ll_item_thread);
            secondThreadRecycle = itemView.findViewById(R.id.second_thread);
        }
    }

    /**
     * Shows the books of one thread and handles moving a chosen book to another thread through a
     * popup.
     */
    public class SecondThreadAdapter extends RecyclerView.Adapter<SecondThreadAdapter.SecondViewHolder> {
        private List<ThreadAdjustBeanOne.DataBean.ThreadBean> secondData;
        /**
         * Index in mData of the thread whose books this adapter shows.
         */
        private int whichThreadPosition;
        /**
         * Popup currently shown for this adapter; the popup list's click handler dismisses it.
         */
        private PopupWindow threadWindow;

        public SecondThreadAdapter(List<ThreadAdjustBeanOne.DataBean.ThreadBean> listSecondThread, int position) {
            this.secondData = listSecondThread;
            this.whichThreadPosition = position;
        }

        @NonNull
        @Override
        public SecondViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View secondView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_second_thread, parent, false);
            return new SecondViewHolder(secondView);
        }

        @Override
        public void onBindViewHolder(@NonNull SecondViewHolder holder, final int position) {
            // Even rows get the first background, odd multiples of 3 the second, other odd rows
            // the third: rows 0 and 2 get one, rows 3 and 9 get two, rows 1, 5 and 7 get three.
            if (position % 2 == 0) {
                holder.llItemSecond.setBackgroundResource(R.mipmap.thread_course_back_one);
            } else {
                if (position % 3 == 0) {
                    holder.llItemSecond.setBackgroundResource(R.mipmap.thread_course_back_two);
                } else {
                    holder.llItemSecond.setBackgroundResource(R.mipmap.thread_course_back_three);
                }
            }
            holder.itemReadBookName.setText(secondData.get(position).getBookName());
            holder.itemReadBookType.setText(" (" + secondData.get(position).getBookType() + ")");
            holder.itemReadAllWeeks.setText("共" + secondData.get(position).getWeekSum() + "周");
            glideUtil.attach(holder.imgBookIcon).injectImageWithNull(secondData.get(position).getPicStopPath());
            holder.llItemSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the book's index and its owning thread's index so the popup can find
                    // the item to move.
                    selectAdjustWhichThread(position, whichThreadPosition);
                }
            });
        }

        private void selectAdjustWhichThread(final int position, final int threadPosition) {
            // Lists every thread except the source one; with three threads and source index 1 the
            // labels are "第1线程" and "第3线程".
            List<String> popData = new ArrayList<>();
            for (int j = 0; j < mData.getData().size(); j++) {
                if (threadPosition != j) {
                    popData.add("第" + (j + 1) + "线程");
                }
            }
            threadWindow = new PopupWindow(mContext);
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.thread_pop_layout, null);
            ListView threadList = convertView.findViewById(R.id.thread_list);
            // The list adapter receives the book index and source thread index so that a pick can
            // move the right item.
            threadList.setAdapter(new ThreadListAdapter(popData, position, threadPosition));
            threadWindow.setContentView(convertView);
            // Spans the full screen width stored on MyApplication, with height fitted to the list.
            threadWindow.setWidth(MyApplication.screenWidth);
            threadWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            threadWindow.setBackgroundDrawable(null);
            threadWindow.setTouchable(true);
            threadWindow.setOutsideTouchable(true);
            threadWindow.setAnimationStyle(R.style.style_down_to_up_animation);
            // Dims the whole activity window while the popup is open; the dismiss listener
            // restores it.
            backgroundAlpha(0.3f);
            threadWindow.setFocusable(true);
            // Anchored at the bottom-left of the activity's thread_main view.
            threadWindow.showAtLocation((View) mContext.findViewById(R.id.thread_main), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            threadWindow.setOnDismissListener(new poponDismissListener());
        }

        public void backgroundAlpha(float bgAlpha) {
            // Changes the alpha of the whole activity window, not just this list.
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            mContext.getWindow().setAttributes(lp);
        }

        class poponDismissListener implements PopupWindow.OnDismissListener {
            @Override
            public void onDismiss() {
                // Restores full opacity once the popup closes, however it was closed.
                backgroundAlpha(1f);
            }
        }

        @Override
        public int getItemCount() {
            // Zero when the thread has no book list.
            return secondData == null ? 0 : secondData.size();
        }

        public class SecondViewHolder extends RecyclerView.ViewHolder {
            CircleImageView imgBookIcon;
            public TextView itemReadBookName;
            public TextView itemReadBookType;
            public TextView itemReadAllWeeks;
            public LinearLayout llItemSecond;

            public SecondViewHolder(View itemView) {
                super(itemView);
                imgBookIcon = itemView.findViewById(R.id.img_book_icon);
                llItemSecond = itemView.findViewById(R.id.item_ll_second);
                itemReadBookName = itemView.findViewById(R.id.item_read_book_name);
                itemReadBookType = itemView.findViewById(R.id.item_read_book_type);
                itemReadAllWeeks = itemView.findViewById(R.id.item_read_all_weeks);
            }
        }

        private class ThreadListAdapter extends BaseAdapter {
            List<String> threadPopData;
            int dataPosition;
            int threadPosition;

            /**
             * dataPosition is the book's index in the source thread and threadPosition is the
             * source thread's index in mData.
             */
            public ThreadListAdapter(List<String> threadPopData, int dataPosition, int threadPosition) {
                this.threadPopData = threadPopData;
                this.dataPosition = dataPosition;
                this.threadPosition = threadPosition;
            }

            @Override
            public int getCount() {
                return threadPopData.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ListViewHolder holder;
                // Inflates and tags a new holder only when there is no recycled view; a reused
                // view's holder comes back from its tag.
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pop_relative, null);
                    holder = new ListViewHolder();
                    holder.threadText = (TextView) view.findViewById(R.id.relative_text);
                    view.setTag(holder);
                } else {
                    holder = (ListViewHolder) view.getTag();
                }
                holder.threadText.setText(threadPopData.get(i));
                // A final copy of the holder is needed so the anonymous click listener can read
                // this row's label.
                final ListViewHolder finalHolder = holder;
                holder.threadText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The digits between "第" and "线程" are the target's 1-based number.
                        // "第3线程" gives "3", so the target index is 2.
                        String label = finalHolder.threadText.getText().toString();
                        int adjustPosition = Integer.valueOf(label.substring(1, label.indexOf("线程")));
                        // Adds the book to the end of the target thread before removing it from
                        // the source, because removing first would shift the list and
                        // get(dataPosition) would return the next book. The labels skip the source
                        // thread, so the target's number has to come from the text rather than
                        // from the row index i.
                        mData.getData().get(adjustPosition - 1).getThread().add(mData.getData().get(threadPosition).getThread().get(dataPosition));
                        mData.getData().get(threadPosition).getThread().remove(dataPosition);
                        threadWindow.dismiss();
                        // Redraws the outer list, which rebuilds every inner adapter from the
                        // changed mData.
                        MyThreadAdapter.this.notifyDataSetChanged();
                    }
                });
                return view;
            }

            class ListViewHolder {
                TextView threadText;
            }
        }
    }
}
