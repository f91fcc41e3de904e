/*
 * Lists the user's family members and pending invitations, and lets the user accept or refuse an
 * invitation or delete a confirmed member. setData stores a FamilyManagerBean.EmbeddedBean, and
 * rows come from its getUserFamilyViewList. Accept and refuse send a request through OkHttp3Utils
 * and, on a 201 reply, ask the hosting FamilyManagerActivity to reload via getFamilyList. Delete
 * sends a request and, on a 204 reply, edits the stored list itself and redraws. The constructor's
 * Context must be a FamilyManagerActivity, which is kept for those callbacks.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.FamilyManagerBean;
import com.valtabex.hp.educationchild.ui.activities.FamilyManagerActivity;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 家庭管理适配器
 */
public class FamilyManagerAdapter extends RecyclerView.Adapter<FamilyManagerAdapter.ViewHolder> {

    private Context mContext;
    private FamilyManagerBean.EmbeddedBean mData;
    private GlideUtil glideUtil;
    /**
     * Holds the host activity weakly so pending network callbacks do not keep it alive. get()
     * returns null once the activity has been collected.
     */
    WeakReference<FamilyManagerActivity> weak;

    public FamilyManagerAdapter(Context mContext) {
        this.mContext = mContext;
        glideUtil = new GlideUtil();
        // The cast throws ClassCastException if the adapter is built with any Context that is not
        // a FamilyManagerActivity.
        weak = new WeakReference<>((FamilyManagerActivity) mContext);
    }

