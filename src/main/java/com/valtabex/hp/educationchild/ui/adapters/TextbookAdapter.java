/*
 * Binds mall products to rows showing a title, a price with a currency sign, a stock count, a
 * summary and a cover picture. Tapping a row opens GoodsDetailActivity with the product's self
 * link, number and id. Binding also writes to shared state: when a bound product has one of three
 * card names, its id and product number are copied into static ConstantInfo fields, so those
 * fields are set only after that product's row has been bound. Two private helpers build a login
 * prompt dialog and post one book to the cart endpoint for ConstantInfo.userId, reporting the
 * result by toast.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.app.Activity;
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
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.ProductBean;
import com.valtabex.hp.educationchild.ui.activities.GoodsDetailActivity;
import com.valtabex.hp.educationchild.ui.activities.LoginActivity;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class TextbookAdapter extends RecyclerView.Adapter<TextbookAdapter.ViewHolder> {
    private Context mContext;
    private GlideUtil glideUtil;
    /**
     * Null until setData is called; getItemCount returns 0 in that state.
     */
    private List<ProductBean.EmbeddedBean.MallProductsBean> mData;

    public TextbookAdapter(Context mContext) {
        this.mContext = mContext;
        glideUtil = new GlideUtil();
    }

    public void setData(List<ProductBean.EmbeddedBean.MallProductsBean> dataBeans) {
        mData = dataBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textbook, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.textbookTitle.setText(mData.get(position).getProductName());
        holder.textbookPrice.setText("￥" + mData.get(position).getPrice());
        holder.textbookNum.setText("库存：" + mData.get(position).getStock());
        // With a null summary the description is cleared.
        if (mData.get(position).getSummary() != null) {
            holder.textbookDes.setText("" + mData.get(position).getSummary());
        } else {
            holder.textbookDes.setText("");
        }

        // String.valueOf turns both a null path and the literal text "null" into "null", so either
        // case shows the bundled default cover.
        if (String.valueOf(mData.get(position).getPicPath()).equals("null")) {
            holder.textbookPicture.setImageResource(R.drawable.yijing); //默认封面
        } else {
            glideUtil.attach(holder.textbookPicture).injectImageWithNull(mData.get(position).getPicPath());
        }

        //初始化商品的产品ID
        if (mData.get(position).getProductName() != null) {
            if (mData.get(position).getProductName().equals("学习卡")) {
                ConstantInfo.productId = mData.get(position).getId();
                ConstantInfo.productNo = mData.get(position).getProductNo();
            } else if (mData.get(position).getProductName().equals("传家卡")) {
                ConstantInfo.productVipId = mData.get(position).getId();
                ConstantInfo.productVipNo = mData.get(position).getProductNo();
            } else if (mData.get(position).getProductName().equals("传承卡")) {
                ConstantInfo.productInheritId = mData.get(position).getId();
                ConstantInfo.productInheritNo = mData.get(position).getProductNo();
            }
        }

        // The click reads mData at click time using the captured position, so the list present
        // then must still hold that index, and its links and self entries must be non-null.
        holder.relativeMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到教材详情页面
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("DetailUrl", mData.get(position).get_links().getSelf().getHref());

                intent.putExtra("productNo", mData.get(position).getProductNo());
                intent.putExtra("productId", mData.get(position).getId());
                mContext.startActivity(intent);

            }
        });
    }

    /**
     * mContext is cast to Activity, so this requires the adapter to be built with an Activity.
     * Confirm opens LoginActivity; cancel has a null listener; a touch outside does not close the
     * dialog.
     */
    private void judgeOrNotLogin() {
        new CommonDialog.Builder((Activity)mContext)
                .setCanceledOnTouchOutside(false)
                .setTitle("友情提示")
                .setMessage("您要先去登录才能查看信息！")
                .setPositiveButton("确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }

                        })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 加入购物车
     */
    private void addSingleGoodsToShopCar(String bookType, String bookName, String picPath, double bookAmount, int count, int bookId) {

        String mBookType = "";

        Map<String, Object> map = new HashMap<>();
        // bookType must be non-null. "经类" maps to textbook_type_1, "典类" to textbook_type_2, and
        // any other value to textbook_type_3.
        if (bookType.equals("经类")) {
            mBookType = "textbook_type_1";
        } else if (bookType.equals("典类")) {
            mBookType = "textbook_type_2";
        } else {
            mBookType = "textbook_type_3";
        }

        map.put("bookName", bookName);
        map.put("bookType", mBookType);
        map.put("imgUrl", picPath);
        // Both sumAmount and unitPrice receive bookAmount as passed in; count goes separately into
        // sumCount.
        map.put("sumAmount", bookAmount);
        map.put("sumCount", count);
        map.put("textBookId", bookId);
        map.put("unitPrice", bookAmount);

        //将商品添加到购物车
        OkHttp3Utils.getmInstance(mContext).doPost(BaseUrl.addShopToCar + ConstantInfo.userId, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                // 201 means success. 500 shows the failure toast only if both the code and message
                // fields are present, because a missing field throws JSONException before the
                // toast. Any other code, and every transport failure, shows nothing.
                if (code == 201) {
                    ToastUtil.showToast("加入购物车成功！");
                } else if (code == 500) {
                    try {
                        content.getInt("code");
                        content.getString("message");
                        ToastUtil.showToast("加入购物车失败！");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeMain;
        ImageView textbookPicture, textbookShopCar; //教材图片和购物车按钮
        TextView textbookTitle, textbookDes, textbookPrice, textbookNum; //标题、简介、价格和库存量

        public ViewHolder(View itemView) {
            super(itemView);
            relativeMain = itemView.findViewById(R.id.relative_textbook);
            textbookPicture = itemView.findViewById(R.id.textbook_picture);
            textbookTitle = itemView.findViewById(R.id.textbook_title);
            textbookDes = itemView.findViewById(R.id.textbook_des);
            textbookPrice = itemView.findViewById(R.id.textbook_price);
            textbookNum = itemView.findViewById(R.id.textbook_num);
            textbookShopCar = itemView.findViewById(R.id.textbook_shop_car);
        }
    }
}
