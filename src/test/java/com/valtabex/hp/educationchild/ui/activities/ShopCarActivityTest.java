/*
 * Tests the shopping cart. ShopFixtures seeds the cart rows and logs in a user. The tests change a
 * goods quantity and check that it is saved, select goods to get the total and settlement count,
 * and settle to ConfirmOrderActivity. They also delete every row, and check the refusals when
 * nothing is chosen, the cart is empty, or the cart failed to load. In the ExpandableListView,
 * child index 1 is the row carrying the goods' own controls.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ShopFixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopCarActivityTest {

    /**
     * Replaced in each setUp; tests seed the cart into it and read carts rows back.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        ShopFixtures.login(store);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ShopCarActivity car, int id) {
        return ((TextView) car.findViewById(id)).getText().toString();
    }

    @Test
    public void moreOfAGoodsIsStoredAndTheChosenGoodsAreSettled() throws Exception {
        ShopFixtures.cart(store);
        ShopCarActivity car = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        ExpandableListView list = car.findViewById(R.id.textbook_listView);
        // The loaded cart shows two rows; the goods row is the second one.
        Backend.await(() -> list.getChildCount() == 2);

        click(list.getChildAt(1).findViewById(R.id.add_count));
        // The new quantity is saved through the backend, so the wait is on its success toast
        // before the row is read.
        Backend.await(() -> "修改商品数量成功！".equals(ShadowToast.getTextOfLatestToast()));
        // One tap on add takes the stored sumCount from 1 to 2. The other test confirms the
        // starting count is 1, since reduce is refused there.
        assertEquals(2, store.find("carts", "productNo", 1001).getInt("sumCount"));
        click(list.getChildAt(1).findViewById(R.id.check_goods));
        // Checking the goods computes the total from the saved quantity of 2 and counts one chosen
        // goods item in the button label.
        assertEquals("￥198.0", text(car, R.id.total_price));
        assertEquals("结算(1)", text(car, R.id.settlement));

        click(car.findViewById(R.id.settlement));
        Intent next = shadowOf(car).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // The chosen goods reach the order screen by productNo in the Ids extra, with "car"
        // marking where the order came from.
        assertEquals("1001", next.getStringExtra("Ids"));
        assertEquals("car", next.getStringExtra("isDetailOrCar"));
    }

    @Test
    public void nothingChosenOrAnEmptyCartIsNotSettled() throws Exception {
        ShopFixtures.cart(store);
        ShopCarActivity car = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        ExpandableListView list = car.findViewById(R.id.textbook_listView);
        Backend.await(() -> list.getChildCount() == 2);
        // At quantity 1, reduce is refused with a toast.
        click(list.getChildAt(1).findViewById(R.id.reduce_count));
        assertEquals("数量不能再减少了！", ShadowToast.getTextOfLatestToast());
        click(car.findViewById(R.id.settlement));
        assertEquals("请选中商品再去结算！", ShadowToast.getTextOfLatestToast());

        // Select-all followed by delete removes every cart row, both on screen and in the Store.
        click(car.findViewById(R.id.all_selector));
        click(car.findViewById(R.id.delete_goods));
        Backend.await(() -> "删除购物车商品成功！".equals(ShadowToast.getTextOfLatestToast()));
        Backend.await(() -> list.getChildCount() == 0);
        assertEquals(0, store.rows("carts").size());
        click(car.findViewById(R.id.settlement));
        assertEquals("您的购物车还没有商品！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(car).getNextStartedActivity());
    }

    @Test
    public void tapsAfterTheCartFailedToLoadDoNotCrash() throws Exception {
        ShopFixtures.cart(store);
        // Clearing the Store's tokens makes the cart load fail, so the screen is left with no
        // goods.
        store.tokens.clear();
        ShopCarActivity car = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        Backend.settle();
        // With no cart loaded, settlement reports an empty cart, and delete and select-all do
        // nothing. No activity is started and the stored row remains.
        click(car.findViewById(R.id.settlement));
        assertEquals("您的购物车还没有商品！", ShadowToast.getTextOfLatestToast());
        click(car.findViewById(R.id.delete_goods));
        click(car.findViewById(R.id.all_selector));
        assertNull(shadowOf(car).getNextStartedActivity());
        assertEquals(1, store.rows("carts").size());
    }
}
