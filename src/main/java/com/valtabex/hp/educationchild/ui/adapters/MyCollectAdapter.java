/*
 * Lists the user's saved favourites with a title, a type text from otherInfo and a picture. The
 * picture is loaded through GlideUtil, or a bundled drawable is used when the favourite has no
 * picture path. Tapping a row opens the goods detail screen only when the favourite's type is
 * "product". It passes the resource id, the VIP product number from ConstantInfo and "favorite" as
 * DetailUrl. Other types do nothing on tap.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.CollectionListBean;
import com.valtabex.hp.educationchild.ui.activities.GoodsDetailActivity;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import java.util.List;

public class MyCollectAdapter extends RecyclerView.Adapter<MyCollectAdapter.ViewHolder> {

    /**
     * Set by setData; until then getItemCount reports zero, so onBindViewHolder never reads a null
     * list.
     */
    private List<CollectionListBean.EmbeddedBean.FavoritesBean> mData;

    private Context mContext;
    private GlideUtil glideUtil;

    public MyCollectAdapter(Context mContext) {
        this.mContext = mContext;
        glideUtil = new GlideUtil();
    }

    public void setData(List<CollectionListBean.EmbeddedBean.FavoritesBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_my, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.itemCollectTitle.setText(mData.get(position).getResourceTitle());
        // When otherInfo is null the type text is cleared.
        if (mData.get(position).getOtherInfo() != null) {
            // The empty-string concatenation turns otherInfo, whatever its type, into text.
            holder.itemCollectType.setText("" + mData.get(position).getOtherInfo());
        } else {
            holder.itemCollectType.setText("");
        }
        // Only null falls back to the bundled drawable; an empty path still goes to GlideUtil.
        if (mData.get(position).getPicPath() == null) {
            holder.itemCollectPicture.setImageResource(R.drawable.yijing);
        } else {
            glideUtil.attach(holder.itemCollectPicture).injectImageWithNull(mData.get(position).getPicPath());
        }

        holder.rlItemCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The type is compared with equals on the value itself, so each favourite is
                // expected to carry a non-null type.
                if (mData.get(position).getType().equals("product")) {
                    intent.setClass(mContext, GoodsDetailActivity.class);
                    intent.putExtra("productId", mData.get(position).getResourceId());
                    intent.putExtra("productNo", ConstantInfo.productVipNo);
                    // Marks this detail launch as coming from the favourites list through the
                    // DetailUrl extra.
                    intent.putExtra("DetailUrl","favorite");
                    mContext.startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can be attached before data arrives.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlItemCollect;
        ImageView itemCollectPicture;
        TextView itemCollectTitle;
        TextView itemCollectType;

        public ViewHolder(View itemView) {
            super(itemView);

            rlItemCollect = (RelativeLayout) itemView.findViewById(R.id.rl_item_collect);
            itemCollectPicture = (ImageView) itemView.findViewById(R.id.item_collect_picture);
            itemCollectTitle = (TextView) itemView.findViewById(R.id.item_collect_title);
            itemCollectType = (TextView) itemView.findViewById(R.id.item_collect_type);
        }
    }

}
