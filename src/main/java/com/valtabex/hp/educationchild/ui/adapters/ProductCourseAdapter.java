/*
 * Shows one row per product detail entry with its name, price and buy status. setData swaps in a
 * new list and triggers a full rebind. Before the first call the list is null, and the adapter
 * reports no rows.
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
import com.valtabex.hp.educationchild.model.ProductCourseBean;

import java.util.List;

/**
 * 商品详情页：产品包含的课程
 */
public class ProductCourseAdapter extends RecyclerView.Adapter<ProductCourseAdapter.ViewHolder> {

    private Context mContext;
    private List<ProductCourseBean.EmbeddedBean.MallProductDetailsBean> mData;

    public ProductCourseAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept by reference, so later edits to it appear only after another notify call.
     */
    public void setData(List<ProductCourseBean.EmbeddedBean.MallProductDetailsBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from item_car_containt_course with the constructor's context rather
        // than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_containt_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.courseName.setText(mData.get(position).getDetailName());
        // The price is shown after a yuan sign, so a price of 30 displays as ￥30.
        holder.coursePrice.setText("￥" + mData.get(position).getDetailPrice());
        holder.courseBuyStatus.setText(mData.get(position).getBuyStatus());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView courseName, coursePrice, courseBuyStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            courseName = itemView.findViewById(R.id.course_name);
            coursePrice = itemView.findViewById(R.id.course_price);
            courseBuyStatus = itemView.findViewById(R.id.course_buy_status);
        }
    }
}
