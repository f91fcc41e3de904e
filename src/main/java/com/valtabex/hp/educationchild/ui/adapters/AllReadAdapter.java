/*
 * Lists reading records as a fixed three rows, each with a header and a nested MYListView holding
 * three more entries. Tapping a header shows or hides the nested list and swaps the arrow icon
 * between down and up. The open state is kept only in the nested list's visibility. Header views
 * are bound by ButterKnife through the holder's @BindView fields, while the nested list caches its
 * row views in each view's tag.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ui.widget.MYListView;

public class AllReadAdapter extends RecyclerView.Adapter<AllReadAdapter.AllReadViewHolder> {

    private Context mContext;
    private SecondListAdapter secondListAdapter;

    public AllReadAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public AllReadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_all_read, parent, false);
        return new AllReadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AllReadViewHolder holder, int position) {

        // A new SecondListAdapter is created on every bind, and the field keeps only the most
        // recent one.
        secondListAdapter = new SecondListAdapter();
        holder.secondListRead.setAdapter(secondListAdapter);

        // 点击展开或收起二级列表
        holder.rlClickRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current visibility decides the next state, so each tap flips it: visible
                // becomes gone with the down arrow, and anything else becomes visible with the up
                // arrow.
                if (holder.secondListRead.getVisibility() == View.VISIBLE) {
                    holder.secondListRead.setVisibility(View.GONE);
                    holder.showHideImg.setImageResource(R.mipmap.arrow_down_icon);
                } else {
                    holder.secondListRead.setVisibility(View.VISIBLE);
                    holder.showHideImg.setImageResource(R.mipmap.arrow_up_icon);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at three and does not depend on any data.
        return 3;
    }

    public class AllReadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_read_date)
        TextView tvReadDate;
        @BindView(R.id.show_hide_img)
        ImageView showHideImg;
        @BindView(R.id.rl_click_read)
        RelativeLayout rlClickRead;
        @BindView(R.id.second_list_read)
        MYListView secondListRead;

        public AllReadViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; they are null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }

    private class SecondListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Every nested list shows three entries.
            return 3;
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            SecondViewHolder secondViewHolder;
            // A null view means no recycled row is available, so the layout is inflated, its text
            // views are looked up once, and they are stored as the view's tag; a recycled view
            // returns its holder through getTag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_item_second_read, viewGroup, false);
                secondViewHolder = new SecondViewHolder();
                secondViewHolder.tvBookName = view.findViewById(R.id.tv_book_name);
                secondViewHolder.tvReadProgress = view.findViewById(R.id.tv_read_progress);
                secondViewHolder.tvReadCounts = view.findViewById(R.id.tv_read_counts);
                secondViewHolder.tvReadTime = view.findViewById(R.id.tv_read_time);

                view.setTag(secondViewHolder);
            } else {
                secondViewHolder = (SecondViewHolder) view.getTag();
            }
            return view;
        }

        /**
         * Holds a nested row's four text views so they are found only once per inflated view.
         */
        class SecondViewHolder {

            TextView tvBookName;
            TextView tvReadProgress;
            TextView tvReadCounts;
            TextView tvReadTime;

        }

    }

}
