/*
 * Builds the order-confirmation list in one of two modes fixed at construction. With the flag
 * "car", each row is a cart entry from a SettlementBean. Otherwise the list holds a single product
 * from a SingleGoodsBuyJudgeBean, shown with a caller-supplied quantity. The caller must feed the
 * source that matches the mode: setData for cart mode and setDataOne for the other, because
 * getItemCount and onBindViewHolder read only that mode's fields. Each bound row fills in title,
 * quantity, unit price, description and picture. It then gives its nested list view a fresh
 * BaseAdapter over that entry's order details, where each detail shows its name, price and buy
 * status.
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
import com.valtabex.hp.educationchild.model.SettlementBean;
import com.valtabex.hp.educationchild.model.SingleGoodsBuyJudgeBean;
import com.valtabex.hp.educationchild.ui.widget.MYListView;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import java.util.List;

public class GoodsOrderAdapter extends RecyclerView.Adapter<GoodsOrderAdapter.ViewHolder> {

    private Context mContext;
    private SettlementBean mData;
    private GlideUtil glideUtil;
    /**
     * Mode flag: "car" selects the cart source and any other value selects the single-product
     * source. It must not be null, because equals is called on it in both getItemCount and
     * onBindViewHolder.
     */
    private String isDeytailOrCar;
    /**
     * Single-product source, set together with mCount by setDataOne. The price shown comes from
     * this bean alone, while mCount only supplies the "X" quantity text.
     */
    private SingleGoodsBuyJudgeBean detailBean;
    private int mCount;


    public GoodsOrderAdapter(Context context,String isFlag) {
        mContext = context;
        isDeytailOrCar = isFlag;
        glideUtil = new GlideUtil();
    }

    /**
     * Replaces the cart source and redraws every row. It is only read when the mode flag is "car",
     * so calling it in the other mode changes nothing on screen.
     */
    public void setData(SettlementBean data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Stores the single product and its quantity, then redraws. Once detailBean is non-null, the
     * list has exactly one row in non-cart mode.
     */
    public void setDataOne(SingleGoodsBuyJudgeBean data,int count){
        detailBean=data;
        mCount=count;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_goods, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (isDeytailOrCar.equals("car")){
            // Submit type "1" appends the settlement instruction in parentheses, so a book "Math"
            // with instruction "ebook" is shown as "Math (ebook)". Any other submit type shows the
            // bare book name.
            if ("1".equals(mData.getCarts().get(position).getCart().getSubmitType())){
                holder.goodsTitle.setText(mData.getCarts().get(position).getCart().getBookName()+" ("
                        +mData.getCarts().get(position).getCart().getSettlementInstruction()+")");
            }else {
                holder.goodsTitle.setText(mData.getCarts().get(position).getCart().getBookName());
            }
            holder.goodsNum.setText("X"+mData.getCarts().get(position).getCart().getSumCount());
            // The unit price is derived by dividing the entry's total amount by its count. For
            // example, a total of 60 over 3 copies is shown as a unit price of 20.
            holder.goodsPrice.setText("￥ "+
                    mData.getCarts().get(position).getCart().getSumAmount()/mData.getCarts().get(position).getCart().getSumCount());
            // Without an image URL the bundled drawable is set explicitly. This also replaces
            // whatever picture a recycled holder was still displaying.
            if(mData.getCarts().get(position).getCart().getImgUrl()!=null){
                glideUtil.attach(holder.goodsPicture).injectImageWithNull(mData.getCarts().get(position).getCart().getImgUrl());
            }else {
                holder.goodsPicture.setImageResource(R.drawable.yijing);
            }

            // The description is written only when present. When it is null, the description is
            // cleared.
            if(mData.getCarts().get(position).getCart().getIntroduce()!=null){
                holder.goodsDesc.setText(""+mData.getCarts().get(position).getCart().getIntroduce());
            }else {
                holder.goodsDesc.setText("");
            }
            // A new adapter is built on every bind so the nested list always reflects this
            // position's order details. A null detail list yields an empty nested list, because
            // getCount returns 0.
            DetailCourseAdapter adapter = new DetailCourseAdapter(mData.getCarts().get(position).getOrderDetails());
            holder.courseListView.setAdapter(adapter);
        }else {
            // Only an exactly empty tips string leaves the product name bare. Any other value is
            // appended in parentheses after the name.
            if ("".equals(detailBean.getTips())){
                holder.goodsTitle.setText(detailBean.getProductName());
            }else {
                holder.goodsTitle.setText(detailBean.getProductName()+" ("
                        +detailBean.getTips()+")");
            }
            // The quantity comes from setDataOne, not from the bean, so the caller decides how
            // many units are shown.
            holder.goodsNum.setText("X"+mCount);
            holder.goodsPrice.setText("￥ "+detailBean.getPrice());

            if(detailBean.getSummary()!=null){
                holder.goodsDesc.setText(""+detailBean.getSummary());
            }
            if(detailBean.getPicPath()!=null){
                glideUtil.attach(holder.goodsPicture).injectImageWithNull(detailBean.getPicPath());
            }else {
                holder.goodsPicture.setImageResource(R.drawable.yijing);
            }
            // The single-product order details use their own bean type, so they need the separate
            // adapter below rather than DetailCourseAdapter.
            SingleDetailCourseAdapter adapter = new SingleDetailCourseAdapter(detailBean.getOrderDetails());
            holder.courseListView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        // Cart mode counts the carts, and the other mode has one row once a product is set. Either
        // mode returns 0 before its source arrives, which keeps onBindViewHolder from being called
        // on a null source.
        if (isDeytailOrCar.equals("car")){
            if (mData != null) {
                size = mData.getCarts().size();
            }
        }else {
            if (detailBean!=null){
                size = 1;
            }
        }
        return size;
    }

    /**
     * Looks up the row's views once per inflation, so each bind only sets values instead of
     * repeating the findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsPicture;
        TextView goodsTitle;
        TextView goodsDesc;
        TextView goodsNum;
        TextView goodsPrice;
        MYListView courseListView;
        public ViewHolder(View itemView) {
            super(itemView);
            goodsPicture = itemView.findViewById(R.id.goods_picture);
            goodsTitle = itemView.findViewById(R.id.goods_title);
            goodsDesc = itemView.findViewById(R.id.goods_desc);
            goodsNum = itemView.findViewById(R.id.goods_num);
            goodsPrice = itemView.findViewById(R.id.goods_price);
            courseListView = itemView.findViewById(R.id.course_list_view);
        }
    }

    /**
     * Feeds the nested course list of one cart row. getView reuses converted views through a tag
     * holder and reads mDataList directly, relying on getCount having reported rows only when the
     * list is non-null.
     */
    private class DetailCourseAdapter extends BaseAdapter {
        private List<SettlementBean.CartsBean.OrderDetailsBean> mDataList;

        public DetailCourseAdapter(List<SettlementBean.CartsBean.OrderDetailsBean> dataList) {
            mDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mDataList == null ? null : mDataList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int postion, View view, ViewGroup parent) {

            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_containt_course, null);
                holder = new ViewHolder();

                holder.courseName = view.findViewById(R.id.course_name);
                holder.coursePrice = view.findViewById(R.id.course_price);
                holder.courseBuyStatus = view.findViewById(R.id.course_buy_status);
                view.setTag(holder);
            } else {
                // Inside this class the name ViewHolder refers to the nested holder declared
                // below, not the RecyclerView holder of the outer adapter, so this cast matches
                // the tag set above.
                holder = (ViewHolder) view.getTag();
            }
            holder.courseName.setText(mDataList.get(postion).getDetailName());
            holder.coursePrice.setText("￥" + mDataList.get(postion).getDetailPrice());
            holder.courseBuyStatus.setText(mDataList.get(postion).getBuyStatus());

            return view;
        }

        class ViewHolder {
            TextView courseName;
            TextView coursePrice;
            TextView courseBuyStatus;
        }
    }


    /**
     * Binds rows exactly as DetailCourseAdapter does, but is typed for the single-product order
     * details.
     */
    private class SingleDetailCourseAdapter extends BaseAdapter {
        private List<SingleGoodsBuyJudgeBean.OrderDetailsBean> mDataList;

        public SingleDetailCourseAdapter(List<SingleGoodsBuyJudgeBean.OrderDetailsBean> dataList) {
            mDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mDataList == null ? null : mDataList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int postion, View view, ViewGroup parent) {

            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_containt_course, null);
                holder = new ViewHolder();

                holder.courseName = view.findViewById(R.id.course_name);
                holder.coursePrice = view.findViewById(R.id.course_price);
                holder.courseBuyStatus = view.findViewById(R.id.course_buy_status);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.courseName.setText(mDataList.get(postion).getDetailName());
            holder.coursePrice.setText("￥" + mDataList.get(postion).getDetailPrice());
            holder.courseBuyStatus.setText(mDataList.get(postion).getBuyStatus());

            return view;
        }

        class ViewHolder {
            TextView courseName;
            TextView coursePrice;
            TextView courseBuyStatus;
        }
    }
}
