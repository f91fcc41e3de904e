/*
 * Shows up to three textbooks as tappable trial-listening rows, each with a cover image, name and
 * comment. setData hands over the whole TextbookModel and the list of books to show, then redraws.
 * A tap on any row checks ConstantInfo.userId. If it is empty, a dialog offers a way to the login
 * screen. Otherwise MusicListActivity opens with fixed week, plan and title extras, the shared
 * MusicUtil.sMusicList and the stored model.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;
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
import com.valtabex.hp.educationchild.model.TextbookModel;
import com.valtabex.hp.educationchild.ui.activities.LoginActivity;
import com.valtabex.hp.educationchild.ui.playaudio.activity.MusicListActivity;
import com.valtabex.hp.educationchild.ui.playaudio.util.MusicUtil;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import java.util.List;

public class TryListenAdapter extends RecyclerView.Adapter<TryListenAdapter.TryViewHolder> {
    /**
     * Used both to start activities and, in gotoLogin, as the Activity that owns the dialog, so it
     * has to be an Activity.
     */
    private Context mContext;
    private List<TextbookModel.EmbeddedBean.TextBooksBean> mData;

    private GlideUtil glideUtil;
    /**
     * Not used for display; it is only passed on whole as the "mData" extra when a row is tapped.
     */
    private TextbookModel textbookModel;

    public TryListenAdapter(Context context) {
        this.mContext = context;
        glideUtil = new GlideUtil();
    }

    /**
     * The model and the list are stored separately: the list decides the rows, and the model
     * travels in the click intent.
     */
    public void setData(TextbookModel data, List<TextbookModel.EmbeddedBean.TextBooksBean> list) {
        this.textbookModel = data;
        this.mData = list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public TryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_try_listen, parent, false);
        return new TryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TryViewHolder holder, final int position) {
        // One GlideUtil is shared by every row and attached to this holder's ImageView before each
        // load.
        glideUtil.attach(holder.imgListen).injectImageWithNull(mData.get(position).getPicPath());
        holder.tryName.setText(mData.get(position).getBookName());
        holder.tryDesc.setText(mData.get(position).getComment());

        holder.rlTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check does not depend on the row, so every row behaves the same.
                if (ConstantInfo.userId.equals("")) {

                    gotoLogin();

                } else {
                    Intent intent = new Intent(mContext, MusicListActivity.class);
                    // Every extra here is fixed and does not depend on position, so all rows open
                    // the same list.
                    intent.putExtra("curWeek", 1);
                    intent.putExtra("readId", Long.valueOf("1024948812361879554"));
                    intent.putExtra("totalWeek", 30);
                    intent.putExtra("planStartDate", "2018-06-25");
                    intent.putExtra("musicTitle", "跟读试听么么哒66");
                    intent.putExtra("musicList", MusicUtil.sMusicList);
                    intent.putExtra("mData", textbookModel);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    /**
     * The cast needs mContext to be an Activity, or it throws ClassCastException. Cancel only
     * closes the dialog, and a tap outside it does nothing.
     */
    private void gotoLogin() {
        //定义弹框
        new CommonDialog.Builder((Activity) mContext).setCanceledOnTouchOutside(false)
                .setTitle("友情提示")
                .setMessage("您登录后才能查看信息哦！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    /**
     * With no list yet there are zero rows. Otherwise, for example, 5 books give 3 rows and 2
     * books give 2.
     */
    @Override
    public int getItemCount() {
        if (mData == null)
            return 0;
        // 最多展示三个试听
        return Math.min(3, mData.size());
    }


    /**
     * Looks up the four views of item_try_listen once per holder, so binding only sets their
     * content.
     */
    public class TryViewHolder extends RecyclerView.ViewHolder {
        TextView tryName, tryDesc;
        ImageView imgListen;
        RelativeLayout rlTry;

        public TryViewHolder(View itemView) {
            super(itemView);
            tryName = itemView.findViewById(R.id.try_name);
            tryDesc = itemView.findViewById(R.id.try_desc);
            imgListen = itemView.findViewById(R.id.img_listen);
            rlTry = itemView.findViewById(R.id.rl_try);
        }
    }
}
