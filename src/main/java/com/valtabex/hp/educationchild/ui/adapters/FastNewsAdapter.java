/*
 * Lists news-flash items with a title, summary, picture and view count. Tapping a row opens
 * NewsContentDetailActivity with that item's fields. setData replaces the list and triggers a full
 * redraw, and a null list gives zero rows. The detail screen receives the news text directly as
 * extras rather than just an id.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.NewsAndNoticeBean;
import com.valtabex.hp.educationchild.ui.activities.NewsContentDetailActivity;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import java.util.List;

/**
 * 快讯消息适配器
 */
public class FastNewsAdapter extends RecyclerView.Adapter<FastNewsAdapter.FastViewHolder> {

    private Context mContext;
    private List<NewsAndNoticeBean.EmbeddedBean.NoticeConsultsBean> mData;
    private GlideUtil glideUtil;

    /**
     * Stores the caller's list and redraws every row; binds and clicks read this field at the time
     * they run.
     */
    public void setData(List<NewsAndNoticeBean.EmbeddedBean.NoticeConsultsBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }


    public FastNewsAdapter(Context mContext) {
        this.mContext = mContext;
        glideUtil = new GlideUtil();
    }

    @NonNull
    @Override
    public FastViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fast_news, parent, false);

        return new FastViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FastViewHolder holder, final int position) {
        holder.itemFastTitle.setText(mData.get(position).getNoticeTitle());
        holder.itemFastContent.setText(mData.get(position).getSummary());
        // Only a null picture gets the placeholder. Any non-null value, including an empty string,
        // is passed to Glide.
        if(mData.get(position).getPushPic()==null){
            holder.itemFastPic.setImageResource(R.mipmap.logo_placeholder);
        }else {
            glideUtil.attach(holder.itemFastPic)
                    .injectImageWithNull(mData.get(position).getPushPic());
        }
        // Appending "" makes the count a String, so setText shows it as text. TextView's int
        // overload of setText would read a bare number as a string resource id.
        holder.itemFastLookNum.setText(mData.get(position).getLookCount()+"");
        // The listener keeps the position from this bind. The full redraw in setData rebinds rows,
        // so listeners stay matched to the current list.
        holder.rlFastNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsContentDetailActivity.class);
                // These seven extras copy the item's fields under fixed keys, and the detail
                // screen must read the same key names.
                intent.putExtra("newsId", mData.get(position).getId());
                intent.putExtra("mTitle", mData.get(position).getNoticeTitle());
                intent.putExtra("mSummary", mData.get(position).getSummary());
                intent.putExtra("mContentDetail", mData.get(position).getExplainContent());
                intent.putExtra("mCreateTime", mData.get(position).getCreatetime());
                intent.putExtra("mKeyWords", mData.get(position).getKeyword());
                intent.putExtra("mLink", mData.get(position).getLink());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the five row views, which are looked up once per inflated item.
     */
    public class FastViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlFastNews;
        ImageView itemFastPic;
        TextView itemFastTitle;
        TextView itemFastContent;
        TextView itemFastLookNum;

        public FastViewHolder(View itemView) {
            super(itemView);
            rlFastNews = itemView.findViewById(R.id.rl_fast_news);
            itemFastPic = itemView.findViewById(R.id.item_fast_pic);
            itemFastTitle = itemView.findViewById(R.id.item_fast_title);
            itemFastContent = itemView.findViewById(R.id.item_fast_content);
            itemFastLookNum = itemView.findViewById(R.id.item_fast_look_num);
        }
    }


}
