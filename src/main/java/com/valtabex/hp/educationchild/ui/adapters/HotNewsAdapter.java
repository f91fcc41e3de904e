/*
 * Shows up to three news or notice entries, each as a title and a picture. Tapping a row opens
 * NewsContentDetailActivity with that entry's fields passed as intent extras. setData swaps the
 * list and redraws. getItemCount caps the row count, so binds only ever see the first three
 * positions.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.NewsAndNoticeBean;
import com.valtabex.hp.educationchild.ui.activities.NewsContentDetailActivity;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import java.util.List;

public class HotNewsAdapter extends RecyclerView.Adapter<HotNewsAdapter.HotViewHolder>{

    private Context mContext;
    private GlideUtil glideUtil;
    /**
     * Null until setData is called. The list reference is kept as passed, and the click handler
     * reads from it at click time.
     */
    private List<NewsAndNoticeBean.EmbeddedBean.NoticeConsultsBean> mData;
    public HotNewsAdapter(Context context) {
        mContext = context;
        glideUtil = new GlideUtil();
    }

    public void setData(List<NewsAndNoticeBean.EmbeddedBean.NoticeConsultsBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_news, viewGroup, false);
        return new HotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, final int position) {
        holder.itemHotTitle.setText(mData.get(position).getNoticeTitle());
        // A missing picture path falls back to the bundled placeholder. Setting it explicitly also
        // clears any image left over from a recycled holder.
        if(mData.get(position).getPushPic() == null){
            holder.itemHotPic.setImageResource(R.mipmap.logo_placeholder);
        }else {
            glideUtil.attach(holder.itemHotPic).loadRectangleWithNull(mData.get(position).getPushPic(),mContext);
        }
        //点击跳转到详情页面
        holder.llHotClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the entry's id, title, summary, content, creation time,
                // keywords and link under fixed keys, which the detail activity has to read back
                // by the same names.
                Intent intent = new Intent(mContext, NewsContentDetailActivity.class);
                // The position is captured when the row is bound. Because setData calls
                // notifyDataSetChanged, rows are rebound and their handlers replaced whenever the
                // list changes.
                intent.putExtra("newsId",mData.get(position).getId());
                intent.putExtra("mTitle",mData.get(position).getNoticeTitle());
                intent.putExtra("mSummary",mData.get(position).getSummary());
                intent.putExtra("mContentDetail",mData.get(position).getExplainContent());
                intent.putExtra("mCreateTime",mData.get(position).getCreatetime());
                intent.putExtra("mKeyWords",mData.get(position).getKeyword());
                intent.putExtra("mLink",mData.get(position).getLink());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // 最多拿3条
        int size = 0;
        if (mData != null) {
            // For example, a list of 5 gives 3 rows, a list of 2 gives 2, and an empty list gives
            // none.
            size = mData.size()<=3 ? mData.size():3;
        }
        return size;
    }

    public class HotViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llHotClick;
        ImageView itemHotPic;
        TextView itemHotTitle;
        public HotViewHolder(View itemView) {
            super(itemView);
            llHotClick = itemView.findViewById(R.id.ll_hot_click);
            itemHotPic = itemView.findViewById(R.id.item_hot_pic);
            itemHotTitle = itemView.findViewById(R.id.item_hot_title);
        }
    }
}
