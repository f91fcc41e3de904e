/*
 * Shows one tab of the signed-in user's order list, picked by the "orderState" argument, and lets
 * the user act on each order from its row. initView reads that argument and builds the adapter and
 * Gson before the first load, so it must run before any load or click. getMyOrder fetches the
 * first page, presigns each goods picture through OSS, and hands the embedded orders to
 * OrderAdapter. Each row holds a nested MultipleGoodsAdapter for its goods. The row buttons call
 * pay, cancel, confirm-receipt and return requests. These edit the shown list in place.
 * Pull-to-refresh and results from the pay and detail screens reload the page.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseFragment;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.OrderListBean;
import com.valtabex.hp.educationchild.ui.activities.LookLogisticsActivity;
import com.valtabex.hp.educationchild.ui.activities.OrderDetailActivity;
import com.valtabex.hp.educationchild.ui.activities.ReturnMoneyGoodsActivity;
import com.valtabex.hp.educationchild.ui.activities.ToPayActivity;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.ui.widget.MYListView;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment whose layout and lifecycle hooks come from BaseFragment. All network callbacks here
 * touch its views and the adapter's data, so they depend on that data still matching what is on
 * screen.
 */
public class SingleOrderFragment extends BaseFragment {
    @BindView(R.id.recycle_order)
    RecyclerView recycleOrder;
    @BindView(R.id.ll_all_order_prompt)
    LinearLayout llAllOrderPrompt;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;
    private OrderAdapter orderAdapter;
    private CustomDialog dialog;
    /**
     * Parsed response whose goods picPath values are replaced in place by presigned download URLs.
     * The adapter shows these.
     */
    private OrderListBean orderListBean;
    /**
     * Second parse of the same response that keeps the server's original picPath values.
     * ModifyOrderStatus sends goods from here so the PUT carries paths rather than signed URLs.
     * Its order list must stay index-aligned with the adapter's list.
     */
    private OrderListBean orderListBeanOne;
    private GsonBuilder builder;
    private Gson gson;
    /**
     * Tab key from the fragment arguments. getMyOrder maps "0", "1" and "2" to a server status.
     * The adapter also branches on "3".
     */
    private String orderState;
    private GlideUtil glideUtil;

    @Override
    public int initLayout() {
        return R.layout.fragment_single_order;
    }

