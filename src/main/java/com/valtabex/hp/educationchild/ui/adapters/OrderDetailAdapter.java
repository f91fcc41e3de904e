/*
 * Lists the goods of one order. Each row shows a picture, title, description, price and count,
 * with a nested list of that goods line's course details below it. setData supplies the goods list
 * and redraws. Each bind creates a DetailCourseAdapter for that row's details and sets it on the
 * row's MYListView.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.OrderDetailBean;
import com.valtabex.hp.educationchild.ui.widget.MYListView;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Null until setData is called; getItemCount returns 0 then, so onBindViewHolder never reads
     * it while it is null.
     */
    private List<OrderDetailBean.OrderGoodsRelationBean> mData;
    private GlideUtil glideUtil;

    public OrderDetailAdapter(Context context) {
        this.mContext=context;
        glideUtil = new GlideUtil();
    }

    public void setData(List<OrderDetailBean.OrderGoodsRelationBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_goods,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailAdapter.ViewHolder holder, int position) {
        // A null picture path falls back to a bundled drawable; any other path is loaded through
        // GlideUtil as a rectangular image.
        if (mData.get(position).getPicPath() != null){//商品图片
            glideUtil.attach(holder.goodsPicture).loadRectangleWithNull(mData.get(position).getPicPath(),mContext);
        }else {
            holder.goodsPicture.setImageResource(R.drawable.yijing);
        }
        holder.goodsTitle.setText(mData.get(position).getBookName());//商品标题
        holder.goodsDesc.setText(mData.get(position).getProductIntroduce());//商品描述
        // Shows the line's sum amount after the currency sign; a sumAmount of 59.8 is shown as
        // "￥59.8".
        holder.goodsPrice.setText("￥"+mData.get(position).getSumAmount());//商品价格
        holder.goodsNum.setText("X"+mData.get(position).getCount());//购买数量
        // A new detail adapter is created on every bind, so a recycled row always shows the
        // details of its current goods line.
        DetailCourseAdapter courseAdapter=new DetailCourseAdapter(mData.get(position).getOrderDetails());
        holder.myListView.setAdapter(courseAdapter);
    }

    @Override
    public int getItemCount() {
        return mData==null? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MYListView myListView;
        ImageView goodsPicture;
        TextView goodsTitle,goodsDesc,goodsPrice,goodsNum;

        public ViewHolder(View itemView) {
            super(itemView);
            myListView = itemView.findViewById(R.id.course_list_view);
            goodsPicture = itemView.findViewById(R.id.goods_picture);
            goodsTitle = itemView.findViewById(R.id.goods_title);
            goodsDesc = itemView.findViewById(R.id.goods_desc);
            goodsNum = itemView.findViewById(R.id.goods_num);
            goodsPrice = itemView.findViewById(R.id.goods_price);
        }
    }


    private class DetailCourseAdapter extends BaseAdapter {
        /**
         * May be null; the count is then 0 and getItem returns null.
         */
        private List<OrderDetailBean.OrderGoodsRelationBean.OrderDetailsBean> mDataList;

        public DetailCourseAdapter(List<OrderDetailBean.OrderGoodsRelationBean.OrderDetailsBean> orderDetails) {
            this.mDataList = orderDetails;
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return mDataList == null ? null : mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates and tags a holder only when there is no recycled view; otherwise the tagged
            // holder is reused.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_car_containt_course, null);
                holder = new ViewHolder();
                holder.courseName = (TextView) view.findViewById(R.id.course_name);
                holder.coursePrice = (TextView) view.findViewById(R.id.course_price);
                holder.courseBuyStatus = (TextView) view.findViewById(R.id.course_buy_status);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.courseName.setText(mDataList.get(i).getDetailName());
            holder.coursePrice.setText("￥" + mDataList.get(i).getDetailPrice());
            // The buy status text is shown as the model supplies it.
            holder.courseBuyStatus.setText(mDataList.get(i).getBuyStatus());//购买状态
            return view;
        }

        class ViewHolder {
            TextView courseName, coursePrice, courseBuyStatus;
        }
    }
}
