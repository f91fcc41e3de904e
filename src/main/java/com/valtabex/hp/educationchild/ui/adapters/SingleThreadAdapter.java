/*
 * Binds a list of reading-course entries to cards. Each card shows the book name, the book type,
 * the total weeks and a round cover image loaded through GlideUtil. Each card's background is
 * picked from three images by its position.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.ThreadAdjustBeanOne;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SingleThreadAdapter extends RecyclerView.Adapter<SingleThreadAdapter.SingleViewHolder> {
    private Context mContext;

    /**
     * Set through setData, which does not notify the RecyclerView. The caller must call a notify
     * method itself, or set the data before the adapter is attached.
     */
    private List<ThreadAdjustBeanOne.DataBean.ThreadBean> secondData;

    private GlideUtil glideUtil;


    public SingleThreadAdapter(Context context) {
        mContext = context;
        glideUtil = new GlideUtil();
    }

    public void setData(List<ThreadAdjustBeanOne.DataBean.ThreadBean> secondData) {
        this.secondData = secondData;
    }

    @NonNull
    @Override
    public SingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_second_thread,
                parent, false);
        return new SingleThreadAdapter.SingleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SingleViewHolder holder, int position) {
        // Even positions take back_one, odd positions divisible by 3 take back_two, and the rest
        // take back_three. So positions 0 to 9 give one, three, one, two, one, three, one, three,
        // one, two.
        if (position % 2 == 0) {
            holder.llItemSecond.setBackgroundResource(R.mipmap.thread_course_back_one);
        } else if (position % 3 == 0) {
            holder.llItemSecond.setBackgroundResource(R.mipmap.thread_course_back_two);
        } else {
            holder.llItemSecond.setBackgroundResource(R.mipmap.thread_course_back_three);
        }

        holder.itemSecondName.setText(secondData.get(position).getBookName());
        // The type appears in parentheses after a leading space. The weeks appear as "共" + weekSum
        // + "周", so weekSum 12 gives "共12周".
        holder.itemReadBookType.setText(" ("+secondData.get(position).getBookType()+")");
        holder.itemReadAllWeeks.setText("共"+secondData.get(position).getWeekSum()+"周");
        // Loads the cover on every bind, so a recycled card's image is replaced by this entry's
        // image.
        glideUtil.attach(holder.imgBookIcon).injectImageWithNull(secondData.get(position).getPicStopPath());
    }

    @Override
    public int getItemCount() {
        return secondData == null ? 0 : secondData.size();
    }

    public class SingleViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llItemSecond;
        public TextView itemSecondName,itemReadBookType, itemReadAllWeeks;
        public CircleImageView imgBookIcon;

        public SingleViewHolder(@NonNull View itemView) {
            super(itemView);
            llItemSecond = itemView.findViewById(R.id.item_ll_second);
            itemSecondName = itemView.findViewById(R.id.item_read_book_name);
            itemReadBookType = itemView.findViewById(R.id.item_read_book_type);
            imgBookIcon = itemView.findViewById(R.id.img_book_icon);
            itemReadAllWeeks = itemView.findViewById(R.id.item_read_all_weeks);
        }
    }
}
