package com.ss.android.auto.drivers;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Start;
import standin.host.HostApplication;
import standin.host.HostLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DriversFeedFragmentTest {

    @Test
    public void explore() throws Exception {
        org.robolectric.android.controller.ActivityController<DriversMainActivity> c = org.robolectric.Robolectric.buildActivity(DriversMainActivity.class,
                new android.content.Intent().putExtra("series_id", "101").putExtra("series_name", "club")).setup();
        Start.settle(1500);
        DriversMainActivity home = c.get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        Start.settle(1500);
        DriversFeedFragment feed = DriversPostListFragmentTest.tab(home, 3);
        RecyclerView rv = (RecyclerView) feed.getScrollableView();
        SimpleAdapter ad = (SimpleAdapter) rv.getAdapter();
        for (SimpleItem it : ad.getDataBuilder().getData()) System.out.println("ROW " + it.getModel().getClass().getSimpleName() + " " + it.getModel().getSortCursor() + " " + it.getModel().getHotTime());
        System.out.println("ROWS " + rv.getChildCount());
        java.lang.reflect.Field f = com.ss.android.auto.drivers.feed.SimpleFeedFragment.class.getDeclaredField("mImpressionManager");
        f.setAccessible(true);
        Object m = f.get(feed);
        for (String n : new String[]{"mGroupImpressions", "mImpressionMap", "mImpressionViews"}) {
            java.lang.reflect.Field g = com.bytedance.article.common.impression.ImpressionManager.class.getDeclaredField(n);
            g.setAccessible(true);
            System.out.println("DBG " + n + " " + g.get(m));
        }
        System.out.println("DBG visible " + feed.isVisibleToUser() + " " + rv.getChildAt(0).getClass() + " shown=" + rv.getChildAt(0).isShown());
        rv.fling(0, 20000);
        Start.settle(1500);
        rv.getViewTreeObserver().dispatchOnScrollChanged();
        Start.settle(500);
        android.view.View v0 = rv.getChildAt(0);
        android.graphics.Rect rect = new android.graphics.Rect();
        System.out.println("DBG child " + v0 + " gvr=" + v0.getGlobalVisibleRect(rect) + " " + rect + " root=" + v0.getRootView() + " " + v0.getRootView().getTop() + "-" + v0.getRootView().getBottom() + " scr=" + v0.getResources().getDisplayMetrics().heightPixels + " attached=" + v0.isAttachedToWindow());
        java.lang.reflect.Field hf = v0.getClass().getDeclaredField("mImpressionHelper"); hf.setAccessible(true);
        Object h = hf.get(v0);
        for (java.lang.reflect.Field x : h.getClass().getDeclaredFields()) { x.setAccessible(true); System.out.println("DBG h." + x.getName() + "=" + x.get(h)); }
        c.pause();
        System.out.println("DBG paused " + f.get(feed).getClass());
        for (String n : new String[]{"mImpressionMap"}) {
            java.lang.reflect.Field g = com.bytedance.article.common.impression.ImpressionManager.class.getDeclaredField(n);
            g.setAccessible(true);
            for (Object imp : ((java.util.Map) g.get(m)).values()) {
                java.lang.reflect.Method r = imp.getClass().getDeclaredMethod("getRecorder"); r.setAccessible(true);
                java.lang.reflect.Method rec = imp.getClass().getDeclaredMethod("isRecording"); rec.setAccessible(true);
                System.out.println("DBG imp rec=" + rec.invoke(imp) + " recorder=" + r.invoke(imp));
            }
        }
        c.stop().destroy();
        Start.settle(500);
        System.out.println("IMPR " + HostLog.impressions);
    }
}
