/*
 * Lists the babies held in one BabyInfoBean.EmbeddedBean and lets the user delete or edit each
 * one. Rows appear only after setData, which stores the data and a page tag that decides whether
 * the delete control shows; getItemCount returns 0 until then. Each row binds one of two layouts,
 * chosen by whether the baby has a birthday. Born babies show name, age, sex and birthday and open
 * AddBabyActivity in "modifyType" mode, while the others show baby number and gestational weeks
 * and open it in "modifyTypeWeek" mode, both with request code 201. Deleting sends an HTTP DELETE
 * and, on 204, removes the entry from the list and rebinds.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.BabyInfoBean;
import com.valtabex.hp.educationchild.ui.activities.AddBabyActivity;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe; 宝宝管理列表
 */

public class BabyManagerAdapter extends RecyclerView.Adapter<BabyManagerAdapter.ViewHolder> {
    /**
     * Held as an Activity rather than a plain Context because the edit buttons call
     * startActivityForResult on it, so the result comes back to this Activity.
     */
    private Activity mContext;
    /**
     * The babies list inside this object is changed in place when a deletion succeeds.
     */
    private BabyInfoBean.EmbeddedBean mData;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Compared against "CreatePlan" and "ModifyPlan" on every bind, so it must be non-null by
     * then; setData always sets it together with the data.
     */
    private String mWhichPage;//区分两种计划模板修改使用;
    /**
     * One helper instance is shared by every row's image load.
     */
    private GlideUtil glideUtil;

    public BabyManagerAdapter(Activity context) {
        this.mContext = context;
        glideUtil = new GlideUtil();
    }

