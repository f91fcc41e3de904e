/*
 * Shows a fixed list of three identical rows, each loading the same remote image through GlideUtil
 * and answering a tap with a toast message instead of navigating. It holds no data of its own,
 * only the context and the image loader.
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
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.ToastUtil;

public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.ViewHolder> {
    private Context mContext;
    private GlideUtil glideUtil;

    public OrganizationAdapter(Context mCtx) {
        this.mContext = mCtx;
        glideUtil = new GlideUtil();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener is set on every bind, so a recycled row's earlier listener is replaced by
        // an identical one.
        holder.llOrgList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast("大家社区功能正在开发中...");
            }
        });
        // Every row loads the same fixed image address, whatever its position.
        glideUtil.attach(holder.itemBigFamilyPic).loadRectangleWithNull("http://images.example/yj/2.jpg", mContext);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three, so the rows appear without any data being supplied.
        return 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llOrgList;
        ImageView itemBigFamilyPic;
        TextView itemBigFamilyTitle, itemBigFamilyDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            llOrgList = itemView.findViewById(R.id.ll_org_list);
            itemBigFamilyPic = itemView.findViewById(R.id.item_big_family_pic);
            itemBigFamilyTitle = itemView.findViewById(R.id.item_big_family_title);
            itemBigFamilyDesc = itemView.findViewById(R.id.item_big_family_desc);
        }
    }
}
