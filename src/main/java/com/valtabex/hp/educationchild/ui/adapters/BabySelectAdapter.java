/*
 * Lists babies with a checkbox per row and tracks which rows are checked by position in a
 * SparseBooleanArray. The constructor takes a list of baby id strings. setData clears the old
 * state and marks as checked each row whose id, as a string, appears in that list. Tapping a row
 * toggles its box only for babies with a birthday, then always calls the click listener. Each box
 * writes its state back into mCheckStates through the position kept in its tag.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.BabyInfoBean;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Describe; 选择宝宝列表
 */

public class BabySelectAdapter extends RecyclerView.Adapter<BabySelectAdapter.ViewHolder> {
    private Context mContext;
    private List<BabyInfoBean.EmbeddedBean.BabiesBean> mData;
    /**
     * Typed as StorageGoodsAdapter's listener interface, and set through setOnItemClickListener.
     */
    private StorageGoodsAdapter.OnItemClickListener onItemClickListener;
    /**
     * Keyed by adapter position; only checked rows are stored, and unchecking deletes the key.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * Replaced by setShowCheckBox, which also rebinds every row.
     */
    private String selectAllFlag = "";
    /**
     * May be null, in which case setData starts with no row checked.
     */
    private List<String> babyIdsList;
    private GlideUtil glideUtil;

    public BabySelectAdapter(Context context, List<String> babyIdsList) {
        this.mContext = context;
        this.babyIdsList = babyIdsList;
        glideUtil = new GlideUtil();
    }

    public void setData(List<BabyInfoBean.EmbeddedBean.BabiesBean> data) {
        this.mData = data;
        mCheckStates.clear();
        // Compares every row with every pre-selected id, e.g. ids ["7"] and a baby with id 7 at
        // index 2 give mCheckStates.put(2, true).
        for (int i = 0; i < data.size(); i++) {
            if (babyIdsList != null) {
                for (int j = 0; j < babyIdsList.size(); j++) {
                    if (babyIdsList.get(j).equals(data.get(i).getId() + "")) {
                        mCheckStates.put(i, true);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setShowCheckBox(String showCheckBox) {
        this.selectAllFlag = showCheckBox;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A non-null birthday selects the born layout; an empty birthday still counts as born and
        // leaves the birthday line blank.
        if (mData.get(position).getBirthday() != null) {
            holder.itemBabyAge.setVisibility(View.VISIBLE);
            holder.itemBabySex.setVisibility(View.VISIBLE);
            holder.itemBabyName.setText(mData.get(position).getNickname() );
            holder.itemBabyAge.setText("年龄：" + mData.get(position).getAge());
            holder.itemBabySex.setText(mData.get(position).getSex());
            if (mData.get(position).getPortrait().equals("")) {
                holder.itemBabyPicture.setImageResource(R.mipmap.new_default_baby_icon);
            } else {
                glideUtil.attach(holder.itemBabyPicture).injectImageWithNull(mData.get(position).getPortrait());
            }
            if (!mData.get(position).getBirthday().equals("")) {
                // Keeps the first ten characters, so the birthday must be at least ten long.
                holder.itemBabyBirthday.setText("宝宝生日：" + mData.get(position).getBirthday().substring(0, 10));
            } else {
                holder.itemBabyBirthday.setText("");
            }
        } else {
            holder.itemBabyAge.setVisibility(View.GONE);
            holder.itemBabySex.setVisibility(View.GONE);
            if (mData.get(position).getPortrait().equals("")) {
                holder.itemBabyPicture.setImageResource(R.mipmap.new_default_baby_icon);
            } else {
                glideUtil.attach(holder.itemBabyPicture).injectImageWithNull(mData.get(position).getPortrait());
            }
            // Unborn babies show their number and gestational weeks in place of name and birthday.
            holder.itemBabyName.setText("学号：" + mData.get(position).getBabyNo() );
            holder.itemBabyBirthday.setText("孕周：" + mData.get(position).getGestationalWeeks());
        }
        // The tag is set before setChecked: on a recycled holder the listener from the previous
        // bind is still attached, and it then stores the change under this row's position, which
        // only rewrites the value just read.
        holder.defaultBaby.setTag(position);
        holder.defaultBaby.setChecked(mCheckStates.get(position, false));
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only born babies toggle on a row tap; unborn rows still notify the listener but
                // never change their box.
                if (mData.get(position).getBirthday() != null) {
                    holder.defaultBaby.setChecked(!holder.defaultBaby.isChecked());
                }

                // Called on every row tap, so a listener must be set before the list is used.
                onItemClickListener.onClick(view, position);
            }
        });
        holder.defaultBaby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int pos = (int) compoundButton.getTag();
                // Checking stores true and unchecking removes the key, so the array holds only
                // checked positions.
                if (b) {
                    mCheckStates.put(pos, true);
                } else {
                    mCheckStates.delete(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setData has supplied a list.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rlItem;
        CheckBox defaultBaby;
        CircleImageView itemBabyPicture;
        TextView itemBabyName;
        TextView itemBabyBirthday;
        TextView itemBabySex;
        TextView itemBabyAge;

        public ViewHolder(View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            defaultBaby = itemView.findViewById(R.id.default_baby);
            itemBabyPicture = itemView.findViewById(R.id.item_baby_picture);
            itemBabyName = itemView.findViewById(R.id.item_baby_name);
            itemBabyBirthday = itemView.findViewById(R.id.item_baby_birthday);
            itemBabySex = itemView.findViewById(R.id.item_baby_sex);
            itemBabyAge = itemView.findViewById(R.id.item_baby_age);
        }
    }

    public void setOnItemClickListener(StorageGoodsAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
