/*
 * Opens the club home on its fourth pager page, the feed tab, and reads the feed's rows as the
 * models behind its SimpleAdapter rather than as views. One test checks that the feed mixes
 * question, picture and video cards and narrows to a single video after a filter pick. It also
 * checks that the host receives exactly one impression when the screen goes away. The other checks
 * that both the default path and the car_fans_feed filter path load a second page.
 */
package com.ss.android.auto.drivers;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.ss.android.auto.drivers.bean.TabFilterListItemBean;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.simplemodel.DriversPicModel;
import com.ss.android.globalcard.simplemodel.DriversVideoModel;
import com.ss.android.globalcard.simplemodel.wenda.WendaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.Start;
import standin.host.HostApplication;
import standin.host.HostLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The club home's feed tab (J5), from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DriversFeedFragmentTest {

    @Test
    public void feedShowsTheClubsCardsFiltersByClickAndHandsImpressionsToTheHost() throws Exception {
        ActivityController<DriversMainActivity> club = open("101");
        // Index 3 is the feed tab, the same page that open selects.
        DriversFeedFragment feed = DriversPostListFragmentTest.tab(club.get(), 3);
        List<Class<?>> kinds = new ArrayList<>();
        for (Object row : rows(feed)) {
            kinds.add(row.getClass());
        }
        assertTrue(kinds.toString(), kinds.contains(WendaModel.class) && kinds.contains(DriversPicModel.class) && kinds.contains(DriversVideoModel.class));

        club.get().findViewById(R.id.tv_filter_indicator).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView filters = popup.getContentView().findViewById(R.id.rv_filter);
        // The popup's list is not laid out by any window in Robolectric, so it is measured and
        // laid out by hand before a child can be clicked. Child 2 must leave only video thread
        // 1003.
        filters.measure(0, 0);
        filters.layout(0, 0, 300, 600);
        filters.getChildAt(2).performClick();
        Start.settle(1500);
        List<Object> videos = rows(feed);
        assertEquals(1, videos.size());
        assertEquals("1003", ((DriversVideoModel) videos.get(0)).thread_id);

        // Impressions are cleared, and the screen is then paused, resumed and destroyed. Across
        // all of that, exactly one car_fans_feed_video record for id 1003 must reach the host.
        HostLog.impressions.clear();
        club.pause().resume();
        Start.settle(500);
        club.pause().stop().destroy();
        assertEquals(1, HostLog.impressions.size());
        assertTrue(HostLog.impressions.get(0), HostLog.impressions.get(0).startsWith("car_fans_feed_video ")
                && HostLog.impressions.get(0).contains("\"id\":\"1003\""));
    }

    @Test
    public void bothPathsPageByTheirCursors() throws Exception {
        // Publishes 25 posts to club 304, so a first page of 20 leaves more to load.
        DriversPostListFragmentTest.publish("304", 25);
        DriversFeedFragment feed = DriversPostListFragmentTest.tab(open("304").get(), 3);
        assertEquals(20, rows(feed).size());
        DriversPostListFragmentTest.scrollToEnd(feed);
        assertTrue(rows(feed).size() > 20);

        // A TYPE_FEED item named car_fans_feed switches the fragment to its other path. That path
        // must again start at 20 rows and page further by its own cursor.
        TabFilterListItemBean news = new TabFilterListItemBean();
        news.type = DriversFeedFragment.TYPE_FEED;
        news.name = "car_fans_feed";
        feed.onFilterItemClick(news);
        Start.settle(1500);
        assertEquals(20, rows(feed).size());
        DriversPostListFragmentTest.scrollToEnd(feed);
        assertTrue(rows(feed).size() > 20);
    }

    /** Opens the club home on its feed tab. */
    private static ActivityController<DriversMainActivity> open(String seriesId) throws InterruptedException {
        // Returns the controller rather than the activity so callers can drive pause, stop and
        // destroy. setCurrentItem without smooth scrolling jumps straight to page 3, the feed tab,
        // and is followed by a second settle for its load.
        ActivityController<DriversMainActivity> club = Robolectric.buildActivity(DriversMainActivity.class,
                new Intent().putExtra("series_id", seriesId).putExtra("series_name", "club")).setup();
        Start.settle(1500);
        ((ViewPager) club.get().findViewById(R.id.view_pager)).setCurrentItem(3, false);
        Start.settle(1500);
        return club;
    }

    private static List<Object> rows(DriversFeedFragment feed) {
        List<Object> rows = new ArrayList<>();
        // Reads the adapter's data list, so rows outside the visible area count too.
        for (SimpleItem item : ((SimpleAdapter) ((RecyclerView) feed.getScrollableView()).getAdapter()).getDataBuilder().getData()) {
            rows.add(item.getModel());
        }
        return rows;
    }
}
