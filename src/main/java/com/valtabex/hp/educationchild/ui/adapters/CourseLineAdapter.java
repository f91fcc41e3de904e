/*
 * Shows a course's chapters, each with an embedded list of its sections, and decides on each
 * section tap whether to open CourseSectionActivity, show a purchase prompt or show a login toast.
 * setData supplies the chapters plus teacher details, the course number, ownership and purchase
 * flags, and the product to buy. The inner CourseListAdapter reads all of these from this outer
 * instance when it builds intents and dialogs. Each chapter bind filters out deleted sections and
 * attaches a fresh CourseListAdapter to the row's MYListView. In tryCourse mode, an unowned course
 * opens only the first section of the first chapter.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.CourseSectionList;
import com.valtabex.hp.educationchild.ui.activities.CourseSectionActivity;
import com.valtabex.hp.educationchild.ui.activities.GoodsDetailActivity;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.MYListView;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.valtabex.hp.educationchild.utils.ToastUtilOne;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 课程章节适配器
 */
public class CourseLineAdapter extends RecyclerView.Adapter<CourseLineAdapter.LineViewHolder> {
    private Activity mContext;
    private CourseListAdapter listAdapter;
    private List<CourseSectionList.EmbeddedBean.MallCourseChapterViewListBean> mData;
    /**
     * Overwritten on every chapter bind, so it only ever refers to the sections of the chapter
     * bound most recently.
     */
    private List<CourseSectionList.EmbeddedBean.MallCourseChapterViewListBean.ListBean> secondListData;

    /**
     * 标识 - tryCourse
     */
    private String mState;//从不同页面进入的标识，tryCourse为试听页面进入
    private String mHaveBuy;//是否拥有这门课程
    /**
     * Compared against the literal string false; only that value brings up the purchase dialog.
     */
    private String mBuyStatus;//是否拥有购买商品，若没有提示前去购买
    /**
     * Product id and number travel as strings and are parsed to numbers only when the purchase
     * dialog's OK button is tapped.
     */
    private String mBuyProductId;
    private String mBuyProductNo;
    private String mBuyProductName;

    /**
     * 老师信息
     */
    private String teacherName, teacherDes, teacherPic, picUrl;

    private String courseNo, currentCourseName;//当前课程名称

    /**
     * state must be non-null, since section binding and clicks call equals on it. Only the value
     * tryCourse turns on the trial badge and the ownership checks.
     */
    public CourseLineAdapter(Activity context, String state) {
        mContext = context;
        mState = state;
    }

    /**
     * The parameters are positional Strings in an order that differs from the field order (tName,
     * picUrl, tPic, tDes), so swapping two of them still compiles but puts the values under the
     * wrong extras on the section screen.
     */
    public void setData(List<CourseSectionList.EmbeddedBean.MallCourseChapterViewListBean> data,
                        String tName, String picUrl, String tPic, String tDes, String courseNo,
                        String haveBuy, String buyStatus, String buyProductId, String buyProductNo, String buyProductName,String currentCourseName) {
        mData = data;
        teacherName = tName;
        teacherDes = tDes;
        teacherPic = tPic;
        this.picUrl = picUrl;
        this.courseNo = courseNo;
        mHaveBuy = haveBuy;
        mBuyStatus = buyStatus;
        mBuyProductId = buyProductId;
        mBuyProductNo = buyProductNo;
        mBuyProductName = buyProductName;
        this.currentCourseName=currentCourseName;
        notifyDataSetChanged();
    }

