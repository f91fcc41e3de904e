/*
 * Lists the subordinate users of the current account, one row per entry in
 * EmbeddedBean.getSubordinateUsers(). setData swaps in a new bean and redraws. Each row shows the
 * username, user number, nickname with identity name, portrait and registration point. Text labels
 * are prefixed in place.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.LowerUserManagerBean;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserManagerAdapter extends RecyclerView.Adapter<UserManagerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * While this is set, getSubordinateUsers() has to return a list, because getItemCount and
     * every bind call it.
     */
    private LowerUserManagerBean.EmbeddedBean mData;

    private GlideUtil glideUtil;

    public UserManagerAdapter(Context context) {
        this.mContext = context;
        glideUtil = new GlideUtil();
    }

    public void setData(LowerUserManagerBean.EmbeddedBean data) {
        this.mData = data;

        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row is found again in the list for every field, by the same position.
        holder.userName.setText("用户名：" + mData.getSubordinateUsers().get(position).getUsername());
        holder.userSchoolNum.setText("用户学号：" + mData.getSubordinateUsers().get(position).getUserNo());
        // A nickname "Amy" with identity "Parent" shows as "Amy  [Parent]", with two spaces before
        // the bracket.
        holder.userNickName.setText(mData.getSubordinateUsers().get(position).getNickname()+"  [" + mData.getSubordinateUsers().get(position).getAppIdentityName() + "]");
        // A null portrait gets the bundled default icon instead of a load. An explicit image is
        // set either way, so a recycled row never keeps the previous user's picture.
        if (mData.getSubordinateUsers().get(position).getPortrait() == null) {
            holder.lowerUserIcon.setImageResource(R.mipmap.yijia_adult_icon_one);
        } else {
            glideUtil.attach(holder.lowerUserIcon).
                    injectImageWithNull(mData.getSubordinateUsers().get(position).getPortrait());
        }
        holder.userRegisterPlace.setText("注册地：" + mData.getSubordinateUsers().get(position).getRegisterPoint());
    }


    @Override
    public int getItemCount() {
        // Zero rows until setData has been called. After that, one row per subordinate user.
        return mData == null ? 0 : mData.getSubordinateUsers().size();
    }


    /**
     * Fields are public but filled only here, from item_user_manager, once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView lowerUserIcon;
        public TextView userNickName, userSchoolNum, userName, userRegisterPlace;

        public ViewHolder(View itemView) {
            super(itemView);
            lowerUserIcon = itemView.findViewById(R.id.lower_user_icon);
            userNickName = itemView.findViewById(R.id.user_nickName);
            userSchoolNum = itemView.findViewById(R.id.user_school_num);
            userName = itemView.findViewById(R.id.user_name);
            userRegisterPlace = itemView.findViewById(R.id.user_register_place);

        }
    }
}
