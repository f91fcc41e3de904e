/*
 * Shows one mall product's details and lets the user favorite it, add it to the cart, buy it at
 * once, or call customer service. init reads the product id from the launching Intent and fetches
 * the product on a background thread. The success handler fills the views on the UI thread,
 * presigns OSS image URLs, and then starts two more background requests: one for the favorite
 * state and one for the courses bundled in the product. productDetailBean is the shared state the
 * collect, cart and buy handlers need; until it arrives they return without acting. One popup,
 * built by selectorGoodsPop, serves both the cart and the buy flow, and isWhicePop chooses which
 * action its confirm button runs.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.valtabex.hp.educationchild.model.CollectionListBean;
import com.valtabex.hp.educationchild.model.ProductCourseBean;
import com.valtabex.hp.educationchild.model.ProductDetailBean;
import com.valtabex.hp.educationchild.model.SingleGoodsBuyJudgeBean;
import com.valtabex.hp.educationchild.model.TextbookDetailBean;
import com.valtabex.hp.educationchild.ui.adapters.ProductCourseAdapter;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.utils.CButtonUtils;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields marked BindView are filled by ButterKnife from the inflated layout, so they stay null
 * until binding has run.
 */
public class GoodsDetailActivity extends BaseActivity {

    @BindView(R.id.goods_video)
    ImageView goodsVideo;
    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.goods_desc)
    TextView goodsDesc;
    @BindView(R.id.goods_price)
    TextView goodsPrice;
    @BindView(R.id.goods_postage)
    TextView goodsPostage;
    @BindView(R.id.goods_sales)
    TextView goodsSales;
    @BindView(R.id.goods_location)
    TextView goodsLocation;
    @BindView(R.id.goods_collect)
    CheckBox goodsCollect;
    @BindView(R.id.add_shop_car)
    TextView addShopCar;
    @BindView(R.id.product_course_recycle)
    RecyclerView productCourseRecycle;
    @BindView(R.id.ll_add_img)
    LinearLayout llAddImg;
    private WebView loadImgWeb;
    /**
     * Null until getProductDetail succeeds; the collection, popup, buy and cart methods all read
     * it.
     */
    public ProductDetailBean productDetailBean;
    private GlideUtil glideUtil;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Last favorite state confirmed by the server. The collect click resets the CheckBox to this
     * value, so the box only changes after a request succeeds.
     */
    private boolean isCollectFlag = false;
    /**
     * Quantity shown in the popup. It is reset to 1 each time the popup opens and the minus button
     * never takes it below 1.
     */
    public int count;
    /**
     * True when the popup is opened by the buy-now button and false when it is opened by
     * add-to-cart. It picks both the confirm label and the confirm action.
     */
    private boolean isWhicePop = false;
    private CollectionListBean collectionListBean;
    public TextbookDetailBean detailBean;
    /**
     * Taken from the "DetailUrl" extra. The value "spokeManApply" hides the cart button and makes
     * a purchase open the order page for a result. getTextbookDetail also uses it as a request
     * URL, and it is forwarded to the order page.
     */
    public String detailUrl;
    private SingleGoodsBuyJudgeBean singleGoodsBuyJudgeBean;

    /**
     * Defaults to 0 when the extra is missing and is appended to the product-info URL as it
     * stands.
     */
    private long productId;
    /**
     * Starts from the Intent but is overwritten by the fetched product before the course request
     * uses it.
     */
    private int productNo;
    private ProductCourseBean courseBean;
    private ProductCourseAdapter productCourseAdapter;
    /**
     * Holds the presigned picture URL built in getTextbookDetail.
     */
    private String localDetailUrl;
    /**
     * Number waiting for the CALL_PHONE grant. onRequestPermissionsResult reads it and clears it
     * after every result.
     */
    private String pendingMobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without an Intent, detailUrl stays null and both ids stay 0.
        if(getIntent()!=null) {
            detailUrl = getIntent().getStringExtra("DetailUrl");
            productId = getIntent().getLongExtra("productId", 0);
            productNo = getIntent().getIntExtra("productNo", 0);
        }
        glideUtil = new GlideUtil();
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        // canScrollVertically returning false stops the course list from scrolling on its own, so
        // vertical gestures are not consumed by it.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        productCourseRecycle.setLayoutManager(layoutManager);
        productCourseAdapter =new ProductCourseAdapter(this);
        productCourseRecycle.setAdapter(productCourseAdapter);

        // The detail request starts off the main thread. Its success handler switches to the UI
        // thread before touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getProductDetail();
            }
        }).start();

        // "spokeManApply" hides add-to-cart only; buy-now stays available.
        if(detailUrl!=null&&detailUrl.equals("spokeManApply")){
            addShopCar.setVisibility(View.GONE);
        }
    }

    /**
     * GET without a token to the single-product URL plus productId. Failures are ignored, which
     * leaves productDetailBean null, so collect, cart and buy stay inert.
     */
    private void getProductDetail() {
        OkHttp3Utils.getmInstance(this).doGetNoToken(BaseUrl.getSingleProductInfo + productId, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int status, JSONObject jsonObject) {
                if (status == 200) {
                    productDetailBean = BaseDataService.getProductDetail(jsonObject);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Set before the course thread below starts, so getProductCourse
                            // queries with the server's product number rather than the Intent's.
                            productNo = productDetailBean.getProductNo();//商品编号
                            OSSClient oss = OssClientUtils.downPicFromOss();
                            try {
                                // substring(1) drops the first character of the stored path to
                                // form the object key, for example "/a/b.png" becomes "a/b.png".
                                // The expiry 30 * 60 is 1800 seconds, so the signed link works for
                                // 30 minutes.
                                if (productDetailBean.getPicPath() != null && !productDetailBean.getPicPath().equals("")) {
                                    String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName,
                                            productDetailBean.getPicPath().substring(1, productDetailBean.getPicPath().length()),
                                            30 * 60);
                                    glideUtil.attach(goodsVideo).injectImageWithNull(url);
                                }
                                // The detail picture is shown in a WebView added to llAddImg
                                // instead of in an ImageView, using the same key trimming and
                                // 30-minute signature.
                                if (productDetailBean.getDetailPic()!=null&&!"".equals(productDetailBean.getDetailPic())) {
                                    String largeUrl = oss.presignConstrainedObjectURL(ConstantInfo.bucketName,
                                            String.valueOf(productDetailBean.getDetailPic()).substring(1, String.valueOf(productDetailBean.getDetailPic()).length()),
                                            30 * 60);
                                    setWebViewInit(largeUrl);
                                }
                            } catch (ClientException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            goodsName.setText(productDetailBean.getProductName());
                            if(productDetailBean.getDetailed()!=null) {
                                goodsDesc.setText("" + productDetailBean.getDetailed());
                            }
                            goodsPrice.setText("￥" + String.valueOf(productDetailBean.getPrice()));

                            // Both follow-up requests depend on the fetched bean. The favorite
                            // check uses the product's own id and the course list uses the
                            // productNo set above.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    judgeOrNotCollect(productDetailBean.getId());
                                }
                            }).start();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    getProductCourse();
                                }
                            }).start();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int status, String url) {
            }
        });
    }

    /**
     * Builds the WebView 100 ms later on a Handler created on the calling thread. Here that is the
     * UI thread, since the caller runs inside runOnUiThread. When settings repeat, the later call
     * wins, so built-in zoom ends up enabled while the on-screen zoom buttons stay hidden. Each
     * call appends another WebView to llAddImg and replaces loadImgWeb, which onDestroy releases.
     */
    private void setWebViewInit(String richText){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadImgWeb = new WebView(GoodsDetailActivity.this);
                WebSettings mWebSettings = loadImgWeb.getSettings();
                mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                mWebSettings.setBuiltInZoomControls(false);
                mWebSettings.setDisplayZoomControls(false);//隐藏 webview缩放按钮
                mWebSettings.setSupportZoom(false);//不支持ZOOM
                mWebSettings.setBuiltInZoomControls(true);//设置内置的缩放控件
                mWebSettings.setUseWideViewPort(true);
                mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                mWebSettings.setLoadWithOverviewMode(true);
                // Starts the page at 90 percent scale.
                loadImgWeb.setInitialScale(90);
                loadImgWeb.getSettings().setJavaScriptEnabled(true);
                loadImgWeb.getSettings().setBlockNetworkImage(false);//是否显示网络图像
                // setMixedContentMode exists from API 21. ALWAYS_ALLOW lets an HTTPS page load
                // HTTP images too.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                loadImgWeb.loadUrl(richText);
                llAddImg.addView(loadImgWeb);
            }
        }, 100);
    }

    /**
     * Requests detailUrl itself. Ids equal to ConstantInfo idOne, idTwo or idThree show a fixed
     * card image, name, description and a ￥0.01 price. Any other id is filled from the response,
     * its picture is signed for 30 minutes, and its favorite state is then checked.
     */
    private void getTextbookDetail() {
        OkHttp3Utils.getmInstance(this).doGetNoToken(detailUrl, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int status, JSONObject jsonObject) {
                if (status == 200) {
                    detailBean = BaseDataService.getTextbookDetail(jsonObject);
                    if (detailBean.getId() == ConstantInfo.idOne) {
                        goodsVideo.setImageResource(R.mipmap.card_one_study);
                        goodsName.setText("学习卡");
                        goodsDesc.setText("自由的学习方式，趣味新颖的学习流程，足不出户让你轻松成为，有智慧有远见有思想的家长。");
                        goodsPrice.setText("￥0.01");
                    } else if (detailBean.getId() == ConstantInfo.idTwo) {
                        goodsVideo.setImageResource(R.mipmap.card_two_chuanjia);
                        goodsName.setText("传家卡");
                        goodsDesc.setText("这是一套文字、影像与生活结合的崭新创作，呈现中国人的生活智慧，你将对自己所拥有的珍贵血液感到骄傲，更将对我们厚实的文化底蕴深深的叹服。");
                        goodsPrice.setText("￥0.01");
                    } else if (detailBean.getId() == ConstantInfo.idThree) {
                        goodsVideo.setImageResource(R.mipmap.card_three_chuancheng);
                        goodsName.setText("传承卡");
                        goodsDesc.setText("智慧的畅想、文化的传承，和具体的技术实现的可能性相结合，会为我们带来宝贵的战略机会。");
                        goodsPrice.setText("￥0.01");
                    } else {
                        goodsName.setText(detailBean.getBookName());
                        goodsDesc.setText(detailBean.getComment());
                        goodsPrice.setText(String.valueOf(detailBean.getBookAmount()));
                        OSSClient oss = OssClientUtils.downPicFromOss();
                        try {
                            // Uses the same first-character trim as the product picture and also
                            // keeps the signed URL in localDetailUrl.
                            String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, detailBean.getPicPath().substring(1, detailBean.getPicPath().length()), 30 * 60);
                            localDetailUrl = url;
                            glideUtil.attach(goodsVideo).injectImageWithNull(url);
                        } catch (ClientException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs on the thread that delivered this callback rather than on a new
                        // thread.
                        judgeOrNotCollect(detailBean.getId());
                    }
                }
            }

            @Override
            public void onFailure(int status, String url) {
            }
        });
    }

    /**
     * GET to the course URL plus productNo with an empty parameter map. Gson maps the whole
     * response, and only the list under _embedded reaches the adapter. If _embedded is absent, the
     * adapter keeps its current data.
     */
    private void getProductCourse() {
        Map<String, Object> parm = new HashMap<>();
        OkHttp3Utils.getmInstance(this).doGetNoToken(BaseUrl.getProductContaintCourse + productNo, parm, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int status, JSONObject jsonObject) {
                if (status == 200) {
                    courseBean = gson.fromJson(jsonObject.toString(), ProductCourseBean.class);
                    if(courseBean.get_embedded()!=null){
                        productCourseAdapter.setData(courseBean.get_embedded().getMallProductDetails());
                    }
                }
            }

            @Override
            public void onFailure(int status, String url) {
            }
        });
    }

    /**
     * The URL is user id, then "/", then the resource id, then a trailing "?". A "data" value of 1
     * marks it favorited and any other number marks it not favorited. A missing field throws
     * JSONException, which is printed, and the state is left as it was.
     */
    private void judgeOrNotCollect(long id) {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.judgeOrnotCollect + ConstantInfo.userId + "/" + id+"?", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int status, final JSONObject jsonObject) {
                if (status == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (jsonObject.getInt("data") == 1) {
                                    isCollectFlag = true;
                                    goodsCollect.setChecked(true);
                                } else {
                                    isCollectFlag = false;
                                    goodsCollect.setChecked(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int status, String url) {
            }
        });
    }

    /**
     * One handler serves every bound view and branches on the clicked view's id.
     */
    @OnClick({R.id.back, 2131231207, R.id.goods_collect, R.id.right_now_buy, R.id.add_shop_car, R.id.customer_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.customer_service:
                // The dialog's confirm button passes this number to requestPermission, which
                // either dials at once or waits for the grant.
                String serviceNum = "4000000000";
                new CommonDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("400-000-0000\n确定要打电话给示例客服吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            @SuppressLint("MissingPermission")
                            public void onClick(View view) {
                                requestPermission(serviceNum);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.goods_collect:
                // A CheckBox toggles itself before this handler runs, so this undoes the toggle.
                // For example, with the flag false a tap checks the box, this line unchecks it,
                // and only a 201 from doCollection checks it again.
                goodsCollect.setChecked(isCollectFlag);
                // Taps that CButtonUtils flags as a fast repeat for this id are ignored.
                if(!CButtonUtils.isFastDoubleClick(R.id.goods_collect)){
                    // An empty userId means no login. The dialog offers the login screen, and
                    // return leaves the handler.
                    if(ConstantInfo.userId.equals("")){
                        judgeOrNotLogin();
                        return;
                    }
                    // No product loaded yet, so there is no id to collect.
                    if(productDetailBean==null){
                        break;
                    }
                    if(isCollectFlag){
                        cancelCollection();
                    }else{
                        doCollection();
                    }
                }
                break;
            case R.id.add_shop_car:
                // Set before selectorGoodsPop reads it to label and route its confirm button.
                isWhicePop = false;
                if(ConstantInfo.userId.equals("")){
                    judgeOrNotLogin();
                }else {
                    selectorGoodsPop();
                }
                break;
            case R.id.right_now_buy:
                isWhicePop = true;
                if(ConstantInfo.userId.equals("")){
                    judgeOrNotLogin();
                }else {
                    selectorGoodsPop();
                }
                break;
        }
    }

    /**
     * On API 23 and above, a missing CALL_PHONE grant only triggers the permission request with
     * code 100 and returns. onRequestPermissionsResult places the call once it is granted.
     */
    private void requestPermission(String mobile) {
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                pendingMobile = mobile;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 100);
                return;
            } else {
                //拨打电话的意图
                startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile)));
            }
        } else {
            //拨打电话的意图
            startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile)));
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dials only for request 100, with a stored number and a granted first result. The number
        // is cleared in every case, so a later result cannot dial it again.
        if (requestCode == 100 && pendingMobile != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + pendingMobile)));
        }
        pendingMobile = null;
    }

    /**
     * Confirm opens LoginActivity without finishing this screen, so returning from login comes
     * back here.
     */
    private void judgeOrNotLogin(){
        new CommonDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setTitle("友情提示")
                .setMessage("您要先去登录才能查看信息！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    /**
     * DELETE to the user's collection URL with resourceId as the parameter. After success, the
     * user's total favorite count is refreshed on a new thread.
     */
    private void cancelCollection() {
        Map<String, Object> parm = new HashMap<>();
        parm.put("resourceId", productDetailBean.getId());
        OkHttp3Utils.getmInstance(this).doQueryDelete(BaseUrl.deleteCollectResource + ConstantInfo.userId+"?", parm, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int status, JSONObject jsonObject, Headers headers) {
                // Only 204 counts as a successful removal. The flag is updated and the CheckBox is
                // set to match it here.
                if (status == 204) {
                    ToastUtil.showToast("取消收藏成功！");
                    // The flag is written on the callback thread; only the CheckBox change is
                    // posted to the UI thread.
                    isCollectFlag = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goodsCollect.setChecked(false);
                        }
                    });
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getAllCollectionNum();
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(int status, String url) {
            }
        });
    }

    /**
     * POST that creates the favorite record with fixed type "favorite_type_0"; 201 is the only
     * status treated as success. The flag, the CheckBox and the global count then follow, as in
     * cancelCollection.
     */
    private void doCollection() {
        Map<String, Object> parm = new HashMap<>();
        parm.put("otherInfo", productDetailBean.getSummary());
        parm.put("picPath", productDetailBean.getPicPath());
        parm.put("resourceId", productDetailBean.getId());
        parm.put("resourceTitle", productDetailBean.getProductName());
        parm.put("type", "favorite_type_0");
        parm.put("userId", ConstantInfo.userId);
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.collectResource + ConstantInfo.userId, parm, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int status, JSONObject jsonObject, Headers headers) {
                if (status == 201) {
                    ToastUtil.showToast("收藏商品成功！");
                    isCollectFlag = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goodsCollect.setChecked(true);
                        }
                    });
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getAllCollectionNum();
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(int status, String url) {
            }
        });
    }

    /**
     * Asks for page 1 with size 5 only to read the page's totalElements into
     * ConstantInfo.userCollectionNum. A response without page data leaves the stored count
     * unchanged.
     */
    private void getAllCollectionNum(){
        Map<String, Object> parm = new HashMap<>();
        parm.put("page",1);
        parm.put("size",5);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getCollectionList + ConstantInfo.userId + "?", parm, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int status, JSONObject jsonObject) {
                if (status == 200) {
                    collectionListBean = gson.fromJson(jsonObject.toString(), CollectionListBean.class);
                    if (collectionListBean != null && collectionListBean.getPage() != null) {
                        ConstantInfo.userCollectionNum = collectionListBean.getPage().getTotalElements();
                    }
                }
            }

            @Override
            public void onFailure(int status, String url) {
            }
        });
    }

    /**
     * Builds a new popup on every call. The local goodsName and goodsPrice shadow the activity
     * fields, so the popup's own views get the name and ￥ price, not the page's.
     */
    private void selectorGoodsPop(){
        if(productDetailBean==null){
            return;
        }
        PopupWindow popWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.select_goods_pop_layout, null);
        ImageView selectorIcon = view.findViewById(R.id.selector_goods_icon);
        TextView goodsName = view.findViewById(R.id.selector_goods_name);
        TextView goodsPrice = view.findViewById(R.id.selector_goods_price);
        ImageView cancelImg = view.findViewById(R.id.selector_cancel);
        TextView reduceCount = view.findViewById(R.id.reduce_count);
        TextView goodsCount = view.findViewById(R.id.goods_count);
        TextView addCount = view.findViewById(R.id.add_count);
        TextView addShopCarPop = view.findViewById(R.id.add_car_or_buy);
        if(isWhicePop){
            addShopCarPop.setText("立即购买");
        }else{
            addShopCarPop.setText("加入购物车");
        }

        OSSClient oss = OssClientUtils.downPicFromOss();
        try {
            if(productDetailBean!=null&&productDetailBean.getPicPath()!=null&&!productDetailBean.getPicPath().equals("")) {
                String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName,
                        productDetailBean.getPicPath().substring(1, productDetailBean.getPicPath().length()),
                        30 * 60);
                glideUtil.attach(selectorIcon).injectImageWithNull(url);
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        goodsName.setText(productDetailBean.getProductName());
        goodsPrice.setText("￥" + String.valueOf(productDetailBean.getPrice()));

        popWindow.setContentView(view);
        // Every opening starts the quantity at 1, whatever the previous popup held.
        count = 1;
        addCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper bound. Any increase turns the minus button black to show it is
                // usable again.
                count++;
                reduceCount.setTextColor(Color.parseColor("#000000"));
                goodsCount.setText(String.valueOf(count));
            }
        });

        reduceCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity floor is 1. At 2, a tap gives 1 and turns the minus button grey; at 1,
                // it stays 1 and stays grey.
                if (count > 1) {
                    count--;
                }
                if (count == 1) {
                    reduceCount.setTextColor(Color.parseColor("#bfbfbf"));
                }
                goodsCount.setText(String.valueOf(count));
            }
        });

        addShopCarPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWhicePop) {
                    judgeOrNotBuyCard();
                } else {
                    // The cart quantity is parsed from the number shown in goodsCount, which each
                    // plus or minus tap rewrites from count. The buy path sends no quantity.
                    addProductsToShopCar(Integer.valueOf(goodsCount.getText().toString()));
                }
                // Dismisses immediately after the request starts, without waiting for its result.
                popWindow.dismiss();
            }
        });

        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置窗口的高
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(null);
        //设置窗口里的控件是否可以获取焦点
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        //设置点击内容以外的区域，popupWindow是否可以消失
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(R.style.style_down_to_up_animation);//设置动画
        // Dims the whole window to 30 percent opacity; poponDismissListener restores full opacity
        // on any dismissal.
        backgroundAlpha(0.3f);
        //PopupWindow的OnDismissListener
        popWindow.setOnDismissListener(new poponDismissListener());
        // Anchors the popup to relative_main, at the bottom and centered horizontally.
        View parentView = findViewById(R.id.relative_main);
        popWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * GET to the buy-check URL with productId. A returned price of 0.0 means no order is opened
     * and the server's tip is shown. Otherwise the order page gets the check result as "bean".
     * Status 500 shows the server's message.
     */
    private void judgeOrNotBuyCard(){
        Map<String, Object> parm = new HashMap<>();
        parm.put("productId", productDetailBean.getId());
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.checkProduct + ConstantInfo.userId+"/buy-check?", parm, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int status, JSONObject jsonObject) {
                if(status==200){
                    singleGoodsBuyJudgeBean = gson.fromJson(jsonObject.toString(),SingleGoodsBuyJudgeBean.class);
                    if(singleGoodsBuyJudgeBean.getPrice()==0.0){
                        ToastUtil.showToast(singleGoodsBuyJudgeBean.getTips());
                    }else{
                        Intent intent = new Intent(GoodsDetailActivity.this, ConfirmOrderActivity.class);
                        intent.putExtra("isDetailOrCar", "detail");
                        intent.putExtra("bean",singleGoodsBuyJudgeBean);
                        intent.putExtra("detailUrl",detailUrl);
                        // For "spokeManApply" this screen waits for request code 120. Otherwise it
                        // finishes, so leaving the order page does not return here.
                        if("spokeManApply".equals(detailUrl)){
                            startActivityForResult(intent,120);
                        }else {
                            startActivity(intent);//去商品确认订单页面
                            finish();
                        }
                    }
                }else if(status==500){
                    try {
                        String message = jsonObject.getString("message");
                        ToastUtil.showToast(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int status, String url) {
            }
        });
    }

    /**
     * POST of a cart line. sumAmount is quantity times unit price, for example 3 × 12.5 gives
     * 37.5. bookType is sent empty. Status 201 confirms the add, and status 500 shows the server's
     * message.
     */
    private void addProductsToShopCar(int goodsNum) {
        Map<String, Object> parm = new HashMap<>();
        parm.put("bookName", productDetailBean.getProductName());
        parm.put("bookType", "");
        parm.put("imgUrl", productDetailBean.getPicPath());
        parm.put("introduce",productDetailBean.getSummary());
        parm.put("sumAmount", goodsNum * productDetailBean.getPrice());
        parm.put("sumCount", goodsNum);
        parm.put("productNo", productDetailBean.getProductNo());
        parm.put("unitPrice",productDetailBean.getPrice());
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.addShopToCar + ConstantInfo.userId, parm, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int status, JSONObject jsonObject, Headers headers) {
                if (status == 201) {
                    ToastUtil.showToast("加入购物车成功！");
                } else if(status == 500){
                    try {
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        ToastUtil.showToast(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int status, String url) {
            }
        });
    }

    /**
     * Textbook variant of the cart POST, built from detailBean, so getTextbookDetail must have
     * filled it first. The two named book types map to textbook_type_1 and textbook_type_2, and
     * any other value to textbook_type_3. On 500 it shows a fixed failure text instead of the
     * server message.
     */
    private void addGoodsToShopCar(int goodsNum) {
        Map<String, Object> parm = new HashMap<>();
        String bookType = "";
        if (detailBean.getBookType().equals("经类")) {
            bookType = "textbook_type_1";
        } else if (detailBean.getBookType().equals("典类")) {
            bookType = "textbook_type_2";
        } else {
            bookType = "textbook_type_3";
        }
        parm.put("bookName", detailBean.getBookName());
        parm.put("bookType", bookType);
        parm.put("imgUrl", detailBean.getPicPath());
        parm.put("sumAmount", goodsNum * detailBean.getBookAmount());
        parm.put("sumCount", goodsNum);
        parm.put("textBookId", detailBean.getId());
        parm.put("unitPrice",detailBean.getBookAmount());
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.addShopToCar + ConstantInfo.userId, parm, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int status, JSONObject jsonObject, Headers headers) {
                if (status == 201) {
                    ToastUtil.showToast("加入购物车成功！");
                } else if(status == 500){
                    try {
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        ToastUtil.showToast("加入购物车失败！");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int status, String url) {
            }
        });
    }

    /**
     * Changes the alpha of the activity window attributes: 0.3 while the popup is open and 1 to
     * restore.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * popupWindow关闭时恢复背景透明度
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Request 120 is the order page opened for "spokeManApply". A result code of 0, which is
     * Activity.RESULT_CANCELED, makes this screen return 121 to its own caller and close.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == 0) {
            setResult(121);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadImgWeb exists only if a detail picture was found and the 100 ms delay had run before
        // destruction.
        if(loadImgWeb!=null){
            loadImgWeb.destroy();
        }
    }
}
