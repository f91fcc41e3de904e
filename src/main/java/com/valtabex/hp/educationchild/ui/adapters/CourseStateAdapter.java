/*
 * Shows the user's course entries in a RecyclerView, one item_my_course row per entry. Tapping a
 * row opens CourseDetailActivity for that course. The owner supplies the list through setData,
 * which swaps the reference and redraws every row. Until then getItemCount reports zero, so no
 * binding runs against a null list. Each bind fills the picture, name, expiry and status from one
 * list element and attaches a new click listener tied to that row's position.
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
import com.valtabex.hp.educationchild.model.MyCourseBean;
import com.valtabex.hp.educationchild.ui.activities.CourseDetailActivity;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import java.util.List;

/**
 * 课程状态适配器
 */
public class CourseStateAdapter extends RecyclerView.Adapter<CourseStateAdapter.ViewHolder> {

    private Context mContext;
    private String courseState;
    /**
     * Row source for every bind and click. It stays null until setData is called, and getItemCount
     * treats null as an empty list.
     */
    private List<MyCourseBean.EmbeddedBean.UserLockerListBean> mData;
    private GlideUtil glideUtil;

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound
     * against the new data.
     */
    public void setData(List<MyCourseBean.EmbeddedBean.UserLockerListBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public CourseStateAdapter(Context mContext, String courseState) {
        this.mContext = mContext;
        this.courseState = courseState;
        glideUtil = new GlideUtil();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the RecyclerView as parent but not attached (false), because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // String.valueOf turns a null picture into the text "null". This one test therefore sends
        // both a missing picture and a literal "null" value to the bundled placeholder instead of
        // to Glide.
        if (String.valueOf(mData.get(position).getGoodsPic()).equals("null")) {
            holder.itemMyCoursePicture.setImageResource(R.mipmap.logo_placeholder);
        } else {
            glideUtil.attach(holder.itemMyCoursePicture).
                    injectImageWithNull(String.valueOf(mData.get(position).getGoodsPic()));
        }
        holder.itemMyCourseName.setText(mData.get(position).getGoodsName());
        // The expiry line is the fixed label followed directly by whatever getOverdueDate returns,
        // with no date formatting applied here.
        holder.itemMyCourseEffective.setText("有效期  至  "+mData.get(position).getOverdueDate());
        holder.itemMyCourseState.setText(mData.get(position).getGoodsStatus());
        // The listener keeps the position from this bind. Because setData forces a full rebind, a
        // replaced list gets new listeners with current positions.
        holder.rlClickCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseDetailActivity.class);
                // Appending "" turns the goods id into a String extra. All four extras are
                // strings, and WhichPage and HaveBuy carry fixed values for every row of this
                // adapter.
                intent.putExtra("courseId", mData.get(position).getGoodsId()+"");
                intent.putExtra("WhichPage","myCourse");
                intent.putExtra("courseNo",mData.get(position).getGoodsNo());
                intent.putExtra("HaveBuy","Yes");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the row's views once per inflated item, so bind only writes to these cached fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView itemMyCoursePicture;
        TextView itemMyCourseName;
        TextView itemMyCourseEffective;
        TextView itemMyCourseTime;
        TextView itemMyCourseState;
        TextView itemMyCourseProgress;
        RelativeLayout rlClickCourse;


        public ViewHolder(View itemView) {
            super(itemView);
            itemMyCoursePicture = itemView.findViewById(R.id.item_my_course_picture);
            itemMyCourseName = itemView.findViewById(R.id.item_my_course_name);
            itemMyCourseTime = itemView.findViewById(R.id.item_my_course_time);
            itemMyCourseEffective=itemView.findViewById(R.id.item_my_course_effective);
            itemMyCourseState = itemView.findViewById(R.id.item_my_course_state);
            itemMyCourseProgress = itemView.findViewById(R.id.item_my_course_progress);
            rlClickCourse = itemView.findViewById(R.id.rl_click_course);
        }
    }

}
