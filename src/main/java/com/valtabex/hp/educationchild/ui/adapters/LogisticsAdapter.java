/*
 * Shows a fixed timeline of eight rows whose look depends only on the row position, since the
 * adapter holds no data. The first row shows a sign icon, rows one and two show a state icon and
 * every later row shows a red dot. Every row except the last draws the vertical line that links it
 * to the next one. setData only triggers a refresh.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.ViewHolder> {

    private Context mContext;

    public LogisticsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Takes no data, so calling it just rebinds the same eight positions.
     */
    public void setData() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_logistics, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each branch sets all three indicators, because a recycled holder may still show the
        // indicator from the position it was bound to before.
        if (position == 0) {
            holder.itemSignIcon.setVisibility(View.VISIBLE);
            holder.LlStateIcon.setVisibility(View.GONE);
            holder.LlRedDot.setVisibility(View.GONE);
        } else if (position > 0 && position < 3) {
            holder.LlStateIcon.setVisibility(View.VISIBLE);
            holder.itemSignIcon.setVisibility(View.GONE);
            holder.LlRedDot.setVisibility(View.GONE);
        } else if (position >= 3) {
            holder.LlStateIcon.setVisibility(View.GONE);
            holder.itemSignIcon.setVisibility(View.GONE);
            holder.LlRedDot.setVisibility(View.VISIBLE);
        }

        // Position 7 is the last index of the eight rows from getItemCount, so the connecting line
        // stops there; this must follow any change to the count.
        if (position == 7) {
            holder.itemVerticalLine.setVisibility(View.GONE);
        } else {
            holder.itemVerticalLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data, so every instance shows exactly
        // eight rows.
        return 8;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemLogisticsDate;
        TextView itemLogisticsTime;
        LinearLayout itemLlIcon;
        LinearLayout LlRedDot;
        TextView itemRedDot;
        ImageView itemSignIcon;
        LinearLayout LlStateIcon;
        ImageView itemStateIcon;
        View itemVerticalLine;
        TextView itemStateText;
        TextView itemLogisticsLocation;

        public ViewHolder(View itemView) {
            super(itemView);

            itemLogisticsDate = (TextView) itemView.findViewById(R.id.item_logistics_date);
            itemLogisticsTime = (TextView) itemView.findViewById(R.id.item_logistics_time);
            itemLlIcon = (LinearLayout) itemView.findViewById(R.id.item_ll_icon);
            LlRedDot = (LinearLayout) itemView.findViewById(R.id.ll_red_dot);
            itemRedDot = (TextView) itemView.findViewById(R.id.item_red_dot);
            itemSignIcon = (ImageView) itemView.findViewById(R.id.item_sign_icon);
            LlStateIcon = (LinearLayout) itemView.findViewById(R.id.ll_state_icon);
            itemStateIcon = (ImageView) itemView.findViewById(R.id.item_state_icon);
            itemVerticalLine = itemView.findViewById(R.id.item_vertical_line);
            itemStateText = (TextView) itemView.findViewById(R.id.item_state_text);
            itemLogisticsLocation = (TextView) itemView.findViewById(R.id.item_logistics_location);
        }
    }

}