    public void setData(FamilyManagerBean.EmbeddedBean mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_family_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // An empty nickname shows the default label "我是易家人" instead of a blank name.
        if ("".equals(mData.getUserFamilyViewList().get(position).getNickname())) {
            holder.babyNickName.setText("我是易家人");
        } else {
            holder.babyNickName.setText(mData.getUserFamilyViewList().get(position).getNickname());
        }
        // An empty portrait string shows the bundled adult icon instead of loading through Glide.
        if (mData.getUserFamilyViewList().get(position).getPortrait().equals("")) {
            holder.familyIcon.setImageResource(R.mipmap.yijia_adult_icon);
        } else {
            glideUtil.attach(holder.familyIcon)
                    .injectImageWithNull(mData.
                            getUserFamilyViewList().get(position).getPortrait());
        }

        // The student number and username are shown behind fixed Chinese labels; the relation type
        // is shown without a label.
        holder.babySchoolNumber.setText("学号：" + mData.getUserFamilyViewList().get(position).getUserNo());
        holder.userName.setText("用户名：" + mData.getUserFamilyViewList().get(position).getUsername());
        holder.familyRelative.setText(mData.getUserFamilyViewList().get(position).getType());
        // isConfirm "0" marks an invitation still awaiting an answer, so the row offers refuse and
        // agree and hides delete. Any other value, for example "1", shows only delete. Modify is
        // hidden in both branches.
        if (mData.getUserFamilyViewList().get(position).getIsConfirm().equals("0")){
            holder.refuseFamilyInvite.setVisibility(View.VISIBLE);
            holder.agreeFamilyInvite.setVisibility(View.VISIBLE);
            holder.deleteFamily.setVisibility(View.GONE);
            holder.modifyFamily.setVisibility(View.GONE);
        }else {
            holder.refuseFamilyInvite.setVisibility(View.GONE);
            holder.agreeFamilyInvite.setVisibility(View.GONE);
            holder.deleteFamily.setVisibility(View.VISIBLE);
            holder.modifyFamily.setVisibility(View.GONE);
        }
        holder.deleteFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the one captured at this bind, but deleteFamily
                // finds the row to remove by id.
                deleteFamily(mData.getUserFamilyViewList().get(position).getId(),position);
            }
        });
        holder.agreeFamilyInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree sends isConfirm "1" and refuse sends "0", both with the numeric id
                // converted to a string.
                confirmFamilyInvite(String.valueOf(mData.getUserFamilyViewList().get(position).getId()),"1");
            }
        });
        holder.refuseFamilyInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFamilyInvite(String.valueOf(mData.getUserFamilyViewList().get(position).getId()),"0");
            }
        });
    }

    /**
     * Sends familyId and isConfirm through doQueryPatch to a path built from
     * BaseUrl.confirmInvite, the current ConstantInfo.userId and "/families?". Only a 201 code
     * leads to a reload. Any other success code, or a failure, leaves the screen unchanged.
     */
    private void confirmFamilyInvite(String familyId,String isConfirm) {
        Map<String, String> params = new HashMap<>();
        params.put("familyId", familyId);
        params.put("isConfirm",isConfirm);
        OkHttp3Utils.getmInstance(mContext).doQueryPatch(BaseUrl.confirmInvite+ConstantInfo.userId+"/families?",
                params, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                        if (code == 201) {
                            // The new confirmation state comes from a server reload in the
                            // activity, not from a local edit of mData.
                            weak.get().getFamilyList();
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    }
                });
    }

    /**
     * Appends the numeric family id to BaseUrl.deleteUserFamily and calls doDelete with an empty
     * parameter map. The stored list is changed only after a 204 reply.
     */
    private void deleteFamily(long familyId,int position) {
        Map<String, String> params = new HashMap<>();
        OkHttp3Utils.getmInstance(mContext).doDelete(BaseUrl.deleteUserFamily + familyId,
                params, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                        if (code == 204) {
                            ToastUtil.showToast("删除家人成功！");
                            ConstantInfo.whenSplashFamily = true;
                            // Removes the row locally by its family id and
                            // sets ConstantInfo.whenSplashFamily, without refetching from the
                            // server.
                            for (int i = 0; i < mData.getUserFamilyViewList().size(); i++) {
                                // Ids are compared as long values and only the first match is
                                // removed. For example, ids [7, 9, 12] with familyId 9 remove
                                // index 1 and leave [7, 12]. An id that is not in the list leaves
                                // it unchanged.
                                if (mData.getUserFamilyViewList().get(i).getId() == familyId) {
                                    mData.getUserFamilyViewList().remove(i);
                                    break;
                                }
                            }
                            // A full refresh rebinds every visible row, so the click listeners
                            // pick up positions that shifted after the removal.
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Counts the rows of the embedded family list. Before setData has run, this is zero.
        return mData == null ? 0 : mData.getUserFamilyViewList().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        CircleImageView familyIcon;
        TextView babyNickName;
        TextView familyRelative;
        TextView babySchoolNumber;
        TextView userName;
        CheckBox familyCheck;
        TextView deleteFamily;
        TextView modifyFamily;
        TextView refuseFamilyInvite;
        TextView agreeFamilyInvite;

        public ViewHolder(View itemView) {
            super(itemView);
            familyIcon = itemView.findViewById(R.id.family_icon);
            babyNickName = itemView.findViewById(R.id.baby_nickName);
            familyRelative = itemView.findViewById(R.id.family_relative);
            babySchoolNumber = itemView.findViewById(R.id.baby_school_number);
            userName = itemView.findViewById(R.id.user_name);
            familyCheck = itemView.findViewById(R.id.family_check);
            deleteFamily = itemView.findViewById(R.id.delete_family);
            modifyFamily = itemView.findViewById(R.id.modify_family);
            refuseFamilyInvite = itemView.findViewById(R.id.refuse_family_invite);
            agreeFamilyInvite = itemView.findViewById(R.id.agree_family_invite);
            // A tap anywhere on the row is forwarded with getAdapterPosition, the row's current
            // position. setOnItemClickListener must be called before any row is tapped, because
            // the field starts as null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    //define interface
    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the tapped row view and its adapter position.
         */
        void onItemClick(View view , int position);
    }
    /**
     * Set only through setOnItemClickListener, and read by every ViewHolder's row click.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    //setter
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
