/*
 * Shows a scrollable list of full images, one per string passed to setData, each loaded by Glide
 * from that string into the row's image view. getItemCount returns 0 until data is set, so
 * onBindViewHolder never reads a null list.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class LoadBigPicAdapter extends RecyclerView.Adapter<LoadBigPicAdapter.PicViewHolder>{

    private Context mContext;
    private GlideUtil glideUtil;
    private List<String> mData;
    public LoadBigPicAdapter(Context context) {
        mContext = context;
        glideUtil = new GlideUtil();
    }

    public void setData(List<String> strings) {
        mData = strings;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_large_pic, viewGroup, false);
        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PicViewHolder holder, final int position) {
        // Glide caches both the source and the transformed image on disk and keeps memory caching
        // on, so scrolling back to a page can reuse the image instead of reloading it. No
        // placeholder is set, and the image fades in once loaded. Requests follow the lifecycle of
        // mContext.
        Glide.with(mContext).load(mData.get(position)).centerCrop().fitCenter()
                .diskCacheStrategy(
                        DiskCacheStrategy.ALL).skipMemoryCache(false).placeholder(
                null).crossFade().into(holder.imgLargePic);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLargePic;
        public PicViewHolder(View itemView) {
            super(itemView);
            imgLargePic = itemView.findViewById(R.id.img_large_pic);
        }
    }
}