    @Override
    public void initView(View view, Bundle savedInstanceStat) {
        // Progress dialog shown only while ModifyOrderStatus waits for the server.
        dialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        // getArguments() must carry an "orderState" String, because every later equals call on it
        // would throw on null.
        orderState = (String) getArguments().get("orderState");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleOrder.setLayoutManager(manager);
        orderAdapter = new OrderAdapter();
        recycleOrder.setAdapter(orderAdapter);
        builder = new GsonBuilder();
        gson = builder.create();
        glideUtil = new GlideUtil();
        // First load happens once the adapter is attached, so the response has somewhere to go.
        getMyOrder();
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMyOrder();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取我的订单
     */
    private void getMyOrder() {
        // Maps the tab key to the server status filter: "0" gives "order_status_1", "1" gives
        // "order_status_3", "2" gives "order_status_5". Any other key, such as "3", sends an empty
        // filter.
        String oState = "";
        if (orderState.equals("0")) {
            oState = "order_status_1";
        } else if (orderState.equals("1")) {
            oState = "order_status_3";
        } else if (orderState.equals("2")) {
            oState = "order_status_5";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", ConstantInfo.userId);
        map.put("orderStuas", oState);
        // Only page 1 with 10 orders is ever requested, so later pages are not loaded.
        map.put("page", 1);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getAllOrderInfo,
                map, new OkHttp3Utils.NetCallbackGet() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        // Only code 200 changes the list and the empty prompt. Other codes and
                        // onFailure only end the refresh indicator.
                        if (code == 200) {
                            if (smartLayout!=null){
                                smartLayout.finishRefresh();
                            }
                            // Parsed twice instead of copied, so the two beans share no lists.
                            // Rewriting picture paths below leaves orderListBeanOne untouched.
                            orderListBean = gson.fromJson(content.toString(), OrderListBean.class);
                            orderListBeanOne = gson.fromJson(content.toString(), OrderListBean.class);
                            OSSClient oss = OssClientUtils.downPicFromOss();
                            // A response without _embedded counts as "no orders" and takes the
                            // else branch, which clears the list and shows the prompt.
                            if (orderListBean.get_embedded() != null) {
                                llAllOrderPrompt.setVisibility(View.GONE);
                                String url;
                                for (int i = 0; i < orderListBean.get_embedded().getUserOrders().size(); i++) {
                                    for (int j = 0; j < orderListBean.get_embedded().getUserOrders().get(i).getOrderGoodsRelation().size(); j++) {
                                        try {
                                            // Null and empty paths are skipped and keep their
                                            // value. MultipleGoodsAdapter then shows a placeholder
                                            // for null and passes "" on to Glide.
                                            if (orderListBean.get_embedded().getUserOrders().get(i).getOrderGoodsRelation().get(j).getPicPath() != null && !orderListBean.get_embedded().getUserOrders().get(i).getOrderGoodsRelation().get(j).getPicPath().equals("")) {
                                                // OSS object keys have no leading slash, so one is
                                                // dropped: "/img/a.jpg" becomes the key "img/a.jpg".
                                                if (orderListBean.get_embedded().getUserOrders().get(i).getOrderGoodsRelation().get(j).getPicPath().startsWith("/")) {
                                                    // The signed URL expires after 30 * 60 = 1800
                                                    // seconds. A list left open past 30 minutes then
                                                    // loads pictures that are no longer signed.
                                                    url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, orderListBean.get_embedded().getUserOrders().get(i).getOrderGoodsRelation().get(j).getPicPath().substring(1, orderListBean.get_embedded().getUserOrders().get(i).getOrderGoodsRelation().get(j).getPicPath().length()), 30 * 60L);
                                                } else {
                                                    url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, orderListBean.get_embedded().getUserOrders().get(i).getOrderGoodsRelation().get(j).getPicPath(), 30 * 60L);
                                                }
                                                Log.i("URL", url);
                                                orderListBean.get_embedded().getUserOrders().get(i).getOrderGoodsRelation().get(j).setPicPath(url);
                                            }
                                        } catch (ClientException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Hands over the mutated embedded bean itself. Later removals in
                                // the adapter change this same list.
                                orderAdapter.setData(orderListBean.get_embedded());
                            } else {
                                orderAdapter.setData(null);
                                llAllOrderPrompt.setVisibility(View.VISIBLE);
                                // The empty text matches the tab: awaiting payment for "0",
                                // awaiting receipt for "1", completed for "2". Tab "3" keeps the
                                // layout's default text.
                                if (orderState.equals("0")) {
                                    tvOrder.setText("暂时没有待支付订单");
                                } else if (orderState.equals("1")) {
                                    tvOrder.setText("暂时没有待收货订单");
                                } else if (orderState.equals("2")) {
                                    tvOrder.setText("暂时没有已完成订单");
                                }
                            }
                        } else if (smartLayout != null) {
                            smartLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure only stops the refresh indicator. The list keeps what it showed
                        // before.
                        if (smartLayout != null) {
                            smartLayout.finishRefresh();
                        }
                    }
                });
    }

    /**
     * Reloads the list after the pay screen returns resultCode 0, or after the detail screen
     * returns 102. Every other result leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is the numeric value of Activity.RESULT_CANCELED.
        if (requestCode == TO_PAY_RESULT_CODE && resultCode == 0) {
            getMyOrder();
        } else if (requestCode == INTENT_ACTIVITY_CODE && resultCode == 102) {
            getMyOrder();
        }
    }

    /**
     * Request codes are instance fields declared after use. That is legal because they are only
     * read at run time.
     */
    private final int TO_PAY_RESULT_CODE = 8;
    private final int INTENT_ACTIVITY_CODE = 131;

    /**
     * Binds one row per order from the embedded bean. The row's buttons and click targets depend
     * on the tab key. Every action reads the order by its adapter position, so the list must not
     * change between bind and click without a notify.
     */
    private class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
        private OrderListBean.EmbeddedBean mData;

        /**
         * Null is allowed and makes getItemCount return 0. getMyOrder uses this to clear the list
         * when there are no orders.
         */
        public void setData(OrderListBean.EmbeddedBean mData) {
            this.mData = mData;
            notifyDataSetChanged();
        }

        /**
         * One field reused for every bind. Each row keeps its own instance through setAdapter, so
         * the field only ever holds the one bound last.
         */
        private MultipleGoodsAdapter multipleGoodsAdapter;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_order, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // A new goods adapter per bind. It gets the row position so a tap on a goods item can
            // open its parent order.
            multipleGoodsAdapter = new MultipleGoodsAdapter(mData.getUserOrders().get(position).getOrderGoodsRelation(), position);
            holder.orderGoodsRecycle.setAdapter(multipleGoodsAdapter);
            holder.itemGoodsTotalMoney.setText("￥" + mData.getUserOrders().get(position).getAmount());
            int singleOrderGoodsNum = 0;
            // Adds up the item counts, not the number of lines. Two goods with counts 2 and 3 give
            // the text "共5件商品 合计：".
            for (int i = 0; i < mData.getUserOrders().get(position).getOrderGoodsRelation().size(); i++) {
                singleOrderGoodsNum += mData.getUserOrders().get(position).getOrderGoodsRelation().get(i).getCount();
            }
            holder.textGoodsNum.setText("共" + singleOrderGoodsNum + "件商品 合计：");
            if (orderState.equals("0")) {
                holder.orderStatus.setText("等待买家付款");
                holder.itemGoodsCancel.setText("取消订单");
                holder.itemGoodsPay.setText("付款");
                // Pay opens ToPayActivity for a result with the amount, order number, id and a
                // delete URL. The same order's link, amount and number also go into static
                // ConstantInfo fields that outlive this fragment.
                holder.itemGoodsPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ToPayActivity.class);
                        intent.putExtra("toPayMoney", mData.getUserOrders().get(position).getAmount() + "");
                        intent.putExtra("orderNumber", mData.getUserOrders().get(position).getOrderNo() + "");
                        intent.putExtra("orderId", mData.getUserOrders().get(position).getId());
                        intent.putExtra("locationUrl", BaseUrl.deleteOrder + mData.getUserOrders().get(position).getId());
                        ConstantInfo.backOrderUrl = mData.getUserOrders().get(position).get_links().getSelf().getHref();
                        ConstantInfo.backOrderMoney = mData.getUserOrders().get(position).getAmount() + "";
                        ConstantInfo.backOrderNum = mData.getUserOrders().get(position).getOrderNo() + "";
                        startActivityForResult(intent, TO_PAY_RESULT_CODE);
                    }
                });
                holder.itemGoodsCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling asks for confirmation first. Only the positive button deletes
                        // the order, and the dialog cannot be closed by touching outside it.
                        new CommonDialog.Builder(getActivity())
                                .setCanceledOnTouchOutside(false).setTitle("友情提示").setMessage("确定要取消订单吗？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        deleteOrder(mData.getUserOrders().get(position).getId(), position);
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                });
            } else if (orderState.equals("1")) {
                holder.orderStatus.setText("商家已发货");
                holder.itemGoodsCancel.setText("查看物流");
                holder.itemGoodsCancel.setVisibility(View.GONE);
                holder.itemGoodsPay.setText("确认收货");
                holder.itemGoodsCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), LookLogisticsActivity.class);
                        startActivity(intent);
                    }
                });
                // Confirm receipt is the only network action in tab "1". It moves the order to
                // order_status_5.
                holder.itemGoodsPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ModifyOrderStatus(position);
                    }
                });
            } else if (orderState.equals("2")) {
                holder.orderStatus.setText("已完成");
                holder.itemGoodsPay.setVisibility(View.GONE);
                holder.itemGoodsCancel.setVisibility(View.GONE);
                holder.itemGoodsPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ReturnMoneyGoodsActivity.class);
                        startActivity(intent);
                    }
                });
                // A second listener on the same view replaces the one set just above. A click in
                // tab "2" therefore runs applyReturnTheGoods.
                holder.itemGoodsPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyReturnTheGoods(position);
                    }
                });
            } else if (orderState.equals("3")) {
                holder.itemGoodsCancel.setText("查看物流");
                holder.itemGoodsPay.setText("确认收货");
                holder.itemGoodsCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), LookLogisticsActivity.class);
                        startActivity(intent);
                    }
                });
            }
            // The whole order card opens the detail screen for a result. A result of 102 reloads
            // the list through onActivityResult.
            holder.rlOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    // Passes on the same tab key the fragment got. When the key is outside "0" to
                    // "3" the extra is left out.
                    if (orderState.equals("0")) {
                        intent.putExtra("orderState", "0");
                    } else if (orderState.equals("1")) {
                        intent.putExtra("orderState", "1");
                    } else if (orderState.equals("2")) {
                        intent.putExtra("orderState", "2");
                    } else if (orderState.equals("3")) {
                        intent.putExtra("orderState", "3");
                    }
                    intent.putExtra("orderUrl", mData.getUserOrders().get(position).get_links().getSelf().getHref());
                    intent.putExtra("orderId", mData.getUserOrders().get(position).getId());
                    intent.putExtra("toPayMoney", mData.getUserOrders().get(position).getAmount() + "");
                    intent.putExtra("orderNumber", mData.getUserOrders().get(position).getOrderNo() + "");
                    startActivityForResult(intent, INTENT_ACTIVITY_CODE);
                }
            });
        }

        /**
         * 申请退款退货
         * @param pos
         */
        private void applyReturnTheGoods(final int pos) {
            // Sends the whole order back through a PUT with status order_status_7. Timestamps and
            // logistics fields are sent empty and coupon is sent as 0.
            Map<String, Object> map = new HashMap<>();
            map.put("addressText", mData.getUserOrders().get(pos).getAddressText());
            map.put("amount", mData.getUserOrders().get(pos).getAmount());
            map.put("orderStatus", "order_status_7");
            map.put("coupon", 0);
            map.put("createtime", "");
            map.put("deliveryTime", "");
            map.put("logistics", "");
            map.put("logisticsOrder", "");
            map.put("message", mData.getUserOrders().get(pos).getMessage());
            // Goods come from mData, whose picPath values may hold presigned URLs by now.
            map.put("orderGoodsRelation", mData.getUserOrders().get(pos).getOrderGoodsRelation());
            map.put("payTime", "");
            map.put("thirdPartyOrder", "");
            map.put("updatetime", "");
            map.put("thirdParty", mData.getUserOrders().get(pos).getThirdParty() + "");
            map.put("userId", ConstantInfo.userId);
            // Drops the first three characters of userNo. A userNo shorter than three characters
            // makes substring throw before any request is sent.
            map.put("userNo", ConstantInfo.userNo.substring(3, ConstantInfo.userNo.length()));
            OkHttp3Utils.getmInstance(getActivity()).doPut(BaseUrl.modifyOrderInfo + mData.getUserOrders().get(pos).getId(), map, new OkHttp3Utils.NetCallback() {
                @Override
                public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                    // Only 204 counts as success. The order is then removed locally and the server
                    // list is not fetched again. Other codes and failures are ignored without a
                    // message.
                    if (code == 204) {
                        ToastUtil.showToast("申请退货成功，请去退换货里面查看！");
                        mData.getUserOrders().remove(pos);
                        OrderAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }

        /**
         * 确认收货
         * @param pos
         */
        private void ModifyOrderStatus(final int pos) {
            // Builds the same PUT body as applyReturnTheGoods but with order_status_5 and the
            // unsigned goods list. The dialog stays up until a callback dismisses it.
            dialog.show();
            Map<String, Object> map = new HashMap<>();
            map.put("addressText", mData.getUserOrders().get(pos).getAddressText());
            map.put("amount", mData.getUserOrders().get(pos).getAmount());
            map.put("orderStatus", "order_status_5");
            map.put("coupon", 0);
            map.put("createtime", "");
            map.put("deliveryTime", "");
            map.put("logistics", "");
            map.put("logisticsOrder", "");
            map.put("message", mData.getUserOrders().get(pos).getMessage());
            // Reads orderListBeanOne at the same pos as mData, which relies on both lists holding
            // orders in the same order.
            map.put("orderGoodsRelation", orderListBeanOne.get_embedded().getUserOrders().get(pos).getOrderGoodsRelation());
            map.put("payTime", "");
            map.put("thirdPartyOrder", "");
            map.put("updatetime", "");
            map.put("thirdParty", mData.getUserOrders().get(pos).getThirdParty() + "");
            map.put("userId", ConstantInfo.userId);
            map.put("userNo", ConstantInfo.userNo.substring(3, ConstantInfo.userNo.length()));
            OkHttp3Utils.getmInstance(getActivity()).doPut(BaseUrl.modifyOrderInfo + mData.getUserOrders().get(pos).getId(), map, new OkHttp3Utils.NetCallback() {
                @Override
                public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                    dialog.dismiss();
                    if (code == 204) {
                        ToastUtil.showToast("确认收货成功！");
                        mData.getUserOrders().remove(pos);
                        // Removes from both lists so they stay index-aligned for the next
                        // confirmation.
                        orderListBeanOne.get_embedded().getUserOrders().remove(pos);
                        OrderAdapter.this.notifyDataSetChanged();
                        // autoRefresh fires the refresh listener, so the list reloads from the
                        // server 2000 ms later.
                        smartLayout.autoRefresh();
                    } else if (code == 500) {
                        try {
                            String msg = content.getString("message");
                            ToastUtil.showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    dialog.dismiss();
                }
            });
        }

        /**
         * 删除订单
         *
         * @param href
         */
        private void deleteOrder(Long href, final int position) {
            Map<String, Object> map = new HashMap<>();
            OkHttp3Utils.getmInstance(getActivity()).doDelete(BaseUrl.deleteOrder + href, map, new OkHttp3Utils.NetCallback() {
                @Override
                public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                    // On 204 the global order counter drops by one and the row is removed locally.
                    // Failures change nothing.
                    if (code == 204) {
                        ToastUtil.showToast("删除订单成功");
                        ConstantInfo.userAllOrderNum--;
                        mData.getUserOrders().remove(position);
                        OrderAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });

        }

        @Override
        public int getItemCount() {
            // The item count comes straight from the shared embedded list, so removals there show
            // up after notifyDataSetChanged.
            return mData == null ? 0 : mData.getUserOrders().size();
        }

        /**
         * Looks up the row's views once at creation, so onBindViewHolder only sets text and
         * listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlOrderDetail;
            TextView itemGoodsCancel;
            TextView itemGoodsPay;
            TextView itemGoodsName;
            TextView itemGoodsPrice;
            TextView itemGoodsNum;
            TextView itemGoodsTotalMoney;
            TextView textGoodsNum;
            View clickView;
            TextView orderStatus;
            MYListView orderGoodsRecycle;

            public ViewHolder(View itemView) {
                super(itemView);
                rlOrderDetail = (RelativeLayout) itemView.findViewById(R.id.rl_order_detail);
                clickView = itemView.findViewById(R.id.click_view);
                itemGoodsCancel = itemView.findViewById(R.id.item_goods_cancel);
                itemGoodsPay = itemView.findViewById(R.id.item_goods_pay);
                itemGoodsName = itemView.findViewById(R.id.item_goods_name);
                itemGoodsPrice = itemView.findViewById(R.id.item_goods_price);
                itemGoodsNum = itemView.findViewById(R.id.item_goods_num);
                itemGoodsTotalMoney = itemView.findViewById(R.id.item_goods_total_money);
                textGoodsNum = itemView.findViewById(R.id.text_goods_num);
                orderStatus = itemView.findViewById(R.id.order_status);
                orderGoodsRecycle = (MYListView) itemView.findViewById(R.id.order_Goods_Recycler);
            }
        }

        /**
         * Plain ListView adapter for one order's goods, shown inside the order card.
         * parentPosition links each goods row back to its order for the detail screen.
         */
        private class MultipleGoodsAdapter extends BaseAdapter {
            private List<OrderListBean.EmbeddedBean.UserOrdersBean.OrderGoodsRelationBean> mDataList;
            private int parentPosition;

            /**
             * Keeps the given list itself, so the goods shown are the very objects whose picPath
             * values getMyOrder rewrote.
             */
            public MultipleGoodsAdapter(List<OrderListBean.EmbeddedBean.UserOrdersBean.OrderGoodsRelationBean> mData, int parentPosition) {
                this.mDataList = mData;
                this.parentPosition = parentPosition;
            }

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public Object getItem(int i) {
                // No item objects or stable ids are exposed. The adapter only renders views.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                GoodsViewHolder holder;
                // A null view means a new row: it is inflated and its child views are cached in a
                // tag. A recycled view reuses that cached holder.
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_multiple_goods, null);
                    holder = new GoodsViewHolder();
                    holder.clickSecondList = view.findViewById(R.id.click_second_list);
                    holder.itemGoodsPicture = view.findViewById(R.id.item_goods_picture);
                    holder.itemGoodsName = view.findViewById(R.id.item_goods_name);
                    holder.itemGoodsPrice = view.findViewById(R.id.item_goods_price);
                    holder.itemGoodsNum = view.findViewById(R.id.item_goods_num);
                    holder.itemGoodsDesc = view.findViewById(R.id.item_goods_desc);
                    view.setTag(holder);
                } else {
                    holder = (GoodsViewHolder) view.getTag();
                }
                holder.clickSecondList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen gets the parent order's data by parentPosition, not
                        // this goods item.
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        if (orderState.equals("0")) {
                            intent.putExtra("orderState", "0");
                        } else if (orderState.equals("1")) {
                            intent.putExtra("orderState", "1");
                        } else if (orderState.equals("2")) {
                            intent.putExtra("orderState", "2");
                        } else if (orderState.equals("3")) {
                            intent.putExtra("orderState", "3");
                        }
                        intent.putExtra("orderUrl", mData.getUserOrders().get(parentPosition).get_links().getSelf().getHref());
                        intent.putExtra("orderId", mData.getUserOrders().get(parentPosition).getId());
                        intent.putExtra("toPayMoney", mData.getUserOrders().get(parentPosition).getAmount() + "");
                        intent.putExtra("orderNumber", mData.getUserOrders().get(parentPosition).getOrderNo() + "");
                        startActivityForResult(intent, INTENT_ACTIVITY_CODE);
                    }
                });
                // Only null falls back to the bundled placeholder drawable. Any other path,
                // presigned or raw, goes to GlideUtil.
                if (mDataList.get(i).getPicPath() != null) {
                    glideUtil.attach(holder.itemGoodsPicture).loadRectangleWithNull(mDataList.get(i).getPicPath(), viewGroup.getContext());
                } else {
                    holder.itemGoodsPicture.setImageResource(R.drawable.yijing);
                }
                holder.itemGoodsName.setText(mDataList.get(i).getBookName());
                // Shows the line total from getSumAmount, while the count is shown separately with
                // an "X" prefix.
                holder.itemGoodsPrice.setText("￥" + mDataList.get(i).getSumAmount());
                holder.itemGoodsNum.setText("X" + mDataList.get(i).getCount());
                holder.itemGoodsDesc.setText(mDataList.get(i).getProductIntroduce());
                return view;
            }

            class GoodsViewHolder {
                RelativeLayout clickSecondList;
                ImageView itemGoodsPicture;
                TextView itemGoodsName;
                TextView itemGoodsPrice;
                TextView itemGoodsNum;
                TextView itemGoodsDesc;

            }
        }
    }

}
