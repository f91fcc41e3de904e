/*
 * Shows a list of textbook records as rows, each with a picture, a "[type] name" title, a
 * week-count duration, a fixed "可用" state and a checkbox. Checked positions are kept in a
 * SparseBooleanArray so that recycled rows show the right state. setData replaces the list, and
 * setShowCheckBox forces rows checked or unchecked on the next rebind. The whichPage string given
 * at construction decides whether the checkbox area is hidden and whether tapping a row toggles
 * its box and reports the position to the registered OnItemClickListener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.UserAllBooksBean;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import java.util.List;

public class StorageGoodsAdapter extends RecyclerView.Adapter<StorageGoodsAdapter.ViewHolder> {

    /**
     * Stores only checked positions, each with the value true; unchecked positions are deleted, so
     * get(position, false) returns false for any row never checked or since cleared.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    private GlideUtil glideUtil;

    private Context mContext;
    private List<UserAllBooksBean.EmbeddedBean.TextBooksBean> mData;

    /**
     * An empty selectAllFlag means neither select-all nor clear-all is pending.
     */
    private String whichPage, selectAllFlag = "";

    public StorageGoodsAdapter(Context mContext, String whichPage) {
        this.mContext = mContext;
        this.whichPage = whichPage;
        glideUtil = new GlideUtil();
    }

    /**
     * The list is kept by reference and every row is redrawn; existing check states stay keyed by
     * position, not by item.
     */
    public void setData(List<UserAllBooksBean.EmbeddedBean.TextBooksBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 设置全选状态
     *
     * @param showCheckBox "1"为全部勾选，"2"为全部取消勾选
     */
    public void setShowCheckBox(String showCheckBox) {
        // While the flag is "1", every bound row is set checked; "2" is used up by the first row
        // bound after this call.
        selectAllFlag = showCheckBox;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storage_room, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        //如果是我的页面,不显示勾选区域
        if (whichPage.equals("myFragment")) {
            // whichPage is fixed for the life of the adapter, so a holder hidden here is never
            // shown on another page by this adapter.
            holder.llSelect.setVisibility(View.GONE);
        }

        glideUtil.attach(holder.roomTextbookPicture).injectImageWithNull(mData.get(position).getPicPath());
        holder.roomTextbookName.setText("[" + mData.get(position).getBookType() + "]   " + mData.get(position).getBookName());
        holder.roomTextbookDuration.setText("时长：" + mData.get(position).getWeekSum() + "周");
        holder.roomTextbookState.setText("可用");
        holder.roomTextbookState.setTextColor(mContext.getResources().getColor(R.color.colorHead));

        // The tag is set before setChecked. A recycled holder still carries its previous listener,
        // which reads the tag, so any change fired here is written to this position rather than
        // the old one.
        holder.roomCheckSelect.setTag(position);
        // The box is restored from mCheckStates before the select-all flag is applied.
        holder.roomCheckSelect.setChecked(mCheckStates.get(position, false)); //解决勾选乱序问题

        // With "1", setChecked(true) fires the listener, which records the position, so rows join
        // the selection as they scroll into view. With "2", clearing the array and resetting the
        // flag makes later binds read an empty array and show unchecked.
        if (selectAllFlag.equals("1")) {
            holder.roomCheckSelect.setChecked(true);
        } else if (selectAllFlag.equals("2")) {
            holder.roomCheckSelect.setChecked(false);
            mCheckStates.clear();
            selectAllFlag = "";
        }

        //非我的页面时,单击整个布局勾选复选框
        if (!whichPage.equals("myFragment")) {
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling the box fires its OnCheckedChangeListener, which updates
                    // mCheckStates before the outer listener receives the position.
                    holder.roomCheckSelect.setChecked(!holder.roomCheckSelect.isChecked());
                    onItemClickListener.onClick(view, position);
                }
            });
        }

        // Replaced on every bind; the position comes from the tag, not the captured variable.
        // Checking puts true and unchecking deletes, so the array's size equals the number of
        // checked rows.
        holder.roomCheckSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                int pos = (int) buttonView.getTag();
                if (isChecked) {
                    mCheckStates.put(pos, true);
                } else {
                    mCheckStates.delete(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlItem;
        LinearLayout llSelect;
        CheckBox roomCheckSelect; //勾选复选框
        ImageView roomTextbookPicture; //教材图片
        TextView roomTextbookName, roomTextbookDuration, roomTextbookState; //教材名称/时长/状态

        public ViewHolder(View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            llSelect = itemView.findViewById(R.id.ll_select);
            roomCheckSelect = itemView.findViewById(R.id.room_check_select);
            roomTextbookPicture = itemView.findViewById(R.id.room_textbook_picture);
            roomTextbookName = itemView.findViewById(R.id.room_textbook_name);
            roomTextbookDuration = itemView.findViewById(R.id.room_textbook_duration);
            roomTextbookState = itemView.findViewById(R.id.room_textbook_state);
        }
    }
}
