/*
 * Lists at most two study-plan textbooks, each with a picture, a name and a type, and every row
 * opens the music list screen. setData must run first: it stores the full MediaPlayBean, the row
 * list and the plan details that the click handler copies into the Intent. When a row is tapped
 * with a network available, the handler restores the saved play id and its index into
 * ConstantInfo. It then checks each URI in MusicUtil.sMusicList against a fixed host prefix and
 * starts MusicListActivity only if every URI matches; otherwise, or when offline, it shows a
 * toast.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.MediaPlayBean;
import com.valtabex.hp.educationchild.ui.playaudio.activity.MusicListActivity;
import com.valtabex.hp.educationchild.ui.playaudio.util.MusicUtil;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.NetworkUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.util.List;

public class StudyPlanAdapter extends RecyclerView.Adapter<StudyPlanAdapter.ViewHolder> {

    /**
     * Reset to false at the start of each click's URI check.
     */
    private boolean isAudioGood = false; //为true时存在异常的音频链接

    private Activity mContext;
    private MediaPlayBean playBean;
    private List<MediaPlayBean.DataBean> mData;
    private int curWeek, totalWeeks;
    private GlideUtil glideUtil;
    private long planId;
    private String startDate, musicTitle;
    private SharedPreferences sharedPreferences;

    public StudyPlanAdapter(Activity mContext) {
        this.mContext = mContext;
        glideUtil = new GlideUtil();
    }

    /**
     * All plan fields are replaced in one call, so a later tap sends values that belong together.
     * The lists are stored by reference.
     */
    public void setData(MediaPlayBean dataBean, List<MediaPlayBean.DataBean> studyPlanData,
                        int curWeek, long planId, int totalWeeks, String startDate, String musicTitle) {
        playBean = dataBean;
        mData = studyPlanData;

        this.curWeek = curWeek;
        this.planId = planId;
        this.totalWeeks = totalWeeks;
        this.startDate = startDate;
        this.musicTitle = musicTitle;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_plan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The handler does not use position: every row launches the same screen with the same
        // extras.
        holder.rlSmallPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(mContext)) {

                    //还原当前正在播放的id和播放位置
                    sharedPreferences = MyApplication.getSharedreferences();
                    ConstantInfo.currentPlayId = sharedPreferences.getString("currentPlayId", "");
                    // The loop has no break, so with duplicate ids the last match's index wins.
                    // For example, if items 1 and 3 both match, the position becomes 3. If nothing
                    // matches, currentPlayPosition keeps its previous value.
                    for (int i = 0; i < playBean.getData().size(); i++) {
                        if (playBean.getData().get(i).getId().equals(ConstantInfo.currentPlayId)) {
                            ConstantInfo.currentPlayPosition = i; //通过id来找到本地原先保存好的播放位置哦~
                        }
                    }

                    Intent intent = new Intent(mContext, MusicListActivity.class);
                    intent.putExtra("curWeek", curWeek);
                    intent.putExtra("readId", planId);
                    intent.putExtra("totalWeek", totalWeeks); //总周数
                    intent.putExtra("planStartDate", startDate); //计划的开始日期
                    intent.putExtra("musicTitle", musicTitle);

                    // The whole playback list and the full MediaPlayBean are passed along, not
                    // just the tapped row.
                    intent.putExtra("musicList", MusicUtil.sMusicList);
                    intent.putExtra("mData", playBean);
                    //用于校验URl链接
                    isAudioGood = false;
                    // A single URI without the prefix sets the flag. An empty list leaves the flag
                    // false, so the activity starts.
                    for (int i = 0; i < MusicUtil.sMusicList.size(); i++) {
                        Log.i("URi", MusicUtil.sMusicList.get(i).getUri());
                        if (!MusicUtil.sMusicList.get(i).getUri().contains("https://media.example")) {
                            isAudioGood = true;
                        }
                    }

                    if (isAudioGood) {
                    //若URL链接格式不正确,则不传递数据
                    ToastUtil.showToast("正在准备播放内容，请稍微等一下喔！");
                    } else  {
                        mContext.startActivity(intent);
                    }

                } else {
                    ToastUtil.showToast("网络未连接，请检查您的网络设置！");
                }
            }
        });

        glideUtil.attach(holder.imgTextbookIcon).injectImageWithNull(mData.get(position).getPicPath());
        holder.textbookName.setText(mData.get(position).getBookName());
        // A null type shows empty text, so a recycled row does not keep the previous row's
        // description.
        if (mData.get(position).getBookType() != null) {
            holder.textbookDesc.setText(mData.get(position).getBookType());
        } else {
            holder.textbookDesc.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // 最多显示两项
        return mData == null ? 0 : mData.size() <= 2 ? mData.size() : 2;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlSmallPlan;
        private ImageView imgTextbookIcon;
        private TextView textbookName, textbookDesc; //教材名称和内容描述

        public ViewHolder(View itemView) {
            super(itemView);
            rlSmallPlan = itemView.findViewById(R.id.rl_small_plan);
            imgTextbookIcon = itemView.findViewById(R.id.img_textbook_icon);
            textbookName = itemView.findViewById(R.id.textbook_name);
            textbookDesc = itemView.findViewById(R.id.textbook_desc);
        }
    }
}
