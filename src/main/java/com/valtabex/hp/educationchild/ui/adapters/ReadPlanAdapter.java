/*
 * Binds read-plan records to RecyclerView rows. Each row shows the title, time, status, progress,
 * a day/type/7 summary, the remaining days and a strip of baby avatars. The activity passed to the
 * constructor opens the detail and modify screens and shows the delete dialog. A tap on the pin
 * area goes to the listener set through setOnItemClickListener. Deleting sends an HTTP DELETE, and
 * on a 204 reply the entry is removed from the list given to setData and every row is rebound.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.FollowListBean;
import com.valtabex.hp.educationchild.ui.activities.ModifyReadPlanActivity;
import com.valtabex.hp.educationchild.ui.activities.ReadPlanDetailActivity;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class ReadPlanAdapter extends RecyclerView.Adapter<ReadPlanAdapter.ViewHolder> {

    /**
     * Held as an Activity, not a plain Context, because the row handlers call
     * startActivityForResult on it and build dialogs with it.
     */
    private Activity mContext;
    /**
     * The list given to setData is kept by reference. A successful delete removes from this same
     * list, so the caller's list shrinks too.
     */
    private List<FollowListBean.EmbeddedBean.ReadPlansBean> mData;

    /**
     * Receives taps on the pin area. It must be set before any pin area is tapped, because the
     * handler calls it directly.
     */
    private OnDefaultTopItemClickListener mOnItemClickListener = null;

    private GlideUtil glideUtil;

    public ReadPlanAdapter(Activity context) {
        mContext = context;
        glideUtil = new GlideUtil();
    }

    /**
     * Replaces the list and rebinds all rows. Passing null shows no rows, because getItemCount
     * treats null as zero.
     */
    public void setData(List<FollowListBean.EmbeddedBean.ReadPlansBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }
    /**
     * Only forces a rebind with the current list; it does not clear mData.
     */
    public void setNoData(){
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_plan,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        holder.readPlanName.setText(mData.get(position).getTitle());
        holder.readPlanTime.setText(mData.get(position).getReadTime());
        // A plan with one or more remaining days gets the in-progress label; zero or negative days
        // gets the finished label.
        if(mData.get(position).getRemainderDays()>0){
            holder.readPlanState.setText("学习中");
        }else{
            holder.readPlanState.setText("已完成");
        }
        holder.readPlanProgress.setText(mData.get(position).getFinishRate()+"%");
        // Joins the day count, the type count and a fixed 7. For example, dayCount 3 and typeCount
        // 2 give "3/2/7".
        holder.readPlanMethod.setText(mData.get(position).getDayCount()+"/"+mData.get(position).getTypeCount()+"/7");
        holder.readPlanBalance.setText(mData.get(position).getRemainderDays()+"天");

        // isTop 1 picks default_false_icon and 0 picks default_true_icon. Any other value leaves
        // whatever image the recycled holder last showed.
        if(mData.get(position).getIsTop()==1){
            holder.imgDefaultPlan.setImageResource(R.mipmap.default_false_icon);
        }else if(mData.get(position).getIsTop()==0){
            holder.imgDefaultPlan.setImageResource(R.mipmap.default_true_icon);
        }
        // A plan whose isDelete string is "1" is drawn grey with the deleted label, and without
        // the delete or modify button.
        if(mData.get(position).getIsDelete().equals("1")){
            holder.itemHaveDelete.setVisibility(View.VISIBLE);
            holder.deleteReadPlan.setVisibility(View.GONE);
            holder.modifyReadPlan.setVisibility(View.GONE);
            holder.rlFollow.setBackgroundColor(mContext.getResources().getColor(R.color.gray_back));
            // This branch clears only the pin listener, so a recycled holder keeps the other
            // listeners from its last binding. Turning clickability off stops the row from taking
            // taps; the other branch turns it back on.
            holder.rlFollow.setClickable(false);
            holder.llSetTopPlan.setOnClickListener(null);
        }else{
            // Restores the clickability and white background that a deleted plan, bound earlier to
            // this holder, may have changed.
            holder.rlFollow.setClickable(true);
            holder.itemHaveDelete.setVisibility(View.GONE);
            holder.rlFollow.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            // The modify button shows only when the plan's userId, turned into a string, equals
            // ConstantInfo.userId. The delete button stays hidden in both cases.
            if(ConstantInfo.userId.equals(String.valueOf(mData.get(position).getUserId()))){
                holder.deleteReadPlan.setVisibility(View.GONE);
                holder.modifyReadPlan.setVisibility(View.VISIBLE);
            }else{
                holder.deleteReadPlan.setVisibility(View.GONE);
                holder.modifyReadPlan.setVisibility(View.GONE);
            }
            holder.deleteReadPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While ConstantInfo.isPlaying is false, asks for confirmation in a dialog
                    // that a touch outside cannot cancel. Its confirm button starts the network
                    // delete; otherwise a toast refuses.
                    if(ConstantInfo.isPlaying==false){
                        new CommonDialog.Builder(mContext)
                                .setCanceledOnTouchOutside(false)
                                .setTitle("温馨提示")
                                .setMessage("您确定要删除该跟读计划吗？删除后将永久失效！")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                            // position is the index captured when this row was
                                            // bound. notifyDataSetChanged after a delete rebinds
                                            // the rows, so later taps see the updated indices.
                                            deleteFollowReadPlan(mData.get(position).getId(),position);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }else{
                        ToastUtil.showToast("您正在跟读中，不可以删除计划！");
                    }

                }
            });
            holder.modifyReadPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ConstantInfo.isPlaying==false){
                        Intent intent=new Intent(mContext, ModifyReadPlanActivity.class);
                        intent.putExtra("readId",mData.get(position).getId()+"");
                        // Request code 201 lets the hosting activity recognise the return from the
                        // modify screen. The id is passed as a string extra under "readId".
                        mContext.startActivityForResult(intent,201);
                    }else{
                        ToastUtil.showToast("您正在跟读中，不可以修改计划！");
                    }

                }
            });
            holder.rlFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail screen with the same "readId" string extra. Unlike the
                    // other handlers, there is no playback check here.
                    Intent intent=new Intent(mContext, ReadPlanDetailActivity.class);
                    intent.putExtra("readId",mData.get(position).getId()+"");
                    mContext.startActivity(intent);
                }
            });
            holder.llSetTopPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ConstantInfo.isPlaying==false){
                        // Passes the plan id and its current isTop value, so the listener knows
                        // which pin state the plan is in.
                        mOnItemClickListener.onItemClick(mData.get(position).getId(),mData.get(position).getIsTop());
                    }else{
                        ToastUtil.showToast("您正在跟读中，不可以置顶计划！");
                    }
                }
            });
        }

        Log.i("adapter",mData.get(position).getBabiesPic()+"");
        // Rebuilds the avatar strip on every bind, for deleted and active plans alike.
        dynamicAddBabyIcon(holder,stringToList(mData.get(position).getBabiesPic()));
    }

    /**
     * Adds one 40dp round image per entry to llAddBabyIcon, centred with a 10dp left margin. An
     * empty entry shows the default baby icon; any other entry is loaded through GlideUtil.
     */
    private void dynamicAddBabyIcon(ViewHolder holder,List<String> babyIcon) {

        // Clears the avatars left from the holder's previous binding; without this, a recycled row
        // would show icons from both plans.
        holder.llAddBabyIcon.removeAllViews();
        Log.i("IC",babyIcon.toString());
        for (String mBabyIcon:babyIcon) {
            int imgLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    mContext.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgLength, imgLength);
            lp.gravity= Gravity.CENTER;
            int padding = MyApplication.getPxFromDp(10);
            lp.setMargins(padding, 0, 0, 0);

            CircleImageView viewImg = new CircleImageView(mContext);
            viewImg.setLayoutParams(lp);
            if(mBabyIcon.equals("")){
                viewImg.setImageResource(R.mipmap.new_default_baby_icon);
            }else{
                glideUtil.attach(viewImg).injectImageWithNull(mBabyIcon);
            }
            viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.llAddBabyIcon.addView(viewImg);
        }
    }

    /**
     * Splits a comma-separated picture string. The -1 limit keeps empty pieces, so "a.png,,b.png"
     * gives three entries and "a.png," gives two, and each empty piece becomes a default icon. An
     * empty string gives one default icon, and null gives none. The list returned by Arrays.asList
     * has a fixed size.
     */
    private List<String> stringToList(String strs) {
        List<String> list;
        if(strs!=null){
            String str[] = strs.split(",",-1);
            List<String> list1 = Arrays.asList(str);
            Log.i("testA", "" + list1.size());
            list = Arrays.asList(str);
        }else{
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Sends an HTTP DELETE to BaseUrl.deleteFollowReadPlans with the id appended and an empty
     * parameter map.
     */
    private void deleteFollowReadPlan(long id, final int positon){
        Map<String,String> map=new HashMap<>();
        OkHttp3Utils.getmInstance(mContext).doDelete(BaseUrl.deleteFollowReadPlans+id,map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                // Only a 204 reply counts as success. Any other code, and onFailure, leave the
                // list and the screen unchanged.
                if (code == 204) {
                    ToastUtil.showToast("删除跟读计划成功！");
                    // Removes by index, so positon must still match the plan that was tapped. The
                    // call then sets the shared ConstantInfo.createPlanSuccess flag, and the full
                    // notify rebinds every row.
                    mData.remove(positon);
                    ConstantInfo.createPlanSuccess=true;
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns zero until setData is called with a non-null list.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up each row view once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView readPlanName,readPlanTime,readPlanState,readPlanProgress,readPlanMethod,readPlanBalance,
        deleteReadPlan,modifyReadPlan,itemHaveDelete;
        LinearLayout llAddBabyIcon,llSetTopPlan;
        ImageView imgDefaultPlan;
        RelativeLayout rlFollow;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlFollow=itemView.findViewById(R.id.rl_follow);
            readPlanName=itemView.findViewById(R.id.read_plan_name);
            readPlanTime=itemView.findViewById(R.id.read_plan_time);
            readPlanState=itemView.findViewById(R.id.read_plan_state);
            readPlanProgress=itemView.findViewById(R.id.read_plan_progress);
            readPlanMethod=itemView.findViewById(R.id.read_plan_method);
            readPlanBalance=itemView.findViewById(R.id.read_plan_balance);
            modifyReadPlan=itemView.findViewById(R.id.modify_read_plan);
            deleteReadPlan=itemView.findViewById(R.id.delete_read_plan);
            llAddBabyIcon=itemView.findViewById(R.id.ll_add_baby_icon);
            itemHaveDelete=itemView.findViewById(R.id.item_have_delete);
            llSetTopPlan=itemView.findViewById(R.id.ll_set_top_plan);
            imgDefaultPlan=itemView.findViewById(R.id.img_default_plan);
        }
    }

    /**
     * Callback for the pin area; type carries the plan's isTop value at the time of the tap.
     */
    public interface OnDefaultTopItemClickListener {
        void onItemClick(long readPlanId,int type);
    }
    // 暴露方法
    public void setOnItemClickListener(OnDefaultTopItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
