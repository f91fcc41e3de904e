/*
 * Shows saved delivery addresses for picking one. Each row gives the receiver, phone, full address
 * and a default badge. A tap returns that address to the hosting activity and closes it. Rows come
 * from the addresses list inside the bean passed to setData.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.AddressBean;

public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.ViewHolder> {
    /**
     * Held as an Activity because a row tap calls setResult and finish on it.
     */
    private Activity mContext;

    private AddressBean.EmbeddedBean mData;


    public SelectAddressAdapter(Activity context) {
        mContext = context;
    }

    public void setData(AddressBean.EmbeddedBean mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_address,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {

        // Hides the badge first; the branch below then shows it only for an isDefault string of
        // "1".
        holder.itemDefaultAddress.setVisibility(View.GONE);
        if(mData.getAddresses().get(position).getIsDefault().equals("1")){
            holder.itemDefaultAddress.setVisibility(View.VISIBLE);
        }else{
            holder.itemDefaultAddress.setVisibility(View.GONE);
        }

        holder.itemConsigneeName.setText(mData.getAddresses().get(position).getReceiver());
        holder.itemConsigneePhone.setText(mData.getAddresses().get(position).getPhone());
        // Province, city, county and street are joined with no separator, so "A", "B", "C" and "D"
        // give "ABCD".
        holder.itemConsigneeAddress.setText(mData.getAddresses().get(position).getAddressProvinces()+
                                            mData.getAddresses().get(position).getAddressCity()+
                                            mData.getAddresses().get(position).getAddressCounty()+
                                            mData.getAddresses().get(position).getAddressStreet());
        holder.itemRelativeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 2 with the extras name, phone and address. The address here
                // is getLocation() followed by the street, not the province-city-county text shown
                // in the row.
                Intent intent1=new Intent();
                intent1.putExtra("name",mData.getAddresses().get(position).getReceiver());
                intent1.putExtra("phone",mData.getAddresses().get(position).getPhone());
                intent1.putExtra("address",mData.getAddresses().get(position).getLocation()+
                        mData.getAddresses().get(position).getAddressStreet());
                mContext.setResult(2, intent1);
                // Finishing right after setResult delivers the choice to the caller's
                // onActivityResult.
                mContext.finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Shows no rows until setData is called. After that, getAddresses() is read directly, so
        // it must not be null.
        return mData == null ? 0 : mData.getAddresses().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemRelativeBack;
        TextView itemDefaultAddress,itemConsigneeName,itemConsigneePhone,itemConsigneeAddress;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRelativeBack=itemView.findViewById(R.id.item_relative_back);
            itemDefaultAddress=itemView.findViewById(R.id.item_default_address);
            itemConsigneeName=itemView.findViewById(R.id.item_consignee_name);
            itemConsigneePhone=itemView.findViewById(R.id.item_consignee_phone);
            itemConsigneeAddress=itemView.findViewById(R.id.item_consignee_address);
        }
    }
}
