/*
 * Tests the product detail screen against the shop data from ShopFixtures. openReadingCard starts
 * the screen for product 1 and waits for its two courses to appear. chooseTwo drives the quantity
 * popup that both the cart and the buy buttons open. The tests cover adding a favourite, adding
 * two items to the cart and buying now. They also show that nothing opens for a product whose
 * detail never loads, and that buying is refused when every course was already ordered.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ShopFixtures;
import com.valtabex.hp.educationchild.model.SingleGoodsBuyJudgeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        // Logs in and fills the shop tables that every test here relies on.
        ShopFixtures.login(store);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The product as the study hall opens it, once its detail and courses are shown. */
    private static GoodsDetailActivity openReadingCard() throws Exception {
        // The extras select product 1 and the "product" detail kind, with productNo 0.
        Intent intent = new Intent().putExtra("productId", 1L).putExtra("DetailUrl", "product").putExtra("productNo", 0);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        RecyclerView courses = detail.findViewById(R.id.product_course_recycle);
        // The two course rows show the detail has loaded, so the name check below reads loaded
        // data.
        Backend.await(() -> courses.getChildCount() == 2);
        assertEquals("阅读卡", ((TextView) detail.findViewById(R.id.goods_name)).getText().toString());
        return detail;
    }

    /** Opens the quantity popup through the given button, adds one more and confirms. */
    private static void chooseTwo(GoodsDetailActivity detail, int button) {
        click(detail.findViewById(button));
        // The popup is a PopupWindow, so it is found through the application shadow and not in the
        // activity's views.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks the plus button once, so the confirmed quantity is two.
        click(pop.findViewById(R.id.add_count));
        click(pop.findViewById(R.id.add_car_or_buy));
    }

    @Test
    public void favouriteCartAndBuyNow() throws Exception {
        GoodsDetailActivity detail = openReadingCard();
        click(detail.findViewById(R.id.goods_collect));
        Backend.await(() -> "收藏商品成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The favourite row is found by resourceId "1", and its type string must be
        // "favorite_type_0".
        assertEquals("favorite_type_0", store.find("favorites", "resourceId", "1").getString("type"));

        chooseTwo(detail, R.id.add_shop_car);
        Backend.await(() -> "加入购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The cart row for productNo 1001 holds the quantity of two chosen in the popup.
        assertEquals(2, store.find("carts", "productNo", 1001).getInt("sumCount"));

        chooseTwo(detail, R.id.right_now_buy);
        // Buying now finishes the detail screen after starting the order confirmation.
        Backend.await(detail::isFinishing);
        Intent confirm = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("detail", confirm.getStringExtra("isDetailOrCar"));
        // The bean's price is compared as a double, with 0.001 allowed for rounding.
        assertEquals(99.0, ((SingleGoodsBuyJudgeBean) confirm.getSerializableExtra("bean")).getPrice(), 0.001);
    }

    @Test
    public void buyingAProductWhoseDetailIsNotShownOpensNothing() throws Exception {
        // No fixture exists for product 999, so the detail never loads.
        Intent intent = new Intent().putExtra("productId", 999L).putExtra("DetailUrl", "product");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        click(detail.findViewById(R.id.right_now_buy));
        click(detail.findViewById(R.id.add_shop_car));
        // Without loaded detail, neither button opens the quantity popup, so no PopupWindow has
        // been shown at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void productWhoseCoursesAreAllBoughtIsNotOrderedAgain() throws Exception {
        // Adds one order with status "order_status_5" for the product, so the screen sees its
        // courses as already bought.
        ShopFixtures.order(store, "order_status_5");
        GoodsDetailActivity detail = openReadingCard();
        chooseTwo(detail, R.id.right_now_buy);
        Backend.await(() -> "您已购买过该产品包含的全部课程".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The refused purchase must not add an order, so only the fixture order is left.
        assertTrue(store.rows("orders").size() == 1);
    }
}
