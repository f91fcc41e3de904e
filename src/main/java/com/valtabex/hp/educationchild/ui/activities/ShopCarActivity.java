/*
 * Shows the user's shopping cart as one expandable group of items, where the user can select
 * items, change quantities, delete items or go to checkout. init starts a GET of the cart. The
 * response is parsed into shopCarModel, and each item's image path is signed through OSS into
 * signedImgUrls. initData then turns the model into groups and childs, and initEvent binds them to
 * a new ShopCarAdapter. The adapter reports checkbox and plus/minus taps back through the
 * interface methods. These change the selection or count flags on the shared beans and call
 * calulate to refresh the footer total. Deletes and failed count changes reload the whole cart
 * through getShopCarUserInfo.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.ShopCarModel;
import com.valtabex.hp.educationchild.model.TextbookBean;
import com.valtabex.hp.educationchild.model.TextbookClassifyBean;
import com.valtabex.hp.educationchild.ui.adapters.ShopCarAdapter;
import com.valtabex.hp.educationchild.utils.DoubleUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Implements the adapter's two callback interfaces, so that checkbox and quantity taps on list
 * rows land in this activity.
 */
public class ShopCarActivity extends BaseActivity implements ShopCarAdapter.CheckInterface, ShopCarAdapter.ModifyCountInterface {

