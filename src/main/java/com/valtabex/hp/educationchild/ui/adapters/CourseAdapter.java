/*
 * Lists courses as clickable cards showing a picture, a bracketed type, the name, an outline, a
 * duration line and an ownership label. Tapping a card opens CourseDetailActivity for that course.
 * setData takes the course list together with a comma-separated string of owned course numbers,
 * which it splits once into mHaveBuyList for the per-row ownership check. The ownership label
 * written during binding is read back in the click handler to tell the detail screen whether the
 * course is owned.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;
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
import com.valtabex.hp.educationchild.model.CourseListBean;
import com.valtabex.hp.educationchild.ui.activities.CourseDetailActivity;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import java.util.List;

/**
 * @describe 课程列表适配器
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    private Activity mContext;
    private List<CourseListBean.EmbeddedBean.MallCourseViewListBean> mData;
    private GlideUtil glideUtil;
    private String haveBuyCourseNum;
    private String[] mHaveBuyList;

    public CourseAdapter(Activity context) {
        mContext = context;
        glideUtil = new GlideUtil();
    }

    /**
     * secondCourseNo must be non-null because split is called on it. For example, "3,7" gives
     * ["3","7"], and an empty string gives one empty entry, so mHaveBuyList always holds at least
     * one element.
     */
    public void setData(List<CourseListBean.EmbeddedBean.MallCourseViewListBean> data,String secondCourseNo) {
        mData = data;
        haveBuyCourseNum = secondCourseNo;
        mHaveBuyList = haveBuyCourseNum.split(",");
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The listener captures the bound position and reads the price label at click time, so it
        // depends on the label that is set further down this method.
        holder.itemRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseDetailActivity.class);
                intent.putExtra("courseId", "" + mData.get(position).getId());
                intent.putExtra("courseNo",mData.get(position).getCourseNo());
                if ("已拥有".equals(holder.coursePrice.getText().toString())) {
                    intent.putExtra("HaveBuy", "Yes");//是否已拥有，
                } else {
                    intent.putExtra("HaveBuy", "No");
                }
                intent.putExtra("WhichPage", "tryCourse");
                mContext.startActivity(intent);
            }
        });
        // String.valueOf turns a null path into "null", so both a null path and the literal text
        // "null" get the placeholder image.
        if (String.valueOf(mData.get(position).getPicPath()).equals("null")) {
            holder.coursePicture.setImageResource(R.mipmap.logo_placeholder);
        } else {
            glideUtil.attach(holder.coursePicture).loadRectangleWithNull("" + mData.get(position).getPicPath(), mContext);
        }

        if (mData.get(position).getType() != null) {
            holder.itemCourseType.setText("[" + mData.get(position).getType() + "]");
        } else {
            holder.itemCourseType.setText("");
        }
        holder.courseTitle.setText(mData.get(position).getName());
        if (mData.get(position).getOutline() != null) {
            holder.courseDes.setText("" + mData.get(position).getOutline());
        } else {
            holder.courseDes.setText("");
        }

        // Audio duration is shown only when the video duration is null or zero, and a missing
        // audio duration shows 0 minutes. The next check then overwrites the line with any
        // non-zero video duration. For example, audio 12 and video 30 show 30, audio 12 and video
        // 0 show 12, and both null show 0.
        if (mData.get(position).getAudioDuration() != null) {
            // Durations go through their string form before parsing, so values such as 0 and 0.0
            // both count as zero.
            if (mData.get(position).getVideoDuration() == null || Double.parseDouble("" + mData.get(position).getVideoDuration()) == 0) {
                holder.courseTeacher.setText("课程时长：" + mData.get(position).getAudioDuration() + "分钟");
            }
        } else {
            holder.courseTeacher.setText("课程时长：0分钟");
        }
        if (mData.get(position).getVideoDuration() != null && Double.parseDouble("" + mData.get(position).getVideoDuration()) != 0) {
            holder.courseTeacher.setText("课程时长：" + mData.get(position).getVideoDuration() + "分钟");
        }
        // A null price marks the row as not owned without checking the list. Otherwise each
        // non-matching entry writes 未拥有, and the first matching course number writes 已拥有 and
        // returns. Because the list is never empty, one of the two labels is always set.
        if (mData.get(position).getPrice() != null) {
            for (int i = 0; i < mHaveBuyList.length; i++) {
                // getCourseNo must be non-null here. The comparison is exact string equality, so
                // an owned entry such as " 7", with a space left over after a comma, does not
                // match course 7.
                if (mData.get(position).getCourseNo().equals(mHaveBuyList[i])) {
                    holder.coursePrice.setText("已拥有");
                    return;
                } else {
                    holder.coursePrice.setText("未拥有");
                }
            }
        } else {
            holder.coursePrice.setText("未拥有");
        }
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemRelative;
        private TextView itemCourseType;
        private TextView courseTitle;
        private TextView courseDes;
        private ImageView coursePicture;
        private TextView coursePrice;
        private TextView courseTeacher;
        private TextView coursePeopleNum;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRelative = itemView.findViewById(R.id.item_relative);
            itemCourseType = itemView.findViewById(R.id.item_course_type);
            courseTitle = itemView.findViewById(R.id.course_title);
            courseDes = itemView.findViewById(R.id.course_des);
            coursePicture = itemView.findViewById(R.id.course_picture);
            coursePrice = itemView.findViewById(R.id.course_price);
            courseTeacher = itemView.findViewById(R.id.course_teacher);
            coursePeopleNum = itemView.findViewById(R.id.course_people_num);
        }
    }
}
