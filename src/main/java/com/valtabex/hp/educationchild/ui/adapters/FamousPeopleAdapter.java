/*
 * Shows a list of image addresses as circular pictures, one per row, loaded through GlideUtil.
 * setData replaces the list and redraws every row, and a null list counts as empty.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 名人图片适配器
 */
public class FamousPeopleAdapter extends RecyclerView.Adapter<FamousPeopleAdapter.ViewHolder> {

    private Context mContext;
    private List<String> peopleData;
    private GlideUtil glideUtil;

    public FamousPeopleAdapter(Context mContext) {
        this.mContext = mContext;
        glideUtil = new GlideUtil();
    }

    /**
     * Keeps the caller's list reference and redraws. Passing null clears the view to zero rows.
     */
    public void setData(List<String> peopleData) {
        this.peopleData = peopleData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_famous_people, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The string at this position is the entire row model and is handed to injectImageWithNull
        // as it is.
        glideUtil.attach(holder.itemFamousPeople)
                .injectImageWithNull(peopleData.get(position));
    }

    @Override
    public int getItemCount() {
        return peopleData == null ? 0 : peopleData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView itemFamousPeople;

        /**
         * Looks up the single circular image view once per inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemFamousPeople = itemView.findViewById(R.id.item_famous_people);
        }
    }

}