    public void setData(BabyInfoBean.EmbeddedBean mData, String mWhichPage) {
        this.mData = mData;
        this.mWhichPage = mWhichPage;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // On either plan page the delete control is hidden; any other tag shows it. Both branches
        // set visibility because recycled holders keep whatever the last bind left.
        if (mWhichPage.equals("CreatePlan") || mWhichPage.equals("ModifyPlan")) {
            holder.itemDeleteBaby.setVisibility(View.GONE);
        } else {
            holder.itemDeleteBaby.setVisibility(View.VISIBLE);
        }

        // The baby's numeric userId is turned into a string and compared with the global user id;
        // babies owned by another user lose the relation area and its divider.
        if(!ConstantInfo.userId.equals(""+mData.getBabies().get(position).getUserId())){
            holder.rlRelationBaby.setVisibility(View.GONE);
            holder.viewDivide.setVisibility(View.GONE);
        }else{
            holder.rlRelationBaby.setVisibility(View.VISIBLE);
            holder.viewDivide.setVisibility(View.VISIBLE);
        }

        // Captures the bind-time position, but the success handler finds the entry to remove by
        // id, not by this position.
        holder.itemDeleteBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteBabyInfo(mData.getBabies().get(position).getId(), position);
            }
        });

        // A non-null birthday selects the born layout, even when it is an empty string; null
        // selects the pregnancy layout.
        if (mData.getBabies().get(position).getBirthday() != null) {
            holder.pregnancyBabyBorn.setVisibility(View.GONE);
            holder.itemModifyBaby.setVisibility(View.VISIBLE);
            holder.itemBabyAge.setVisibility(View.VISIBLE);
            holder.itemBabySex.setVisibility(View.VISIBLE);
            holder.itemBabyName.setText(mData.getBabies().get(position).getNickname());
            holder.itemBabyAge.setText("年龄：" + mData.getBabies().get(position).getAge());
            holder.itemBabySex.setText(mData.getBabies().get(position).getSex());
            // Portrait must be non-null here; an empty string falls back to the bundled default
            // icon.
            if (mData.getBabies().get(position).getPortrait().equals("")) {
                holder.itemBabyPicture.setImageResource(R.mipmap.new_default_baby_icon);
            } else {
                glideUtil.attach(holder.itemBabyPicture).injectImageWithNull(mData.getBabies().get(position).getPortrait());
            }
            // Only "1" marks the default baby, shown as a checked box that cannot be clicked; any
            // other value hides the box.
            if (mData.getBabies().get(position).getIsDefault().equals("1")) {
                holder.defaultBaby.setVisibility(View.VISIBLE);
                holder.defaultBaby.setChecked(true);
                holder.defaultBaby.setClickable(false);
            } else {
                holder.defaultBaby.setVisibility(View.GONE);
            }
            // A non-empty birthday keeps only its first ten characters, so a 19-character value is
            // shown as its first 10; it must be at least ten long or substring throws.
            if (!mData.getBabies().get(position).getBirthday().equals("")) {
                holder.itemBabyBirthday.setText("宝宝生日：" + mData.getBabies().get(position).getBirthday().substring(0, 10));
            } else {
                holder.itemBabyBirthday.setText("");
            }
            // Copies every editable field of this baby into extras so the editor starts
            // pre-filled.
            holder.itemModifyBaby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AddBabyActivity.class);
                    intent.putExtra("type","modifyType");
                    intent.putExtra("nickName",mData.getBabies().get(position).getNickname());
                    intent.putExtra("babyNumber",mData.getBabies().get(position).getBabyNo());
                    intent.putExtra("height",mData.getBabies().get(position).getHeight());
                    intent.putExtra("weight",mData.getBabies().get(position).getWeight());
                    intent.putExtra("sex",mData.getBabies().get(position).getSex());
                    intent.putExtra("babyId",mData.getBabies().get(position).getId());
                    intent.putExtra("isDefault",mData.getBabies().get(position).getIsDefault());
                    intent.putExtra("babyBirthday",mData.getBabies().get(position).getBirthday());
                    intent.putExtra("calendar",mData.getBabies().get(position).getCalendarType());
                    intent.putExtra("userIcon",mData.getBabies().get(position).getPortrait());
                    // Request code 201 routes the editor's result to the hosting Activity's
                    // onActivityResult.
                    mContext.startActivityForResult(intent,201);
                }
            });

        } else {
            // Unborn babies get the pregnancy button instead of modify, and age and sex are
            // hidden.
            holder.pregnancyBabyBorn.setVisibility(View.VISIBLE);
            holder.itemModifyBaby.setVisibility(View.GONE);
            holder.itemBabyAge.setVisibility(View.GONE);
            holder.itemBabySex.setVisibility(View.GONE);
            if (mData.getBabies().get(position).getPortrait().equals("")) {
                holder.itemBabyPicture.setImageResource(R.mipmap.new_default_baby_icon);
            } else {
                glideUtil.attach(holder.itemBabyPicture).injectImageWithNull(mData.getBabies().get(position).getPortrait());
            }
            if (mData.getBabies().get(position).getIsDefault().equals("1")) {
                holder.defaultBaby.setVisibility(View.VISIBLE);
                holder.defaultBaby.setChecked(true);
                holder.defaultBaby.setClickable(false);
            } else {
                holder.defaultBaby.setVisibility(View.GONE);
            }
            // The name line shows the baby number because there is no nickname to show in this
            // case.
            holder.itemBabyName.setText("学号：" + mData.getBabies().get(position).getBabyNo());
            holder.itemBabyBirthday.setText("孕周：" + mData.getBabies().get(position).getGestationalWeeks());
            // The weekly editor receives only number, gestational weeks, id and default flag.
            holder.pregnancyBabyBorn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AddBabyActivity.class);
                    intent.putExtra("type","modifyTypeWeek");
                    intent.putExtra("babyNumber",mData.getBabies().get(position).getBabyNo());
                    intent.putExtra("gestational",mData.getBabies().get(position).getGestationalWeeks());
                    intent.putExtra("babyId",mData.getBabies().get(position).getId());
                    intent.putExtra("isDefault",mData.getBabies().get(position).getIsDefault());
                    mContext.startActivityForResult(intent,201);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setData has supplied data.
        return mData == null ? 0 : mData.getBabies().size();
    }

    /**
     * Caches the row's views once so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox defaultBaby;
        CircleImageView itemBabyPicture;
        TextView itemBabyName;
        TextView itemBabyBirthday;
        TextView itemDeleteBaby;
        TextView itemModifyBaby;
        TextView itemBabySex;
        TextView itemBabyAge;
        TextView pregnancyBabyBorn;
        RelativeLayout rlRelationBaby;
        View viewDivide;

        public ViewHolder(View itemView) {
            super(itemView);
            defaultBaby = itemView.findViewById(R.id.default_baby);
            itemBabyPicture = itemView.findViewById(R.id.item_baby_picture);
            itemBabyName = itemView.findViewById(R.id.item_baby_name);
            itemBabyBirthday = itemView.findViewById(R.id.item_baby_birthday);
            itemDeleteBaby = itemView.findViewById(R.id.item_delete_baby);
            itemModifyBaby = itemView.findViewById(R.id.item_modify_baby);
            itemBabySex = itemView.findViewById(R.id.item_baby_sex);
            itemBabyAge = itemView.findViewById(R.id.item_baby_age);
            pregnancyBabyBorn = itemView.findViewById(R.id.pregnancy_baby_born);
            rlRelationBaby = itemView.findViewById(R.id.rl_relation_baby);
            viewDivide = itemView.findViewById(R.id.view_divide);
            // The whole-row click uses getAdapterPosition, which follows later changes to the
            // list; a listener must be set through setOnItemClickListener before a row is tapped.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    //删除宝宝信息接口
    private void deleteBabyInfo(final long babyId, final int position) {
        // No body parameters are sent; the baby id is appended to the endpoint path.
        Map<String, String> map = new HashMap<>();
        OkHttp3Utils.getmInstance(mContext).doDelete(BaseUrl.deleteBabyInfo + babyId, map, new OkHttp3Utils.NetCallback() {

            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                // 204 means the delete succeeded; the two global ConstantInfo flags are then set
                // to true.
                if (code == 204) {
                    ToastUtil.showToast("删除宝宝成功！");
                    ConstantInfo.whenSplash=true;
                    ConstantInfo.whenSmallBaby=true;
                    // The row is looked up by its id and removed, then everything is rebound so
                    // the remaining rows get fresh positions.
                    for (int i = 0; i < mData.getBabies().size(); i++) {
                        if (mData.getBabies().get(i).getId() == babyId) {
                            mData.getBabies().remove(i);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                }else if(code==500){
                    try {
                        String message=content.getString("message");
                        ToastUtil.showToast(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Network failures produce no feedback, and status codes other than 204 and 500 are
            // ignored.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Implemented by the screen that shows this list to receive whole-row clicks.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

}
