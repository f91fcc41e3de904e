/*
 * Binds user benefit records from a commission response to item_commission_manager rows, one row
 * per record. setData swaps in the list and triggers a full rebind, and until it is called the
 * adapter reports zero rows. Each row shows order number, creation time, buyer, total price,
 * product, settlement detail and benefit price as labelled text. A settlement-relation line
 * appears only for benefit type "0".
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
import com.valtabex.hp.educationchild.model.CommissionBean;

import java.util.List;

public class CommissionAdapter extends RecyclerView.Adapter<CommissionAdapter.ViewHolder> {
    private Context mContext;

    private List<CommissionBean.EmbeddedBean.UserBenefitsBean> mData;

    public CommissionAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list reach
     * the screen only after another notifyDataSetChanged.
     */
    public void setData(List<CommissionBean.EmbeddedBean.UserBenefitsBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commission_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getBenefitType and getAreaOutside must not return null here, since equals is called on
        // them. For type "0", area values "0" and "1" pick the two relation texts, and any other
        // area value sets no text.
        if (mData.get(position).getBenefitType().equals("0")) {
            holder.settlementRelation.setVisibility(View.VISIBLE);
            if (mData.get(position).getAreaOutside().equals("0")){
                holder.settlementRelation.setText("结算关系：辖区内");
            }else if (mData.get(position).getAreaOutside().equals("1")){
                holder.settlementRelation.setText("结算关系：辖区外");
            }
        }else {
            // GONE rather than INVISIBLE, so the row also gives up the space of the hidden line.
            holder.settlementRelation.setVisibility(View.GONE);
        }
        // Each value is concatenated after a literal label, so a getter that returns null shows up
        // as the text "null".
        holder.commissionOrderNum.setText("订单编号：" + mData.get(position).getOrderNo());
        holder.commissionCreateTime.setText(mData.get(position).getCreatetime());
        holder.buyer.setText("买家：" + mData.get(position).getUserNo());
        holder.allMoney.setText("总金额：￥" + mData.get(position).getProductPrice());
        holder.settlementProject.setText("结算项目：" + mData.get(position).getProductName());
        holder.settlementName.setText("结算名称：" + mData.get(position).getSettlementDetail());
        holder.commissionMoney.setText("劳务费：￥" + mData.get(position).getBenefitPrice());
    }

    @Override
    public int getItemCount() {
        // Returning zero while mData is null means onBindViewHolder is never called before setData
        // has supplied a list.
        return (mData == null) ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView commissionOrderNum;
        TextView orderState;
        TextView commissionCreateTime;
        TextView buyer;
        TextView settlementProject;
        TextView allMoney;
        TextView settlementName;
        TextView commissionMoney;
        TextView settlementRelation;

        /**
         * Each view is looked up once per inflated row, so binding a recycled row does no further
         * findViewById calls.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            commissionOrderNum = itemView.findViewById(R.id.commission_orderNum);
            orderState = itemView.findViewById(R.id.order_state);
            commissionCreateTime = itemView.findViewById(R.id.commission_create_time);
            buyer = itemView.findViewById(R.id.buyer);
            settlementProject = itemView.findViewById(R.id.settlement_project);
            allMoney = itemView.findViewById(R.id.all_money);
            settlementName = itemView.findViewById(R.id.settlement_name);
            commissionMoney = itemView.findViewById(R.id.commission_money);
            settlementRelation = itemView.findViewById(R.id.settlement_relation);
        }
    }
}
