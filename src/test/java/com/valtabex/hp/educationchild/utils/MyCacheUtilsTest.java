/*
 * Stores three lists through MyCacheUtils under different tag and slot pairs, reads each back,
 * then clears everything through CacheDataManager. A read must use the same tag and slot the list
 * was saved with. A miss gives null, while a saved empty list comes back empty, so an empty result
 * can be told apart from no cache.
 */
package com.valtabex.hp.educationchild.utils;

import android.content.Context;

import com.valtabex.hp.educationchild.model.BannerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCacheUtilsTest {

    @Test
    public void listsComeBackPerTagAndSlotUntilCacheIsCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BannerBean.EmbeddedBean.BannersBean banner = new BannerBean.EmbeddedBean.BannersBean();
        banner.setImgPath("http://oss/banner/1.png");
        banner.setLinkResource(42);
        MyCacheUtils.setData(context, Arrays.asList(banner), 2, "banner");
        MyCacheUtils.setData(context, Arrays.asList("c1", "c2"), 9, "haveBuyCourse");
        MyCacheUtils.setData(context, new ArrayList<String>(), 0, "course");

        List<BannerBean.EmbeddedBean.BannersBean> banners = MyCacheUtils.getData(context, "banner", 2);
        assertEquals(1, banners.size());
        assertEquals("http://oss/banner/1.png", banners.get(0).getImgPath());
        assertEquals(42, banners.get(0).getLinkResource());
        List<String> courses = MyCacheUtils.getData(context, "haveBuyCourse", 9);
        assertEquals(Arrays.asList("c1", "c2"), courses);
        assertTrue(MyCacheUtils.getData(context, "course", 0).isEmpty());
        // Same tag but a slot never written, so nothing is found.
        assertNull(MyCacheUtils.getData(context, "banner", 7));

        CacheDataManager.clearAllCache(context);
        // After clearing, a pair that held data reads as a miss.
        assertNull(MyCacheUtils.getData(context, "banner", 2));
        // The size is text with a unit, so only its leading 0 is checked.
        assertTrue(CacheDataManager.getTotalCacheSize(context).startsWith("0"));
    }
}
