/*
 * Lists course chapter titles and marks one as playing. The row at mPlayingPosition gets a red
 * title and the active play icon, and every other row gets the default colour and the inactive
 * icon. The caller supplies the starting position in the constructor and moves the mark with
 * setCheckPosition.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.CourseSectionList;

import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.ViewHolder> {
    private Context mContext;
    private List<CourseSectionList.EmbeddedBean.MallCourseChapterViewListBean.ListBean> mData;

    /**
     * Index of the highlighted row. A value outside 0 to size-1, such as -1, highlights no row.
     */
    private int mPlayingPosition;

    public SectionAdapter(Context context, int playingPosition) {
        mContext = context;
        mPlayingPosition = playingPosition;
    }

    public void setData(List<CourseSectionList.EmbeddedBean.MallCourseChapterViewListBean.ListBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Rebinds the whole list rather than only the old and new rows, so both the previous mark and
     * the new one are redrawn.
     */
    public void setCheckPosition(int position) {
        this.mPlayingPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_section,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,int position) {
        holder.itemSmallTitle.setText(mData.get(position).getChapter());
        // Both branches set the icon and the colour, so a recycled holder never keeps a highlight
        // from another position.
        if(mPlayingPosition == position){
            holder.imgSectionPlay.setImageResource(R.mipmap.try_listen_course_icon);
            holder.itemSmallTitle.setTextColor(mContext.getResources().getColor(R.color.red));
        }else{
            holder.imgSectionPlay.setImageResource(R.mipmap.try_listen_course_icon_false);
            holder.itemSmallTitle.setTextColor(mContext.getResources().getColor(R.color.textColor));
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, shows no rows.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imgSectionPlay;
        TextView itemSmallTitle;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgSectionPlay = itemView.findViewById(R.id.img_section_play);
            itemSmallTitle = itemView.findViewById(R.id.item_small_title);
        }
    }
}