    /**
     * Replaces mHaveBuy, the Yes/No ownership flag, and leaves mBuyStatus unchanged. The rebind
     * recreates every section list, so badges and tap rules follow the new value.
     */
    public void setBuyStatus(String buyStatus) {
        mHaveBuy = buyStatus;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_line, parent, false);
        return new LineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LineViewHolder holder, int position) {
        // A null chapter title shows fallback text on the row, but the null itself is still passed
        // on as the inner adapter's section name.
        if (mData.get(position).getChapter() != null) {
            holder.courseTitle.setText(mData.get(position).getChapter());
        } else {
            holder.courseTitle.setText("该章节暂无内容");
        }
        holder.llCourseSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //过滤二级列表
        secondListData = new ArrayList<>();
        for (int m = 0; m < mData.get(position).getList().size(); m++) {
            // The literal is the receiver, so a null del value counts as not equal and the section
            // is filtered out instead of throwing.
            if ("0".equals(mData.get(position).getList().get(m).getDel())) {//只保留未删除的小节
                secondListData.add(mData.get(position).getList().get(m));
            }
        }
        // pos is the chapter index; the inner adapter uses it to recognise chapter 0 for the trial
        // section.
        listAdapter = new CourseListAdapter(secondListData, position, mData.get(position).getChapter());
        holder.courseListRecycle.setAdapter(listAdapter);
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    //章节下的小节列表
    private class CourseListAdapter extends BaseAdapter {
        private List<CourseSectionList.EmbeddedBean.MallCourseChapterViewListBean.ListBean> mData;
        /**
         * canPos starts at 0 and becomes 1 only when the trial badge is drawn for row 0 of chapter
         * 0. The click handler then lets that row open without ownership, while in every other
         * chapter's adapter the value stays 0.
         */
        private int canPos = 0;
        private int mPos;
        private String sectionName;

        public CourseListAdapter(List<CourseSectionList.EmbeddedBean.MallCourseChapterViewListBean.ListBean> data, int pos, String sectionName) {
            mData = data;
            mPos = pos;
            this.sectionName = sectionName;
        }

        @Override
        public int getCount() {
            return (mData == null) ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the ListViewHolder stored in a recycled row's tag and looks up views only for
         * newly inflated rows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_list, null);
                holder = new ListViewHolder();
                holder.courseListName = convertView.findViewById(R.id.course_list_name);
                holder.imgTryListen = convertView.findViewById(R.id.img_try_listen);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            holder.courseListName.setText(mData.get(position).getChapter());
            // The badge needs tryCourse mode, a non-empty user id, mHaveBuy equal to No, and the
            // first section of the first chapter. Every branch sets the visibility, so a reused
            // row never keeps a badge from its earlier section.
            if (mState.equals("tryCourse") && !ConstantInfo.userId.equals("")) {
                if ("No".equals(mHaveBuy)) {
                    //第一章的第一节显示试听标识
                    if (position == 0 && mPos == 0) {//因为重用机制的原因，把pos赋值，表示第几个才能试听
                        holder.imgTryListen.setVisibility(View.VISIBLE);
                        canPos = 1;
                    } else {
                        holder.imgTryListen.setVisibility(View.GONE);
                    }
                } else {
                    holder.imgTryListen.setVisibility(View.GONE);
                }
            } else {
                holder.imgTryListen.setVisibility(View.GONE);
            }
            // The listener is replaced on each getView call, so it always captures the position
            // currently shown in this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CourseSectionActivity.class);//进入详情页面
                    // Optional section fields are added only when non-null, while the teacher,
                    // course and section-name extras are always added, even when null.
                    intent.putExtra("sectionDetailId", "" + mData.get(position).getId());
                    if (mData.get(position).getChapter() != null) {
                        intent.putExtra("chapter", mData.get(position).getChapter());
                    }
                    if (mData.get(position).getVideoFile() != null) {
                        intent.putExtra("videoFile", mData.get(position).getVideoFile());
                    }
                    if (mData.get(position).getAudioFile() != null) {
                        intent.putExtra("audioFile", mData.get(position).getAudioFile());
                    }
                    if (mData.get(position).getOutline() != null) {
                        intent.putExtra("outline", mData.get(position).getOutline());
                    }
                    intent.putExtra("teacherName", teacherName);
                    intent.putExtra("picUrl", picUrl);
                    intent.putExtra("teacherPic", teacherPic);
                    intent.putExtra("teacherDes", teacherDes);
                    intent.putExtra("sectionName", sectionName);
                    intent.putExtra("courseNo", courseNo);
                    // This extra carries the section's position within its chapter, not the
                    // chapter index held in the field mPos.
                    intent.putExtra("mPos", position);
                    // An empty user id only shows the login toast. Outside tryCourse the section
                    // opens at once. In tryCourse mode, ownership Yes opens it, then the trial row
                    // opens it, and otherwise a purchase dialog appears only when mBuyStatus is
                    // false; any other value leaves the tap without effect.
                    if (!ConstantInfo.userId.equals("")) {
                        if (mState.equals("tryCourse")) {
                            if ("Yes".equals(mHaveBuy)) {
                                mContext.startActivity(intent);
                                ToastUtilOne.showToast("初始化中，请稍后...");
                            } else {
                                // For an unowned course in tryCourse mode, section 0 of chapter 0
                                // opens because canPos is 1, but section 0 of chapter 1 does not
                                // because its canPos is 0.
                                if (position == 0 && canPos == 1) {
                                    mContext.startActivity(intent);
                                    ToastUtilOne.showToast("初始化中，请稍后...");
                                } else {
                                    if ("false".equals(mBuyStatus)) { //无权限，弹框去购买更多课程权限
                                        new CommonDialog.Builder(mContext)
                                                .setCanceledOnTouchOutside(false)
                                                .setTitle("温馨提示")
                                                .setMessage("请前去获取 " + mBuyProductName + ",即可学习当前 " + currentCourseName+ " 课程")
                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // mBuyProductId and mBuyProductNo must be numeric
                                                        // strings, since they are parsed to long and int
                                                        // here; a null or non-numeric value throws
                                                        // NumberFormatException when OK is tapped.
                                                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                                                        intent.putExtra("productId", Long.valueOf(mBuyProductId));
                                                        intent.putExtra("DetailUrl", "spokeManApply");
                                                        intent.putExtra("productNo", Integer.parseInt(mBuyProductNo));
                                                        // Started for result on the Activity given to the
                                                        // constructor, so the outcome returns to that
                                                        // Activity with request code 120.
                                                        mContext.startActivityForResult(intent, 120);//跳转商品详情页面
                                                    }
                                                })
                                                .setNegativeButton("取消", null)
                                                .show();
                                    }
                                }
                            }
                        } else {
                            mContext.startActivity(intent);
                            ToastUtilOne.showToast("初始化中，请稍后...");//非试听页面进入，不做权限判断
                        }
                    } else {
                        ToastUtil.showToast("登录以后才可以查看哦！");
                    }
                }
            });
            return convertView;
        }

        class ListViewHolder {
            TextView courseListName;
            ImageView imgTryListen;
        }
    }

    /**
     * One chapter row: its title, the MYListView that hosts the chapter's section list, and the
     * chapter container.
     */
    public class LineViewHolder extends RecyclerView.ViewHolder {

        TextView courseTitle;
        MYListView courseListRecycle;
        LinearLayout llCourseSection;

        public LineViewHolder(View itemView) {
            super(itemView);
            courseTitle = itemView.findViewById(R.id.course_title);
            courseListRecycle = itemView.findViewById(R.id.course_list_recycle);
            llCourseSection = itemView.findViewById(R.id.ll_course_section);
        }
    }
}
