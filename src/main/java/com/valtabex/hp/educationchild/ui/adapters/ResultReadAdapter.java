/*
 * Always reports three rows inflated from new_item_second_read and binds no data into them. Every
 * row therefore shows the layout's own content.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtabex.hp.educationchild.R;

/**
 * 跟读成果列表，和 AllReadAdapter 一样先按版式给出三行
 */
public class ResultReadAdapter extends RecyclerView.Adapter<ResultReadAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter needs no constructor argument.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_second_read, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A fixed count: changing it changes how many identical rows appear.
        return 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
