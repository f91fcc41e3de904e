/*
 * Shows audio rows in a RecyclerView, filled from one of two book lists chosen by a mode string.
 * setData and setDataTry each replace one list and set the mode. onBindViewHolder uses mDataOne
 * when the mode is "tryListen" and mData otherwise. setCheckPosition marks one row as playing,
 * giving it a selected background and the play picture in place of the stop picture. The row count
 * comes from MusicUtil.sMusicList rather than from either list here. That list must therefore be
 * no longer than the bound list, or get(position) throws IndexOutOfBoundsException. Row taps go to
 * the OnItemClickListener, which must be set before any row is tapped.
 */
package com.valtabex.hp.educationchild.ui.playaudio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.MediaPlayBean;
import com.valtabex.hp.educationchild.model.TextbookModel;
import com.valtabex.hp.educationchild.ui.playaudio.util.MusicUtil;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {

    private Context mContext;
    private List<MediaPlayBean.DataBean> mData;
    private List<TextbookModel.EmbeddedBean.TextBooksBean> mDataOne;

    /**
     * Starts empty, so until a setter runs, binding takes the mData branch, and the null checks
     * skip all data.
     */
    private String isWhichData = "";

    public MusicAdapter(Context context) {
        mContext = context;
        glideUtil = new GlideUtil();
    }

    private GlideUtil glideUtil;

    // Keep track of the position so we know when to highlight or dim the row
    private int mPlayingPosition;

    /**
     * Only mData and the mode change; mDataOne keeps its old contents, and switching back to
     * "tryListen" shows them again. A null mode makes the next bind throw NullPointerException at
     * the equals call.
     */
    public void setData(List<MediaPlayBean.DataBean> data, String isWhichDataOne) {
        mData = data;
        isWhichData = isWhichDataOne;
        notifyDataSetChanged();
    }

    public void setDataTry(List<TextbookModel.EmbeddedBean.TextBooksBean> data, String isWhichDataTwo) {
        mDataOne = data;
        isWhichData = isWhichDataTwo;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the old playing row loses its highlight. mPlayingPosition starts at 0,
     * so the first row shows as playing before this is called.
     */
    public void setCheckPosition(int position) {
        mPlayingPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item, parent, false);
        return new MusicViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
        // The mode string decides which list, and which styling rules, apply to every row.
        if (isWhichData.equals("tryListen")) {
            if (mDataOne != null) {
                // Every row first gets the stop picture, and the playing row then has it replaced
                // by the play picture further down.
                glideUtil.attach(holder.itemPlayPicture)
                        .injectImageWithNull(mDataOne.get(position).getPicStopPath());
            }
            // In this mode, only the background and picture mark the playing row; text colours are
            // not set.
            if (mPlayingPosition == position) {
                holder.itemPlayingFlag.setVisibility(View.GONE);
                holder.rlMusicBack.setBackgroundResource(R.drawable.music_list_select_true_shape);
                if (mDataOne != null) {
                    glideUtil.attach(holder.itemPlayPicture)
                            .injectImageWithNull(mDataOne.get(position).getPicPlayPath());
                }
            } else {
                holder.itemPlayingFlag.setVisibility(View.GONE);
                holder.rlMusicBack.setBackgroundResource(R.drawable.music_list_select_false_shape);
            }

            if (mDataOne != null) {
                holder.itemPlayName.setText(mDataOne.get(position).getBookName());
                holder.itemPlayDesc.setText(mDataOne.get(position).getBookType());
            }
        } else {
            if (mData != null) {
                glideUtil.attach(holder.itemPlayPicture)
                        .injectImageWithNull(mData.get(position).getPicStopPath());
            }

            // Both branches set the text colour, so a recycled holder never keeps the colour of
            // the row it showed before.
            if (mPlayingPosition == position) {
                holder.itemPlayingFlag.setVisibility(View.GONE);
                holder.rlMusicBack.setBackgroundResource(R.drawable.music_list_select_true_shape);
                holder.itemPlayName.setTextColor(mContext.getResources().getColor(R.color.pic_play));
                holder.itemPlayDesc.setTextColor(mContext.getResources().getColor(R.color.pic_play));
                if (mData != null) {
                    glideUtil.attach(holder.itemPlayPicture)
                            .injectImageWithNull(mData.get(position).getPicPlayPath());
                }
            } else {
                holder.itemPlayingFlag.setVisibility(View.GONE);
                holder.rlMusicBack.setBackgroundResource(R.drawable.music_list_select_false_shape);
                holder.itemPlayName.setTextColor(mContext.getResources().getColor(R.color.pic_stop));
                holder.itemPlayDesc.setTextColor(mContext.getResources().getColor(R.color.pic_stop));
            }


            if (mData != null) {
                holder.itemPlayName.setText(mData.get(position).getBookName());
                // Names opening with 《 get two leading spaces in the description. For example,
                // type "T", page 10, pocket page 5 and audio "A" give "  T | 大书：10 | 口袋书：5 | A".
                if (mData.get(position).getBookName().startsWith("《")) {
                    holder.itemPlayDesc.setText("  "+mData.get(position).getBookType() + " | "
                            + "大书：" + mData.get(position).getPage() + " | "
                            + "口袋书：" + mData.get(position).getPocketPage() + " | "
                            + mData.get(position).getAudio());
                } else {
                    holder.itemPlayDesc.setText(mData.get(position).getBookType() + " | "
                            + "大书：" + mData.get(position).getPage() + " | "
                            + "口袋书：" + mData.get(position).getPocketPage() + " | "
                            + mData.get(position).getAudio());
                }


            }

        }

    }

    @Override
    public int getItemCount() {
        // Sized from the shared MusicUtil list, and 0 when that list is null, whatever has been
        // passed to setData or setDataTry.
        return MusicUtil.sMusicList == null ? 0 : MusicUtil.sMusicList.size();
    }

    /**
     * Looks up the row's views once per holder so binding does not search the layout again.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {

        View itemPlayingFlag;
        CircleImageView itemPlayPicture;
        TextView itemPlayName;
        TextView itemPlayDesc;
        RelativeLayout rlMusicBack;

        public MusicViewHolder(View itemView) {
            super(itemView);

            itemPlayingFlag = itemView.findViewById(R.id.item_playing_flag);
            itemPlayPicture = itemView.findViewById(R.id.item_play_picture);
            itemPlayName = itemView.findViewById(R.id.item_play_name);
            itemPlayDesc = itemView.findViewById(R.id.item_play_desc);
            rlMusicBack = itemView.findViewById(R.id.rl_music_back);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) during a layout
                    // change, and that value is passed on unchanged. A null mListener makes the
                    // tap throw NullPointerException.
                    mListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Set through setOnItemClickListener, and read on every row tap without a null check.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