    @BindView(R.id.textbook_listView)
    ExpandableListView textbookListView;
    @BindView(R.id.all_selector)
    CheckBox allSelector;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.settlement)
    TextView settlement;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Last parsed cart response. Its carts list is in the same order as the child list that
     * initData builds, and the quantity requests depend on this, because they look up cart fields
     * by childPosition.
     */
    private ShopCarModel shopCarModel;

    private ShopCarAdapter adapter;// adapter
    private double mtotalPrice = 0.00;// 购买的商品总价
    private int mtotalCount = 0;// 购买的商品总数量
    private List<TextbookClassifyBean> groups;// 教材分类列表
    private Map<String, List<TextbookBean>> childs;// 教材分类详情
    /**
     * Keyed by index in the carts list. It is cleared at the start of each successful load, so a
     * signed link from an earlier load cannot attach to a different item.
     */
    private Map<Integer, String> signedImgUrls = new HashMap<>();// 展示用的图片链接

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_car;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        // Only the request starts here. The list and footer are filled in later, when the response
        // arrives.
        getShopCarUserInfo();
    }

    private void getShopCarUserInfo() {
        // The URL is the cart endpoint plus the user id plus "?". On failure only a toast is
        // shown, and the list keeps whatever it showed before.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getShopCarInfo + ConstantInfo.userId + "?",
                new OkHttp3Utils.NetCallbackGet() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.showToast("获取购物车信息失败！");
                    }

                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        // Only a 200 response is parsed. Any other success code leaves the model
                        // and views untouched.
                        if (code == 200) {
                            shopCarModel = gson.fromJson(content.toString(), ShopCarModel.class);
                            signedImgUrls.clear();

                            OSSClient oss = OssClientUtils.downPicFromOss();

                            if (shopCarModel.get_embedded() != null) {

                                // Each stored path has its first character dropped to form the
                                // object key, so "/img/a.png" becomes "img/a.png". The signed link
                                // lasts 30 * 60 = 1800 seconds. Exceptions are caught per item, so
                                // a failed signing leaves that item on its stored path and the
                                // loop moves on.
                                for (int i = 0; i < shopCarModel.get_embedded().getCarts().size(); i++) {
                                    try {
                                        if (shopCarModel.get_embedded().getCarts().get(i).getImgUrl() != null && !"".equals(shopCarModel.get_embedded().getCarts().get(i).getImgUrl())) {
                                            //使用OSS生成访问连接，本地替换
                                            String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, shopCarModel.get_embedded().getCarts().get(i).getImgUrl().
                                                    substring(1, shopCarModel.get_embedded().getCarts().get(i).getImgUrl().length()), 30 * 60);
                                            Log.i("URL", url);
                                            // Keeps the signed link for display in initData; the
                                            // model keeps the stored path, which the quantity
                                            // requests send.
                                            signedImgUrls.put(i, url);
                                        }
                                    } catch (ClientException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // This also runs when _embedded is null. In that case groups and
                            // childs stay empty.
                            initData();
                        }
                    }
                });
    }

    private void initData() {
        //分组列表与分组详情
        groups = new ArrayList<TextbookClassifyBean>();
        childs = new HashMap<String, List<TextbookBean>>();
        //生成数据源
        if (shopCarModel.get_embedded() != null) {
            // There is only one group, with id "1". goodsSettlement and deleteShopCarGoods read
            // childs.get("1") directly, so this id has to match.
            groups.add(new TextbookClassifyBean("1", "易家产品"));
            List<TextbookBean> Goods = new ArrayList<TextbookBean>();

            for (int i = 0; i < shopCarModel.get_embedded().getCarts().size(); i++) {

                // productNo is turned into the string id used for checkout and delete. The image
                // is the signed link when one was made; otherwise it is the stored path. Price and
                // count come from unitPrice and sumCount.
                Goods.add(new TextbookBean(shopCarModel.get_embedded().getCarts().get(i).getProductNo() + "",
                        shopCarModel.get_embedded().getCarts().get(i).getBookName(),
                        signedImgUrls.containsKey(i) ? signedImgUrls.get(i) : shopCarModel.get_embedded().getCarts().get(i).getImgUrl(),
                        shopCarModel.get_embedded().getCarts().get(i).getIntroduce() + "",
                        shopCarModel.get_embedded().getCarts().get(i).getUnitPrice(),
                        shopCarModel.get_embedded().getCarts().get(i).getSumCount()));
            }
            childs.put(groups.get(0).getId(), Goods);
        }

        // Each load builds a new adapter over new bean objects, so selections made before a reload
        // are not carried over.
        initEvent();

        // childs is empty only when the response had no _embedded. Then select-all is cleared, and
        // calulate, with no groups, writes a total of 0.0 and a count of 0.
        if (childs.size() == 0) {//删除完数据
            allSelector.setChecked(false);

            adapter.notifyDataSetChanged();
            calulate();
        }

    }

    /**
     * 监听事件初始化
     */
    private void initEvent() {
        adapter = new ShopCarAdapter(groups, childs, this);

        adapter.setCheckInterface(this);// 关键步骤1,设置复选框接口
        adapter.setModifyCountInterface(this);// 关键步骤2,设置数量增减接口

        textbookListView.setGroupIndicator(null);// 设置分组图标不显示----也可在布局文件中设置
        textbookListView.setAdapter(adapter);
        // 遍历所有分组并展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            textbookListView.expandGroup(i);
        }
    }

    @OnClick({R.id.all_selector, R.id.back, R.id.delete_goods, R.id.settlement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_selector://全选
                // groups is null only before the first successful load. The click has already
                // ticked the box, so it is unticked again.
                if (groups != null) {
                    doCheckAll();
                } else {
                    allSelector.setChecked(false);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.delete_goods://删除选中商品
                if (childs != null && childs.size() > 0) {
                    deleteShopCarGoods();
                } else {
                    ToastUtil.showToast("您的购物车还没有商品！");
                }
                break;
            case R.id.settlement://结算
                if (childs != null && childs.size() > 0) {
                    goodsSettlement();
                } else {
                    ToastUtil.showToast("您的购物车还没有商品！");
                }
                break;
        }
    }

    //商品结算
    private void goodsSettlement() {
        // Joins the ids of selected items with commas. For example, selected ids 12 and 15 give
        // "12,15,", which is cut to "12,15" below.
        boolean isCheck = false;
        String Ids = "";
        List<TextbookBean> goods = new ArrayList<>();
        goods = childs.get("1");
        if (goods.size() == 0) {
            ToastUtil.showToast("您的购物车还没有商品！");
        } else {
            //对选中商品判断并获取选中商品ID
            for (int i = 0; i < goods.size(); i++) {
                if (goods.get(i).isChoosed()) {
                    Ids += goods.get(i).getId() + ",";
                    isCheck = true;
                }
            }

            if (!isCheck) {
                ToastUtil.showToast("请选中商品再去结算！");
            } else {
                // The extras tell the confirm screen that the order comes from the cart, not from
                // a product detail page.
                Intent intent = new Intent(ShopCarActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("Ids", Ids.substring(0, Ids.length() - 1));// 字符串结尾减去","
                intent.putExtra("detailUrl", "shopCar");
                intent.putExtra("isDetailOrCar", "car");
                startActivity(intent);
                // Closing the cart means that backing out of order confirmation does not return
                // here.
                this.finish();
            }
        }
    }

    //删除商品
    private void deleteShopCarGoods() {
        // Builds the comma-joined id list the same way as goodsSettlement, then sends it as the
        // productNo parameter of a DELETE request.
        boolean isCheck = false;
        String Ids = "";
        List<TextbookBean> goods = new ArrayList<>();
        goods = childs.get("1");
        if (goods.size() == 0) {
            ToastUtil.showToast("您的购物车还没有商品！");
        } else {
            for (int i = 0; i < goods.size(); i++) {

                if (goods.get(i).isChoosed()) {
                    Ids += goods.get(i).getId() + ",";
                    isCheck = true;
                }
            }
            if (!isCheck) {
                ToastUtil.showToast("请选择商品删除！");
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("productNo", Ids.substring(0, Ids.length() - 1));// 字符串结尾减去","
                Log.i("productNo", Ids.substring(0, Ids.length() - 1));
                OkHttp3Utils.getmInstance(ShopCarActivity.this).doQueryDelete(BaseUrl.deleteShopGoods + ConstantInfo.userId + "?", map,
                        new OkHttp3Utils.NetCallback() {
                            @Override
                            public void onFailure(int code, String msg) {

                            }

                            @Override
                            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                                // Only 204 counts as success. Any other code only shows the
                                // failure toast.
                                if (code == 204) {
                                    ToastUtil.showToast("删除购物车商品成功！");
                                    // The footer is zeroed before the reload, because a reload
                                    // that returns items does not recalculate it.
                                    totalPrice.setText("￥" + 0.0);
                                    settlement.setText("结算(" + 0 + ")");
                                    getShopCarUserInfo();

                                } else {
                                    ToastUtil.showToast("删除购物车商品失败！");
                                }


                            }
                        });
            }
        }
    }

    /**
     * 全选和反选
     * 所有分组和商品的选中状态跟随全选框
     */
    private void doCheckAll() {
        // The click has already toggled the box, so isChecked() gives the new state that is copied
        // to every group and item.
        for (int i = 0; i < groups.size(); i++) {
            TextbookClassifyBean group = groups.get(i);
            group.setChoosed(allSelector.isChecked());
            List<TextbookBean> child = childs.get(group.getId());
            for (int j = 0; j < child.size(); j++) {
                child.get(j).setChoosed(allSelector.isChecked());
            }
        }

        adapter.notifyDataSetChanged();
        calulate();
    }

    // ---------------------------------------------------------------数量增减，选中与取消选中接口回调实现---------------------------------------------------------
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // Only the children are updated here. The group's own flag is left as it is, and
        // isCheckAll reads it.
        TextbookClassifyBean group = groups.get(groupPosition);
        List<TextbookBean> child = childs.get(group.getId());
        for (int i = 0; i < child.size(); i++) {
            child.get(i).setChoosed(isChecked);
        }
        if (isCheckAll())
            allSelector.setChecked(true);
        else
            allSelector.setChecked(false);

        adapter.notifyDataSetChanged();
        calulate();
    }

    /*判断是否全选*/
    private boolean isCheckAll() {
        // Returns true for an empty group list.
        for (TextbookClassifyBean group : groups) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }

    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        // Compares every child's current flag with isChecked, so the group becomes checked only
        // when the tapped child already holds the new state. For example, ticking one of two items
        // while the other stays unticked finds a mismatch, so the group and select-all both end up
        // unchecked.
        boolean allChildSameState = true;// 判断该组下面的所有子元素是否是同一种状态
        TextbookClassifyBean group = groups.get(groupPosition);
        List<TextbookBean> child = childs.get(group.getId());
        for (int i = 0; i < child.size(); i++) {
            if (child.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            group.setChoosed(isChecked);// 如果所有子元素状态相同，那么对应的组元素被设为这种统一状态
        } else {
            group.setChoosed(false);// 否则，组元素一律设置为未选中状态
        }
        if (isCheckAll())
            allSelector.setChecked(true);
        else
            allSelector.setChecked(false);

        adapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        // The bean's count is raised locally before the request goes out. Cart fields are taken
        // from shopCarModel at childPosition, which works because initData keeps the same order.
        // sumAmount is unitPrice times the new count; for example, 25.0 with a count going from 2
        // to 3 sends 75.0.
        TextbookBean good = (TextbookBean) adapter.getChild(groupPosition, childPosition);
        int currentCount = good.getCount();
        currentCount++;
        good.setCount(currentCount);
        changeShopCarNum(showCountView, shopCarModel.get_embedded().getCarts().get(childPosition).getBookName(),
                shopCarModel.get_embedded().getCarts().get(childPosition).getUnitPrice() * currentCount, currentCount, shopCarModel.get_embedded().getCarts().get(childPosition).getProductNo(), shopCarModel.get_embedded().getCarts().get(childPosition).getBookType() + "", shopCarModel.get_embedded().getCarts().get(childPosition).getImgUrl(), shopCarModel.get_embedded().getCarts().get(childPosition).getUnitPrice(), shopCarModel.get_embedded().getCarts().get(childPosition).getIntroduce());
    }

    private void changeShopCarNum(View showCountView, String bookName, double sumAmount, int sumCount,
                                  int productNo, String bookType, String imgUrl, double unitPrice,
                                  String introduce) {
        Map<String, Object> map = new HashMap<>();
        // Maps the three known type labels to request codes. Any other label sends an empty
        // string.
        String book_type = "";
        if (bookType.equals("经类")) book_type = "textbook_type_1";
        else if (bookType.equals("典类")) book_type = "textbook_type_2";
        else if (bookType.equals("蒙类")) book_type = "textbook_type_3";

        map.put("bookType", book_type);
        map.put("imgUrl", imgUrl);
        map.put("bookName", bookName);
        map.put("sumAmount", sumAmount);
        map.put("sumCount", sumCount);
        map.put("productNo", productNo);
        map.put("unitPrice", unitPrice);
        map.put("introduce", introduce);
        OkHttp3Utils.getmInstance(this).doPutShopCarNum(BaseUrl.modifyShopCarInfo + ConstantInfo.userId, map,
                new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // onDestroy sets adapter to null, so a response that arrives after the
                        // screen has closed is ignored.
                        if (adapter == null) return;
                        reloadAfterCountFailure();
                    }

                    @Override
                    public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                        if (adapter == null) return;
                        // Any non-2xx code is treated as a failure. The reload then replaces the
                        // locally changed count with the server's value.
                        if (code < 200 || code >= 300) {
                            reloadAfterCountFailure();
                            return;
                        }
                        ToastUtil.showToast("修改商品数量成功！");


                        ((TextView) showCountView).setText(sumCount + "");

                        adapter.notifyDataSetChanged();
                        calulate();

                    }
                });
    }

    // Tells the user and reloads the cart, so local counts follow the server again. The footer is
    // zeroed first, because a non-empty reload does not recalculate it.
    private void reloadAfterCountFailure() {
        ToastUtil.showToast("修改商品数量失败！");
        totalPrice.setText("￥" + 0.0);
        settlement.setText("结算(" + 0 + ")");
        getShopCarUserInfo();
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        TextbookBean good = (TextbookBean) adapter.getChild(groupPosition, childPosition);
        int currentCount = good.getCount();
        // A count of 1 is the lowest allowed. No request is sent and the bean is left unchanged.
        if (currentCount == 1)
            ToastUtil.showToast("数量不能再减少了！");
        else {
            currentCount--;
            good.setCount(currentCount);
            changeShopCarNum(showCountView, shopCarModel.get_embedded().getCarts().get(childPosition).getBookName(),
                    shopCarModel.get_embedded().getCarts().get(childPosition).getUnitPrice() * currentCount, currentCount, shopCarModel.get_embedded().getCarts().get(childPosition).getProductNo(), shopCarModel.get_embedded().getCarts().get(childPosition).getBookType() + "", shopCarModel.get_embedded().getCarts().get(childPosition).getImgUrl(), shopCarModel.get_embedded().getCarts().get(childPosition).getUnitPrice(), shopCarModel.get_embedded().getCarts().get(childPosition).getIntroduce());
        }
    }

    /**
     * Left empty, so this adapter callback has no effect on this screen.
     */
    @Override
    public void doUpdate(int groupPosition, int childPosition, View showCountView, boolean isChecked) {

    }

    /**
     * Left empty, so per-item delete from the adapter does nothing. Deletion happens only through
     * the delete button.
     */
    @Override
    public void childDelete(int groupPosition, int childPosition) {

    }

    /**
     * 统计操作
     * 1.先清空全局计数器<br>
     * 2.遍历所有子元素，只要是被选中状态的，就进行相关的计算操作<br>
     * 3.给底部的textView进行数据填充
     */
    private void calulate() {
        // The count is the number of selected lines, not units. For example, selected items at
        // 12.5 x 2 and 8.0 x 1 give a count of 2 and a price of 25.0 + 8.0 = 33.0, added up with
        // DoubleUtil's mul and sum.
        mtotalPrice = 0.00;
        mtotalCount = 0;
        for (int i = 0; i < groups.size(); i++) {
            TextbookClassifyBean group = groups.get(i);
            List<TextbookBean> child = childs.get(group.getId());
            for (int j = 0; j < child.size(); j++) {
                TextbookBean good = child.get(j);
                if (good.isChoosed()) {//商品被选中
                    mtotalCount++;
                    mtotalPrice = DoubleUtil.sum(mtotalPrice, DoubleUtil.mul(good.getPrice(), good.getCount()));
                }
            }
        }
        totalPrice.setText("￥" + mtotalPrice);
        settlement.setText("结算(" + mtotalCount + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null adapter is the signal that count-change callbacks check before they touch the
        // views.
        adapter = null;
        if (childs != null) {
            childs.clear();
        }
        if (groups != null) {
            groups.clear();
        }
        mtotalPrice = 0.00;
        mtotalCount = 0;
    }
}
