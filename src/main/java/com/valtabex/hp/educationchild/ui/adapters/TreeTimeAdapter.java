/*
 * Shows a vertical list of date strings, one per row, with the row at checkedPosition in black and
 * every other row in light gray. The caller sets the list with setData and moves the highlight
 * with setCheckedPosition, which redraws all rows. Taps reach OnRecyclerViewItemClickListener with
 * the holder's current adapter position.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;

import java.util.List;

public class TreeTimeAdapter extends RecyclerView.Adapter<TreeTimeAdapter.ViewHolder> {

    /**
     * Defaults to 0, so the first row is highlighted until setCheckedPosition is called.
     */
    private int checkedPosition;
    private Context mContext;
    private List<String> mData;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public TreeTimeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<String> dataBeans) {
        mData = dataBeans;
        notifyDataSetChanged();
    }

    //供外部调用，传入选中的position以高亮对应项
    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tree_time, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (position == 0) {
            holder.itemTreeYear.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.itemMonthDay.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // Only the month-day view gets text here; the year view only has its color set.
        holder.itemMonthDay.setText(mData.get(position));
        // Both views are recolored on every bind, so a recycled holder does not keep the previous
        // row's highlight.
        if (checkedPosition == position) {
            holder.itemTreeYear.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.itemMonthDay.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            holder.itemTreeYear.setTextColor(mContext.getResources().getColor(R.color.gray_light));
            holder.itemMonthDay.setTextColor(mContext.getResources().getColor(R.color.gray_light));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemTreeYear, itemMonthDay;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTreeYear = itemView.findViewById(R.id.item_tree_year);
            itemMonthDay = itemView.findViewById(R.id.item_month_day);
            // getAdapterPosition is read at click time, so it reflects the item's current place
            // after inserts or moves, and it is -1 (RecyclerView.NO_POSITION) while the item is
            // being removed. A listener must be set before the first tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
