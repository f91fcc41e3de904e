/*
 * Shows a fixed list of titles, one per row, each bound into item_big_family_title of
 * item_organization. The public constructor supplies three activity titles. Subclasses pass their
 * own list through the protected constructor.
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

import java.util.Arrays;
import java.util.List;

/**
 * 机构主页的活动列表（机构页内容为固定数据，暂无接口）
 */
public class OrgActivityAdapter extends RecyclerView.Adapter<OrgActivityAdapter.ViewHolder> {
    private List<String> mData;

    public OrgActivityAdapter(Activity context) {
        // Arrays.asList yields a fixed-size list, so rows cannot be added or removed later.
        this(Arrays.asList("亲子共读会", "经典诵读比赛", "家风家训讲座"));
    }

    protected OrgActivityAdapter(List<String> data) {
        mData = data;
    }

    /**
     * 切回活动页时重新显示列表
     */
    public void setData() {
        // Only asks the RecyclerView to rebind every row; the list contents stay as they were.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemTitle.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // The count follows the list given at construction, three for both shown title sets.
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.item_big_family_title);
        }
    }
}
