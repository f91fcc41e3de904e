/*
 * Binds diary entries to list rows with a title, content, an optional image, a video link and the
 * date split into year, month, day, weekday and time. The adapter has a selection mode, switched
 * by setCheckShowOrNot, that shows a checkbox on each row. Checked positions are kept in
 * mCheckStates, and isAllSelect can override them to check all rows or clear all. A row tap
 * toggles the checkbox and reports the position to OnItemClickListener when selection mode is on.
 * Otherwise the tap opens the diary detail screen for a result.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.LogListBean;
import com.valtabex.hp.educationchild.ui.activities.LogDetailActivity;
import com.valtabex.hp.educationchild.ui.activities.LookLogVideoActivity;
import com.valtabex.hp.educationchild.utils.DateGetWeekUtils;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LogListAdapter extends RecyclerView.Adapter<LogListAdapter.ViewHolder> {

    /**
     * Set by setData; getItemCount treats null as an empty list, so nothing is bound before the
     * first setData.
     */
    private List<LogListBean.EmbeddedBean.DiariesBean> mData;

    private Activity mContext;
    private GlideUtil glideUtil;
    /**
     * Positions whose checkbox is checked; only true entries are stored because unchecking deletes
     * the key, so get with default false covers rows never touched.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    //点击事件的接口
    private OnItemClickListener onItemClickListener;

    /**
     * Selection mode: shows the checkboxes and makes a row tap toggle the checkbox instead of
     * opening the detail screen.
     */
    private boolean isLogFlag;

    /**
     * "yes" checks every bound row and "no" unchecks and clears all. Any other value, such as the
     * initial "", restores each checkbox's checked state from mCheckStates.
     */
    private String isAllSelect = "";

    public LogListAdapter(Activity mContext) {
        this.mContext = mContext;
        glideUtil = new GlideUtil();
    }

    /**
     * Replaces the list and the select-all mode together, then rebinds every visible row, so the
     * new mode applies to all of them.
     */
    public void setData(List<LogListBean.EmbeddedBean.DiariesBean> mData, String isAllSelectOne) {
        this.mData = mData;
        isAllSelect = isAllSelectOne;
        notifyDataSetChanged();
    }

    /**
     * A full refresh is needed because visibility and click behaviour are both decided in
     * onBindViewHolder.
     */
    public void setCheckShowOrNot(boolean isLogFlag) {
        this.isLogFlag = isLogFlag;
        notifyDataSetChanged();
    }

    public void setIsAllSelect(String isAllSelect) {
        this.isAllSelect = isAllSelect;
        notifyDataSetChanged();
    }

    /**
     * Unlike setIsAllSelect this does not refresh, so the new mode only reaches rows as they are
     * next bound, for example while scrolling.
     */
    public void setIsAllSelectOne(String isAllSelectOne) {
        this.isAllSelect = isAllSelectOne;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_log, parent, false);
        ViewHolder holder = new ViewHolder(view);
        //初始化控制器
        TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
        holder.setController(controller);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (isLogFlag) {
            holder.cbLogSelect.setVisibility(View.VISIBLE);
        } else {
            holder.cbLogSelect.setVisibility(View.GONE);
        }

        // The tag is set before setChecked so that a listener left from an earlier binding of this
        // recycled holder, which reads the tag, records any change under this row's position.
        holder.cbLogSelect.setTag(position);
        if (isAllSelect.equals("yes")) {
            holder.cbLogSelect.setChecked(true);
        } else if (isAllSelect.equals("no")) {
            holder.cbLogSelect.setChecked(false);
            // In "no" mode the stored states are wiped on every bind, so no checked position
            // survives until the mode changes to another value.
            mCheckStates.clear();
        } else {
            holder.cbLogSelect.setChecked(mCheckStates.get(position, false));
        }

        holder.llLogClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In selection mode a listener must already be set through setOnItemClickListener,
                // because it is called directly after the toggle.
                if (isLogFlag) {
                    holder.cbLogSelect.setChecked(!holder.cbLogSelect.isChecked());
                    onItemClickListener.onItemClick(view, position);
                } else {
                    Intent intent = new Intent(mContext, LogDetailActivity.class);
                    intent.putExtra("diaryId", mData.get(position).getId());
                    // The detail screen is started for a result with request code 202, so the
                    // hosting activity gets the result in onActivityResult under that code.
                    mContext.startActivityForResult(intent, 202);
                }
            }
        });

        holder.cbLogSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The position comes from the tag rather than the captured position, so it matches
                // whatever row the holder shows when the state changes.
                int pos = (Integer) compoundButton.getTag();
                if (b) {
                    mCheckStates.put(pos, true);
                } else {
                    mCheckStates.delete(pos);
                }
            }
        });

        holder.itemLogTitle.setText(mData.get(position).getTitle());
        holder.itemLogContent.setText(mData.get(position).getContent());

        // Both null and empty image values hide the picture; any other value is passed to
        // GlideUtil as a string.
        if (mData.get(position).getImages() == null || "".equals(mData.get(position).getImages())) {
            holder.itemLogPic.setVisibility(View.GONE);
        } else {
            holder.itemLogPic.setVisibility(View.VISIBLE);
            glideUtil.attach(holder.itemLogPic).injectImageWithNull("" + mData.get(position).getImages());
        }

        // The video tap area is shown only when a video value is present, and its click passes
        // that value as videoUrl.
        if (mData.get(position).getVideos() == null || "".equals(mData.get(position).getVideos())) {
            holder.itemLogPlayer.setVisibility(View.GONE);
            holder.llVideoClick.setVisibility(View.GONE);
        } else {
            holder.llVideoClick.setVisibility(View.VISIBLE);
        }

        // Only time values longer than ten characters are split; shorter ones leave the date views
        // as they were from an earlier binding.
        if (String.valueOf(mData.get(position).getDiaryTime()).length() > 10) {
            String mDate = String.valueOf(mData.get(position).getDiaryTime()).substring(0, 10);

            // getMyDate strips zero padding, so a value shaped like yyyy-MM-dd HH:mm:ss with month
            // 03 and day 05 gives the parts year, 3 and 5, and the labels 3月 and 5日.
            String[] temp = getMyDate(mDate).split("-");
            if (temp.length == 3) {
                String week = DateGetWeekUtils.CalculateWeekDay(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]), Integer.valueOf(temp[2]));
                holder.itemLogYear.setText("" + temp[0]);
                holder.itemLogMonth.setText(temp[1] + "月");
                holder.itemLogDay.setText(temp[2] + "日");
                // The time text is the weekday followed by the last eight characters of the value,
                // which is the HH:mm:ss part in that format.
                holder.itemLogTime.setText(week + "  " + String.valueOf(mData.get(position).getDiaryTime()).substring(String.valueOf(mData.get(position).getDiaryTime()).length() - 8, String.valueOf(mData.get(position).getDiaryTime()).length()));
            }
        }

        holder.llVideoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LookLogVideoActivity.class);
                intent.putExtra("videoUrl", mData.get(position).getVideos() + "");
                intent.putExtra("title", mData.get(position).getTitle());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Parses a yyyy-MM-dd string and formats it again as yyyy-M-d, which drops leading zeros from
     * month and day so the caller can split on "-" into three parts.
     */
    public String getMyDate(String str) {
        Log.i("str", str);
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat s = new SimpleDateFormat("yyyy-M-d");
        String mData = "";
        if (s != null) {
            mData = s.format(date);
        }
        Log.i("mData", mData);
        return mData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can be attached before any data arrives.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemLogYear;
        TextView itemLogMonth;
        TextView itemLogDay;
        CheckBox cbLogSelect;
        LinearLayout llLogClick;
        ImageView itemLogPic;
        TextView itemLogTime;
        TextView itemLogTitle;
        TextView itemLogContent;
        public NiceVideoPlayer itemLogPlayer;
        LinearLayout llVideoClick;
        public TxVideoPlayerController mController;

        public ViewHolder(View itemView) {
            super(itemView);

            itemLogYear = (TextView) itemView.findViewById(R.id.item_log_year);
            itemLogMonth = (TextView) itemView.findViewById(R.id.item_log_month);
            itemLogDay = (TextView) itemView.findViewById(R.id.item_log_day);
            cbLogSelect = (CheckBox) itemView.findViewById(R.id.cb_log_select);
            llLogClick = (LinearLayout) itemView.findViewById(R.id.ll_log_click);
            itemLogPic = (ImageView) itemView.findViewById(R.id.item_log_pic);
            itemLogTime = (TextView) itemView.findViewById(R.id.item_log_time);
            itemLogTitle = (TextView) itemView.findViewById(R.id.item_log_title);
            itemLogContent = (TextView) itemView.findViewById(R.id.item_log_content);
            itemLogPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.item_log_player);
            llVideoClick = (LinearLayout) itemView.findViewById(R.id.ll_video_click);
        }

        /**
         * Links the controller to this row's player; it is called once from onCreateViewHolder,
         * and bindData relies on mController being set.
         */
        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            itemLogPlayer.setController(mController);
        }

        /**
         * Clears the controller title, loads a cover image into the controller's image view and
         * sets up the player with the given URL.
         */
        public void bindData(String videoUrl) {
            mController.setTitle("");
            Glide.with(itemView.getContext())
                    .load("http://www.images.example/zhanwei.png")
                    .placeholder(R.drawable.img_default)
                    .crossFade()
                    .into(mController.imageView());
            itemLogPlayer.setUp(videoUrl, null);
        }
    }

    /**
     * Gets the clicked row view and its position, but only for taps made while selection mode is
     * on.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
