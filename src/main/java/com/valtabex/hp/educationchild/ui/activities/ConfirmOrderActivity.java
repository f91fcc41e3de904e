/*
 * Lets the user review goods, a delivery address and a buyer message, then creates an order and
 * hands it to the payment screen. init reads the launch extras: "detail" uses a single product
 * passed in as a serialized bean, otherwise a cart id string is read and "car" fetches a
 * settlement from the server. Both paths fill goodsList with one map per line item, set
 * orderAllMoney, presign the product images for thirty minutes and pass the data to
 * GoodsOrderAdapter. The default address is loaded separately and can be replaced through the
 * address manager screen. Committing posts the order, follows the Location header of the 201 reply
 * to fetch the created order, records its URL, amount and number in ConstantInfo and opens
 * ToPayActivity; a result code of 0 from that screen closes this one.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseDataService;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.AddressBean;
import com.valtabex.hp.educationchild.model.OrderDetailBean;
import com.valtabex.hp.educationchild.model.ProductDetailBean;
import com.valtabex.hp.educationchild.model.SettlementBean;
import com.valtabex.hp.educationchild.model.SingleGoodsBuyJudgeBean;
import com.valtabex.hp.educationchild.model.TextbookDetailBean;
import com.valtabex.hp.educationchild.ui.adapters.GoodsOrderAdapter;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.utils.FilterEmojUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.RecycleViewDivider;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseActivity {

    /**
     * Parsed address list from the latest successful address request, read to fill the consignee
     * views.
     */
    private AddressBean addressBean;

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.address_icon)
    ImageView addressIcon;
    @BindView(R.id.consignee)
    TextView consignee;
    @BindView(R.id.consignee_phone)
    TextView consigneePhone;
    @BindView(R.id.consignee_address)
    TextView consigneeAddress;
    @BindView(R.id.select_address)
    RelativeLayout selectAddress;
    @BindView(R.id.goods_recycle)
    RecyclerView goodsRecycle;
    @BindView(R.id.buyer_message)
    EditText buyerMessage;
    @BindView(R.id.goods_number)
    TextView goodsNumber;
    @BindView(R.id.goods_money)
    TextView goodsMoney;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.all)
    TextView all;
    @BindView(R.id.none_address)
    TextView noneAddress;

    /**
     * Loading dialog shown while the order POST runs; both the success and failure callbacks
     * dismiss it.
     */
    private CustomDialog dialog;

    /**
     * Textbook detail filled by getGoodsDetail; its picPath is replaced by a presigned URL after
     * parsing.
     */
    public TextbookDetailBean detailBean;
    /**
     * Product detail filled by getSingleProduceDetail or getProductNo, whichever reply arrived
     * last.
     */
    public ProductDetailBean productDetailBean;
    /**
     * Single-product data from the "bean" extra, read only when isDetailOrCar is "detail";
     * showSingleGoods reads its price and swaps its picPath for a signed URL.
     */
    private SingleGoodsBuyJudgeBean singleGoodsBuyJudgeBean;
    /**
     * Cart settlement parsed from the server; its total becomes orderAllMoney and its carts feed
     * the adapter.
     */
    private SettlementBean settlementBean;
    private GoodsOrderAdapter goodsOrderAdapter;
    /**
     * Item count shown in the summary; starts at 1 for the single-product path and is reset and
     * summed from the cart quantities in the settlement reply.
     */
    public int count = 1;
    /**
     * isDetailOrCar is the launch mode, "detail" or "car"; differentPrice is parsed as the total
     * when mType is 999.
     */
    private String isDetailOrCar,differentPrice;
    /**
     * Cart id string from the "Ids" extra, sent unchanged as the "nos" query parameter.
     */
    private String ids;
    /**
     * Launch extra; the value "spokeManApply" makes the payment screen start with request code 120
     * so its result is passed back to this screen's caller.
     */
    public String detailUrl;

    /**
     * Product numbers collected by getProductNo, parsed to Integer.
     */
    private List<Integer> mProductNoList;

    private GsonBuilder gsonBuilder;
    private Gson gson;

    /**
     * Order total; null until a price or settlement arrives, and the value sent as "amount" when
     * committing.
     */
    private Double orderAllMoney;

    /**
     * Used as the request code for ToPayActivity; onActivityResult compares against the literal 8.
     */
    private final int TO_PAY_RESULT_CODE=8;

    /**
     * Line items for the order body, one map per product, sent as "orderGoodsRelation" in both the
     * POST and the PUT.
     */
    private List<Map> goodsList;

    /**
     * Order created on the server, fetched from the Location URL; modifyOrderState requires it to
     * be set.
     */
    private OrderDetailBean orderDetailBean;

    /**
     * Product id appended to the single-product URL in getSingleProduceDetail.
     */
    private long productId;
    /**
     * Price mode: 999 makes getSingleProduceDetail take differentPrice as the total instead of
     * price times count.
     */
    private int mType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Emoji filter on the buyer message, which is later sent as-is as "message" in the order
        // body.
        buyerMessage.setFilters(new InputFilter[]{FilterEmojUtils.toFliter()});
        dialog = new CustomDialog(this,R.style.CustomDialog);
        // Extras are read before the adapter is built because GoodsOrderAdapter receives
        // isDetailOrCar.
        if (getIntent() != null) {
            isDetailOrCar = getIntent().getStringExtra("isDetailOrCar");
            detailUrl = getIntent().getStringExtra("detailUrl");
            // Constant-first comparison, so a missing extra takes the else branch here instead of
            // throwing.
            if ("detail".equals(isDetailOrCar)) {
                singleGoodsBuyJudgeBean = (SingleGoodsBuyJudgeBean) getIntent().getSerializableExtra("bean");
            } else {
                ids = getIntent().getStringExtra("Ids");
            }
        }

        // Lists are created before any request is started, since the callbacks append to them.
        mProductNoList = new ArrayList<>();
        goodsList = new ArrayList<>();
        generalTitle.setText("确认订单");
        /*禁止RecycleView自身滚动*/
        LinearLayoutManager manager = new LinearLayoutManager(ConfirmOrderActivity.this,LinearLayoutManager.VERTICAL,false){
            // Reports no vertical scrolling, so drags never move the list itself.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        goodsRecycle.setLayoutManager(manager);
        goodsOrderAdapter = new GoodsOrderAdapter(this,isDetailOrCar);
        goodsRecycle.setAdapter(goodsOrderAdapter);
        //margin
        goodsRecycle.addItemDecoration(new RecycleViewDivider(ConfirmOrderActivity.this, LinearLayoutManager.HORIZONTAL, 20, getResources().getColor(R.color.gray_back)));

        //Gson解析
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        // The address request and the goods request run independently; either callback may arrive
        // first, and each updates its own views.
        getUserDefaultAddress();
        // Any other mode value loads no goods, leaving orderAllMoney null.
        if (isDetailOrCar.equals("car")) {
            //购物车
            getShopCarSettlementInfo();
        } else if (isDetailOrCar.equals("detail")) {
            //商品详情
            showSingleGoods();
        }
    }

    /**
     * 加载单个商品
     */
    private void showSingleGoods() {
        // Uses the bean's price as the whole total with count still at 1, so a price of 30.0 shows
        // ￥30.0 in both total fields and "共1件商品". The line-item map is built before the image is
        // presigned, so picPath in goodsList keeps the stored object path rather than the expiring
        // URL.
        orderAllMoney = singleGoodsBuyJudgeBean.getPrice();
        totalMoney.setText("￥" + orderAllMoney);
        goodsMoney.setText("￥" + orderAllMoney);
        goodsNumber.setText("共" + count + "件商品  小计：");

        // Blank bookType, createtime and updatetime fields keep the same keys as the cart and
        // textbook items.
        Map m1 = new HashMap<String,Object>();
        m1.put("productNo",singleGoodsBuyJudgeBean.getProductNo());
        m1.put("bookName",singleGoodsBuyJudgeBean.getProductName());
        m1.put("bookType","");
        m1.put("count",count);
        m1.put("createtime","");
        m1.put("orderDetails",singleGoodsBuyJudgeBean.getOrderDetails());
        m1.put("picPath",singleGoodsBuyJudgeBean.getPicPath());
        m1.put("sumAmount",singleGoodsBuyJudgeBean.getPrice());
        m1.put("productIntroduce",singleGoodsBuyJudgeBean.getSummary());
        m1.put("updatetime","");
        goodsList.add(m1);

        OSSClient oss = OssClientUtils.downPicFromOss();
        try {
            // Only non-empty paths are signed; the first character of the stored path is dropped
            // to form the object key, and the URL expires after 1800 seconds. Any failure is
            // logged and the bean keeps its unsigned path.
            if (singleGoodsBuyJudgeBean != null && singleGoodsBuyJudgeBean.getPicPath() != null && !singleGoodsBuyJudgeBean.getPicPath().equals("")) {
                // 密钥过期时间设置为30*60秒。
                String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, singleGoodsBuyJudgeBean.getPicPath().substring(1, singleGoodsBuyJudgeBean.getPicPath().length()), 30 * 60);
                Log.i("URL", url);
                singleGoodsBuyJudgeBean.setPicPath(url);
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (singleGoodsBuyJudgeBean == null) {

        } else {
            // Adapter shows the bean with the signed picPath and the current count.
            goodsOrderAdapter.setDataOne(singleGoodsBuyJudgeBean, count);
        }
    }

    /**
     * 获取单个商品的详情
     */
    private void getSingleProduceDetail(String urlDetail) {
        //获取网络上的数据
        OkHttp3Utils.getmInstance(this).doGetNoToken(BaseUrl.getSingleProductInfo + productId, new OkHttp3Utils.NetCallbackGet() {
            // Parses the product, computes the total, appends a line-item map and presigns the
            // image. Example: price 12.5 and count 2 give 25.0, unless mType is 999, where a
            // differentPrice such as "9.9" is parsed directly; a non-numeric differentPrice makes
            // Double.valueOf throw.
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    productDetailBean = BaseDataService.getProductDetail(content);
                    if (mType == 999) {
                        orderAllMoney = Double.valueOf(differentPrice);
                    }else{
                        orderAllMoney = productDetailBean.getPrice() * count;
                    }
                    totalMoney.setText("￥" + String.valueOf(orderAllMoney));
                    goodsMoney.setText("￥" + String.valueOf(orderAllMoney));
                    goodsNumber.setText("共" + count + "件商品  小计：");

                    // This map has no orderDetails or productIntroduce keys, unlike the
                    // single-bean and cart items.
                    Map m1 = new HashMap<String,Object>();
                    m1.put("productNo",productDetailBean.getProductNo());
                    m1.put("bookName",productDetailBean.getProductName());
                    m1.put("bookType","");
                    m1.put("count",count);
                    m1.put("createtime","");
                    m1.put("picPath",productDetailBean.getPicPath());
                    m1.put("sumAmount",productDetailBean.getPrice());
                    m1.put("updatetime","");
                    goodsList.add(m1);

                    OSSClient oss = OssClientUtils.downPicFromOss();
                    try {
                        // Same signing rule as showSingleGoods; the adapter is not updated here,
                        // so the signed URL is kept on productDetailBean alone.
                        if (productDetailBean != null && productDetailBean.getPicPath() != null && !productDetailBean.getPicPath().equals("")) {
                            // 密钥过期时间设置为30*60秒。
                            String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, productDetailBean.getPicPath().substring(1, productDetailBean.getPicPath().length()), 30 * 60);
                            Log.i("URL", url);
                            productDetailBean.setPicPath(url);
                        }
                    } catch (ClientException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (productDetailBean != null) {
                    }
                }

            }

            // Failures are ignored; totals and goodsList stay as they were.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 获取商品的详情
     * */
    private void getGoodsDetail(String urlDetail) {
        //获取网络上的数据
        OkHttp3Utils.getmInstance(this).doGetNoToken(urlDetail, new OkHttp3Utils.NetCallbackGet() {
            // Textbook variant: the total is bookAmount times count, while the map records a count
            // of 1 and the single bookAmount as sumAmount.
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    detailBean = BaseDataService.getTextbookDetail(content);
                    orderAllMoney = detailBean.getBookAmount() * count;
                    totalMoney.setText("￥" + String.valueOf(orderAllMoney));
                    goodsMoney.setText("￥" + String.valueOf(orderAllMoney));
                    goodsNumber.setText("共" + count + "件商品  小计：");

                    Map m1 = new HashMap<String,Object>();
                    m1.put("bookId",detailBean.getId());
                    m1.put("bookName",detailBean.getBookName());
                    // Book category names map to type codes; any value not matching the first two
                    // becomes textbook_type_3.
                    if (detailBean.getBookType().equals("经类")) {
                        m1.put("bookType","textbook_type_1");
                    }else if (detailBean.getBookType().equals("典类")) {
                        m1.put("bookType","textbook_type_2");
                    }else {
                        m1.put("bookType","textbook_type_3");
                    }
                    m1.put("count",1);
                    m1.put("createtime","");
                    m1.put("picPath",detailBean.getPicPath());
                    m1.put("sumAmount",detailBean.getBookAmount());
                    m1.put("updatetime","");
                    goodsList.add(m1);

                    OSSClient oss = OssClientUtils.downPicFromOss();
                    // There is no empty check here: a null path makes substring throw and an empty
                    // path gives substring(1, 0), which also throws; the generic catch absorbs
                    // both and the path stays unsigned.
                    try {
                        // 密钥过期时间设置为30*60秒。
                        String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, detailBean.getPicPath().substring(1, detailBean.getPicPath().length()), 30 * 60);
                        Log.i("URL", url);
                        detailBean.setPicPath(url);
                    } catch (ClientException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (detailBean != null) {
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 展示用户的默认地址
     */
    private void getUserDefaultAddress() {
        // GET of the user's addresses; the URL ends with "?" and carries no query values.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getAddressListInfo + ConstantInfo.userId + "/addresses?", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    // If "_embedded" is missing, the JSONException leaves type empty and the reply
                    // is parsed as an address list.
                    String type = "";
                    try {
                        type = content.getString("_embedded");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The literal "100" in "_embedded" is treated as having no addresses: the
                    // empty-address prompt replaces the consignee block, which also blocks
                    // committing.
                    if (type.equals("100")) {
                        selectAddress.setVisibility(View.GONE);
                        noneAddress.setVisibility(View.VISIBLE);
                    }else{
                        addressBean = gson.fromJson(content.toString(), AddressBean.class);
                        selectAddress.setVisibility(View.VISIBLE);
                        noneAddress.setVisibility(View.GONE);
                        // Selects the first address whose isDefault is "1". Each non-default entry
                        // before it writes address 0 into the views, so with no default the first
                        // address stays shown. Example: [A, B default, C] shows A after index 0,
                        // then B, and stops. An empty list leaves the views unchanged while still
                        // visible.
                        for (int i = 0; i < addressBean.get_embedded().getAddresses().size(); i++) {
                            if (addressBean.get_embedded().getAddresses().get(i).getIsDefault().equals("1")) {
                                consignee.setText(addressBean.get_embedded().getAddresses().get(i).getReceiver());
                                consigneePhone.setText(addressBean.get_embedded().getAddresses().get(i).getPhone());
                                consigneeAddress.setText("收货地址：" + addressBean.get_embedded().getAddresses().get(i).getLocation() + addressBean.get_embedded().getAddresses().get(i).getAddressStreet());
                                break;
                            } else {
                                consignee.setText(addressBean.get_embedded().getAddresses().get(0).getReceiver());
                                consigneePhone.setText(addressBean.get_embedded().getAddresses().get(0).getPhone());
                                consigneeAddress.setText("收货地址：" + addressBean.get_embedded().getAddresses().get(0).getLocation() + addressBean.get_embedded().getAddresses().get(0).getAddressStreet());
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    /**
     * 获取结算信息
     */
    private void getShopCarSettlementInfo() {
        // Cart ids go as the "nos" query parameter of the settlement GET.
        Map<String, String> map = new HashMap<>();
        map.put("nos", ids);
        Log.i("ids", ids);
        //获取结算内容
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getShopCarSettlement + ConstantInfo.userId + "?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if(code == 200){
                    // The total comes from the server's totalAmount, not from summing the items.
                    settlementBean = gson.fromJson(content.toString(), SettlementBean.class);
                    orderAllMoney = settlementBean.getTotalAmount();
                    totalMoney.setText("￥" + String.valueOf(orderAllMoney));
                    goodsMoney.setText("￥" + String.valueOf(orderAllMoney));
                    // Reset because the field starts at 1; it is then summed over every cart.
                    count = 0;
                    for (int i = 0; i < settlementBean.getCarts().size(); i++) {
                        // Carts whose submitType is "1" are left out of goodsList but still add
                        // their quantity to count and still show their settlement instruction.
                        // Example: carts of 2 and 3 where the second has submitType "1" give one
                        // line item and "共5件商品".
                        if (!settlementBean.getCarts().get(i).getCart().getSubmitType().equals("1")) {
                            Map m1 = new HashMap<String,Object>();
                            m1.put("productNo",settlementBean.getCarts().get(i).getCart().getProductNo());
                            m1.put("bookName",settlementBean.getCarts().get(i).getCart().getBookName());
                            m1.put("bookType","");
                            m1.put("count",settlementBean.getCarts().get(i).getCart().getSumCount());
                            m1.put("orderDetails",settlementBean.getCarts().get(i).getOrderDetails());
                            m1.put("createtime","");
                            m1.put("picPath",settlementBean.getCarts().get(i).getCart().getImgUrl());
                            m1.put("productIntroduce",settlementBean.getCarts().get(i).getCart().getIntroduce());
                            m1.put("sumAmount",settlementBean.getCarts().get(i).getCart().getSumAmount());
                            m1.put("updatetime","");
                            goodsList.add(m1);

                            if (settlementBean.getCarts().get(i).getCart().getSettlementInstruction() != null) {
                                ToastUtil.showToast("" + settlementBean.getCarts().get(i).getCart().getSettlementInstruction());
                            }
                        }else{
                            if (settlementBean.getCarts().get(i).getCart().getSettlementInstruction() != null) {
                                ToastUtil.showToast("" + settlementBean.getCarts().get(i).getCart().getSettlementInstruction());
                            }
                        }

                        count += settlementBean.getCarts().get(i).getCart().getSumCount();
                    }
                    goodsNumber.setText("共" + count + "件商品  小计：");

                    // Images are signed in a second pass after goodsList is filled, so the order
                    // items keep the stored paths while the adapter gets signed URLs; the same key
                    // and 1800-second rule as the single-product path apply.
                    OSSClient oss = OssClientUtils.downPicFromOss();
                    for (int i = 0; i < settlementBean.getCarts().size(); i++) {
                        try {
                            if (settlementBean.getCarts().get(i).getCart().getImgUrl() != null && !settlementBean.getCarts().get(i).getCart().getImgUrl().equals("")) {
                                // 密钥过期时间设置为30*60秒。
                                String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, settlementBean.getCarts().get(i).getCart().getImgUrl().substring(1, settlementBean.getCarts().get(i).getCart().getImgUrl().length()), 30 * 60);
                                Log.i("URL", url);
                                settlementBean.getCarts().get(i).getCart().setImgUrl(url);
                            }
                        } catch (ClientException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The adapter gets the whole settlement, including carts left out of
                    // goodsList.
                    goodsOrderAdapter.setData(settlementBean);
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Fetches a product by id and appends its productNo, parsed as an Integer, to mProductNoList;
     * the reply also overwrites productDetailBean.
     */
    private void getProductNo(long mProductId) {
        OkHttp3Utils.getmInstance(this).doGetNoToken(BaseUrl.getSingleProductInfo + mProductId, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    productDetailBean = BaseDataService.getProductDetail(content);
                    // Integer.valueOf throws NumberFormatException for a non-numeric product
                    // number.
                    mProductNoList.add(Integer.valueOf(productDetailBean.getProductNo()));
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Both the consignee block and the empty-address prompt open the address manager with request
     * code 10, which onActivityResult handles.
     */
    @OnClick({R.id.back, R.id.select_address, R.id.commit_order, R.id.none_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_address:
                //跳转到选择地址页面
                Intent intent = new Intent(ConfirmOrderActivity.this, AddressManagerActivity.class);
                intent.putExtra("whichPage", "ConfirmOrder");
                startActivityForResult(intent, 10);
                break;
            case R.id.commit_order:
                //提交订单
                if (noneAddress.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast("请去选择收货地址！");
                } else {
                    try {
                        // Unboxes orderAllMoney: a total of 0 is refused with a toast, and a null
                        // total (no goods loaded yet) throws a NullPointerException, which the
                        // catch turns into the error toast. Exceptions thrown while building the
                        // order body in submitUserOrder end up in the same catch.
                        if (orderAllMoney == 0) {
                            ToastUtil.showToast("你购买过的产品已经包含这些产品，无需再买");
                        } else {
                            submitUserOrder();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast("该订单有误不能提交");
                    }

                }

                break;
            case R.id.none_address:
                Intent intent1 = new Intent(ConfirmOrderActivity.this, AddressManagerActivity.class);
                intent1.putExtra("whichPage", "ConfirmOrder");
                startActivityForResult(intent1, 10);
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitUserOrder() {
        // Builds the order body from the displayed address, total, message and goodsList, then
        // POSTs it.
        dialog.show();
        // 判断是购物车结算还是单个商品购买
        if(isDetailOrCar.equals("car")){

        }

        Map<String, Object> map = new HashMap<>();
        // Drops the five-character "收货地址：" prefix added wherever consigneeAddress is set; text
        // shorter than five characters throws.
        map.put("addressText", consigneeAddress.getText().toString().substring(5, consigneeAddress.getText().toString().length()));
        map.put("amount", orderAllMoney);
        map.put("coupon", 0);
        map.put("createtime", "");
        map.put("deliveryTime", "");
        map.put("logistics", "");
        map.put("logisticsOrder", "");
        map.put("message", buyerMessage.getText().toString());
        map.put("orderGoodsRelation", goodsList);
        // New orders are created with order_status_1; modifyOrderState sends order_status_3.
        map.put("orderStatus","order_status_1");
        map.put("payTime", "");
        map.put("thirdParty", "");
        map.put("thirdPartyOrder", "");
        map.put("updatetime", "");
        map.put("userId", ConstantInfo.userId);
        // The first three characters of userNo are dropped, so "abc123" becomes "123"; a userNo
        // shorter than three characters throws.
        map.put("userNo", ConstantInfo.userNo.substring(3, ConstantInfo.userNo.length()));
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.commitOrderInfo, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                dialog.dismiss();
                String locationUrl = "";
                // 201 means created, and the new order's URL is read from the response headers.
                // Header names are matched case-sensitively against "Location" and the last match
                // wins; if none matches, locationUrl stays empty.
                if (code == 201) {
                    //获取订单请求
                    int responseHeadersLength = responseHeaders.size();
                    for (int i = 0; i < responseHeadersLength; i++) {
                        String headerName = responseHeaders.name(i);
                        if (headerName.equals("Location")) {
                            locationUrl = responseHeaders.get(headerName);
                        }
                    }
                    ToastUtil.showToast("订单提交成功！");
                    // The counter in ConstantInfo is bumped locally on success, without re-reading
                    // it from the server.
                    ConstantInfo.userAllOrderNum++;
                    getOrderNumInfo(locationUrl);
                } else if (code == 500) {
                    String msg = "";
                    try {
                        msg = content.getString("message");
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
     * 获取订单号信息数据
     * */
    private void getOrderNumInfo(String locationUrl){
        // Loads the created order so its amount, number and id can be passed to the payment
        // screen.
        Log.i("locationUrl",locationUrl);
        OkHttp3Utils.getmInstance(this).doGet(locationUrl, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if(code == 200){
                    orderDetailBean = gson.fromJson(content.toString(),OrderDetailBean.class);
                    if (orderDetailBean != null) {
                        Intent intent = new Intent(ConfirmOrderActivity.this, ToPayActivity.class);
                        intent.putExtra("toPayMoney", "" + orderDetailBean.getAmount());
                        intent.putExtra("orderNumber", "" + orderDetailBean.getOrderNo());
                        intent.putExtra("orderId", orderDetailBean.getId());
                        intent.putExtra("locationUrl", locationUrl);
                        // These globals keep the pending order's URL, amount and number after this
                        // screen has closed.
                        ConstantInfo.backOrderUrl = locationUrl;
                        ConstantInfo.backOrderMoney = "" + orderDetailBean.getAmount();
                        ConstantInfo.backOrderNum = "" + orderDetailBean.getOrderNo();
                        // detailUrl must be non-null here; "spokeManApply" picks request code 120
                        // so onActivityResult forwards the result, and any other value uses 8.
                        if (detailUrl.equals("spokeManApply")) {
                            startActivityForResult(intent, 120);
                        }else{
                            startActivityForResult(intent, TO_PAY_RESULT_CODE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Request 10 comes from the address manager: result 2 carries a chosen address in the extras,
     * and result 11 means the list should be reloaded. Requests 8 and 120 come from ToPayActivity;
     * result 0 is Activity.RESULT_CANCELED, which is also what a screen returns when it finishes
     * without calling setResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == 2) {
            selectAddress.setVisibility(View.VISIBLE);
            noneAddress.setVisibility(View.GONE);
            String receiveName = data.getStringExtra("name");
            String receivePhone = data.getStringExtra("phone");
            String receiveAddress = data.getStringExtra("address");
            consignee.setText(receiveName);
            consigneePhone.setText(receivePhone);
            // Same prefix as the other address paths, which submitUserOrder strips with
            // substring(5).
            consigneeAddress.setText("收货地址：" + receiveAddress);
        }else if (requestCode == 10 && resultCode == 11) {
            getUserDefaultAddress();
        }else if (requestCode == 8 && resultCode == 0) {
            finish();
        }else if (requestCode == 120  && resultCode == 0) {
            setResult(0);
            finish();
        }
    }

    /**
     * Sends a PUT that moves the fetched order to order_status_3 with thirdParty
     * order_thirdParty_0, reusing its address, amount and message and the current goodsList.
     * orderDetailBean must already be set by getOrderNumInfo. A 204 reply closes the screen; any
     * other reply does nothing.
     */
    private void modifyOrderState() {
        Map<String, Object> map = new HashMap<>();
        map.put("addressText", orderDetailBean.getAddressText());
        map.put("amount", orderDetailBean.getAmount());
        map.put("orderStatus", "order_status_3");
        map.put("coupon", 0);
        map.put("createtime", "");
        map.put("deliveryTime", "");
        map.put("logistics", "");
        map.put("logisticsOrder", "");
        map.put("message", orderDetailBean.getMessage());
        map.put("orderGoodsRelation", goodsList);
        map.put("payTime", "");
        map.put("thirdPartyOrder", "");
        map.put("updatetime", "");
        map.put("thirdParty", "order_thirdParty_0");
        map.put("userId", ConstantInfo.userId);
        map.put("userNo", ConstantInfo.userNo.substring(3, ConstantInfo.userNo.length()));
        OkHttp3Utils.getmInstance(this).doPut(BaseUrl.modifyOrderInfo + orderDetailBean.getId(), map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {

                if (code == 204) {
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
