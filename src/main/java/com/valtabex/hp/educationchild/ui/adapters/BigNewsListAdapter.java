/*
 * Lists news and notice items as a creation date, a title and an image, and opens
 * NewsContentDetailActivity when a row is tapped. setData replaces the whole list and rebinds;
 * getItemCount stays 0 until then. Tapping a row copies its fields into intent extras, so the
 * detail screen starts with the item's text.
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
 * Describe:大新闻内容
 */

public class BigNewsListAdapter extends RecyclerView.Adapter<BigNewsListAdapter.BigViewHolder> {
    private Context mContext;
    /**
     * Replaced as a whole by setData and read on every bind and click.
     */
    private List<NewsAndNoticeBean.EmbeddedBean.NoticeConsultsBean> mData;
    private GlideUtil glideUtil;

    public BigNewsListAdapter(Context context) {
        this.mContext = context;
        glideUtil=new GlideUtil();
    }

    public void setData(List<NewsAndNoticeBean.EmbeddedBean.NoticeConsultsBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public BigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big_news, parent, false);
        return new BigViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BigViewHolder holder, final int position) {
        // createtime must be non-null. Values longer than ten characters are cut to their first
        // ten, for example 19 characters down to 10. Shorter values are shown as they are.
        if (mData.get(position).getCreatetime().length() > 10) {
            holder.createTime.setText(mData.get(position).getCreatetime().substring(0, 10));
        } else {
            holder.createTime.setText(mData.get(position).getCreatetime());
        }
        holder.bigNewsContent.setText(mData.get(position).getNoticeTitle());
        // Only a null pushPic falls back to the placeholder; any other value, including an empty
        // string, goes to the image helper.
        if (mData.get(position).getPushPic() == null) {
            holder.imgBigNews.setImageResource(R.mipmap.logo_placeholder);
        } else {
            glideUtil.attach(holder.imgBigNews).injectImageWithNull(mData.get(position).getPushPic());
        }


        // The click listener captures the bind-time position and reads the item from the current
        // list when tapped.
        holder.rlBigNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewsContentDetailActivity.class);
                intent.putExtra("newsId",mData.get(position).getId());
                intent.putExtra("mTitle",mData.get(position).getNoticeTitle());
                intent.putExtra("mSummary",mData.get(position).getSummary());
                intent.putExtra("mContentDetail",mData.get(position).getExplainContent());
                // The full createtime is passed here, not the ten-character form shown in the row.
                intent.putExtra("mCreateTime",mData.get(position).getCreatetime());
                intent.putExtra("mKeyWords",mData.get(position).getKeyword());
                intent.putExtra("mLink",mData.get(position).getLink());
                // Started with plain startActivity, so no result comes back to this screen.
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the four views of one news row, looked up once when the row is created.
     */
    public class BigViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlBigNews;
        ImageView imgBigNews;
        TextView bigNewsContent;
        TextView createTime;


        public BigViewHolder(View itemView) {
            super(itemView);
            rlBigNews = itemView.findViewById(R.id.rl_big_news);
            imgBigNews = itemView.findViewById(R.id.img_big_news);
            bigNewsContent = itemView.findViewById(R.id.big_news_content);
            createTime = itemView.findViewById(R.id.create_time);
        }
    }

}
