/*
 * Shows one text row per string in mData, inflated from item_tree_grow with the constructor's
 * Activity. mData starts as an empty ArrayList, and both getItemCount and onBindViewHolder read it
 * directly, so the rows follow its contents.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长树：宝宝的成长记录列表
 */
public class TreeGrowAdapter extends RecyclerView.Adapter<TreeGrowAdapter.ViewHolder> {

    private Activity mContext;
    /**
     * Created at declaration, so getItemCount never sees null.
     */
    private List<String> mData = new ArrayList<>();

    public TreeGrowAdapter(Activity context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tree_grow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each position maps straight to the string at the same index.
        holder.itemGrowText.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemGrowText;

        public ViewHolder(View itemView) {
            super(itemView);
            itemGrowText = itemView.findViewById(R.id.item_grow_text);
        }
    }
}
