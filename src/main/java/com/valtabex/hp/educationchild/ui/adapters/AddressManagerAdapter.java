/*
 * Shows the user's saved shipping addresses in a RecyclerView. The data comes from setData as an
 * AddressBean.EmbeddedBean, and every bind reads its address list by position. Each row can open
 * AddNewAddressActivity in edit mode with the address fields as extras, or delete the address
 * through an HTTP DELETE request. When the adapter was created for the "ConfirmOrder" page,
 * tapping a row hands the chosen address back to the host activity as its result and closes it. A
 * successful delete removes the entry from that same list and refreshes all rows, so mData is
 * shared by binding, click handlers and the network callback.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.model.AddressBean;
import com.valtabex.hp.educationchild.ui.activities.AddNewAddressActivity;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 收货地址管理的适配器
 */

public class AddressManagerAdapter extends RecyclerView.Adapter<AddressManagerAdapter.ViewHolder> {

    /**
     * Holds the address list; it stays null until setData is called, which getItemCount treats as
     * an empty list.
     */
    private AddressBean.EmbeddedBean mData;
    private Activity mContext;
    /**
     * Page tag given by the caller; only the value "ConfirmOrder" makes rows selectable as an
     * order address.
     */
    private String whichPage;

    public AddressManagerAdapter(Activity context, String whichPage) {
        mContext = context;
        this.whichPage = whichPage;
    }

    /**
     * Replaces the whole data set and rebinds every visible row, since no finer-grained change
     * notification is made.
     */
    public void setData(AddressBean.EmbeddedBean data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The address line joins the location and the street with no separator, so a location "A"
        // and a street "B" show as "AB".
        holder.consigneeName.setText(mData.getAddresses().get(position).getReceiver());
        holder.consigneePhone.setText(mData.getAddresses().get(position).getPhone());
        holder.consigneeAddress.setText(mData.getAddresses().get(position).getLocation()
                + mData.getAddresses().get(position).getAddressStreet());
        // An isDefault value of "1" marks the default address: its check box is shown checked, red
        // and disabled so it cannot be unset, while every other row hides the box. Both branches
        // set every property because rows are recycled and would otherwise keep the look of the
        // row bound before.
        if (mData.getAddresses().get(position).getIsDefault().equals("1")) {
            holder.checkDefault.setVisibility(View.VISIBLE);
            holder.checkDefault.setChecked(true);
            holder.checkDefault.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.checkDefault.setText("默认地址");
            holder.checkDefault.setClickable(false);
            holder.checkDefault.setEnabled(false);
        } else {
            holder.checkDefault.setVisibility(View.GONE);
            holder.checkDefault.setChecked(false);
            holder.checkDefault.setTextColor(mContext.getResources().getColor(R.color.textColor));
            holder.checkDefault.setText("设为默认");
            holder.checkDefault.setClickable(true);
            holder.checkDefault.setEnabled(true);
        }
        //修改地址的点击事件
        holder.modifyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen receives "editType" plus each field separately, including the
                // location and street apart and the province, city and county parts, so it can
                // prefill its inputs; the id says which address is being edited.
                Intent intent = new Intent(mContext, AddNewAddressActivity.class);
                intent.putExtra("type", "editType");
                //编辑地址需要把基本资料赋值到添加新地址的页面中
                intent.putExtra("name", mData.getAddresses().get(position).getReceiver());
                intent.putExtra("phone", mData.getAddresses().get(position).getPhone());
                intent.putExtra("address", mData.getAddresses().get(position).getLocation());
                intent.putExtra("detailAddress", mData.getAddresses().get(position).getAddressStreet());
                intent.putExtra("isDefault", mData.getAddresses().get(position).getIsDefault());
                intent.putExtra("userAddressId", mData.getAddresses().get(position).getId());
                intent.putExtra("province", mData.getAddresses().get(position).getAddressProvinces());
                intent.putExtra("city", mData.getAddresses().get(position).getAddressCity());
                intent.putExtra("area", mData.getAddresses().get(position).getAddressCounty());
                mContext.startActivity(intent);
            }
        });
        //删除地址的点击事件
        holder.deleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind time; it stays current because each
                // successful delete calls notifyDataSetChanged, which rebinds rows with their new
                // positions.
                deleteUserAddress(mData.getAddresses().get(position).getId(), position);
            }
        });
        // Once checked, the box locks itself and shows the default-address label in red;
        // unchecking only re-enables it.
        holder.checkDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    holder.checkDefault.setClickable(false);
                    holder.checkDefault.setEnabled(false);
                    holder.checkDefault.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.checkDefault.setText("默认地址");
                } else {
                    holder.checkDefault.setClickable(true);
                    holder.checkDefault.setEnabled(true);
                }
            }
        });
        //点击选中地址
        if (whichPage.equals("ConfirmOrder")) {
            // Only on the confirm-order page does tapping a row return the address: result code 2
            // with the name, the phone and the joined location plus street as "address", after
            // which the activity finishes.
            holder.llAddressBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("name", mData.getAddresses().get(position).getReceiver());
                    intent.putExtra("phone", mData.getAddresses().get(position).getPhone());
                    intent.putExtra("address", mData.getAddresses().get(position).getLocation()
                            + mData.getAddresses().get(position).getAddressStreet());
                    mContext.setResult(2, intent);
                    mContext.finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies data.
        return mData == null ? 0 : mData.getAddresses().size();
    }


    /**
     * Looks up the row's views once per inflated row so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llAddressBack;
        TextView consigneeName;
        TextView consigneePhone;
        TextView consigneeAddress;
        CheckBox checkDefault;
        TextView deleteAddress;
        TextView modifyAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            llAddressBack = itemView.findViewById(R.id.ll_address_back);
            consigneeName = itemView.findViewById(R.id.consignee_name);
            consigneePhone = itemView.findViewById(R.id.consignee_phone);
            consigneeAddress = itemView.findViewById(R.id.consignee_address);
            checkDefault = itemView.findViewById(R.id.check_default);
            deleteAddress = itemView.findViewById(R.id.delete_address);
            modifyAddress = itemView.findViewById(R.id.modify_address_manager);
        }
    }


    /**
     * 删除地址
     *
     * @param addressId 地址id
     * @param position  列表中的位置
     */
    private void deleteUserAddress(final long addressId, final int position) {
        // The request sends no parameters; the address id is appended to the delete URL path
        // instead.
        Map<String, String> params = new HashMap<>();
        OkHttp3Utils.getmInstance(mContext).doDelete(BaseUrl.deleteAddress + addressId, params, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject result, Headers responseHeaders) {
                // Only HTTP 204 No Content counts as success; any other code passed to onSuccess
                // is shown as a failure.
                if (code == 204) {
                    ToastUtil.showToast("删除地址成功！");
                    // The entry is found by id rather than by the given position, and the first
                    // match is removed; with ids 5, 7, 9 and addressId 7, index 1 is removed,
                    // leaving 5 and 9.
                    for (int i = 0; i < mData.getAddresses().size(); i++) {
                        if (mData.getAddresses().get(i).getId() == addressId) {
                            mData.getAddresses().remove(i);
                            break;
                        }
                    }
                    // Rebinds every row so their click handlers capture the shifted positions.
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showToast("删除地址失败！");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures reported by the HTTP helper show the same toast as a non-204 code.
                ToastUtil.showToast("删除地址失败！");
            }
        });
    }

}
