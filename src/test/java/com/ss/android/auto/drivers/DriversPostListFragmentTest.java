/*
 * Robolectric tests that drive the club home's post lists against a backend whose base URL is read
 * from the "drivers.backend" system property. open() starts DriversMainActivity, tab() reaches a
 * pager page, and rows() reads the loaded models straight from the list's refresh manager. pull()
 * and scrollToEnd() play the user's gestures, and each is followed by Start.settle before anything
 * is asserted. call() and publish() write to the same backend directly, so a list must show data
 * added outside the app. answering() swaps the property for a local server until it is closed, and
 * the other test classes reuse these helpers statically.
 */
package com.ss.android.auto.drivers;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.auto.drivers.model.DriversADModel;
import com.ss.android.auto.drivers.model.DriversPicModel;
import com.ss.android.auto.drivers.model.DriversTextModel;
import com.ss.android.auto.drivers.model.DriversVideoModel;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.simplemodel.wenda.WendaModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.Start;
import standin.host.HostApplication;
import standin.host.HostFragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The club home's post lists (J3), from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DriversPostListFragmentTest {

    @Test
    public void hotAndNewListsShowEveryKindOfRowAndPullReloads() throws Exception {
        // Page 0 of the club's pager is the hot list and page 1 the recent list.
        DriversMainActivity home = open("101");
        List<Class<?>> hot = kinds(tab(home, 0)), recent = kinds(tab(home, 1));
        // The hot list must mix picture, text, video and ad rows but hold no question rows; on
        // failure the message prints the classes that were found.
        assertTrue(hot.toString(), hot.contains(DriversPicModel.class) && hot.contains(DriversTextModel.class)
                && hot.contains(DriversVideoModel.class) && hot.contains(DriversADModel.class) && !hot.contains(WendaModel.class));
        assertTrue(recent.toString(), recent.contains(WendaModel.class));
        // Pull-to-refresh must leave the hot list with as many rows as before, so a refresh
        // replaces the rows instead of appending to them.
        int rows = rows(tab(home, 0)).size();
        pull(tab(home, 0));
        assertEquals(rows, rows(tab(home, 0)).size());
    }

    @Test
    public void loadMoreSendsTheLastThreadIdAndPullShowsTheNewest() throws Exception {
        // Eleven posts, p1 to p11, one more than the first page holds, so the recent list needs a
        // second page.
        publish("102", 11);
        DriversPostListFragment recent = tab(open("102"), 1);
        assertEquals(10, rows(recent).size());
        scrollToEnd(recent);
        List<Object> all = rows(recent);
        assertEquals(11, all.size());
        // The second page continues where the first ended: the oldest post, p1, arrives alone at
        // index 10.
        assertEquals("p1", ((DriversTextModel) all.get(10)).content);
        // A post made after the list loaded must appear on top after a pull, and the list drops
        // back to a single page of 10.
        call("/motor/discuss_ugc/cheyou_publish_forum/v1/?series_id=102&content=newest");
        pull(recent);
        assertEquals("newest", ((DriversTextModel) rows(recent).get(0)).content);
        assertEquals(10, rows(recent).size());
    }

    @Test
    public void emptyAndErrorShowTheirViewsAndRetryLoadsThenPullWorks() throws Exception {
        // Series "202" is expected to answer with no rows, which shows empty_view; series "999" is
        // expected to fail, which shows the error include.
        assertEquals(View.VISIBLE, list("202").getView().findViewById(R.id.empty_view).getVisibility());
        View error = list("999").getView().findViewById(R.id.empty_include);
        assertEquals(View.VISIBLE, error.getVisibility());
        String base = System.getProperty("drivers.backend");
        // The saved value is restored in the finally block, so a failing assertion still leaves
        // later tests with the real backend.
        System.setProperty("drivers.backend", "http://127.0.0.1:1");
        DriversMainActivity home;
        try {
            // The home opens while the backend address fails, so both its header and its lists
            // fail to load.
            home = open("201");
            // The real backend is back before the header retry, so the header's request can
            // succeed.
            System.setProperty("drivers.backend", base);
            home.findViewById(R.id.tv_head_retry).performClick();
            while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "HeadThread".equals(t.getName()))) {
                Thread.sleep(10); // until the club's header has answered; its lists then find the backend down
            }
            // Once the header has answered, the failing address is set again so that the lists
            // loaded after the header fail and show the network error.
            System.setProperty("drivers.backend", "http://127.0.0.1:1");
            Start.settle(1500);
        } finally {
            System.setProperty("drivers.backend", base);
        }
        DriversPostListFragment down = tab(home, 1);
        error = down.getView().findViewById(R.id.empty_include);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The tip inside the error view must read the network_error string, not the empty-list
        // text.
        assertEquals(down.getString(R.string.network_error), ((TextView) error.findViewById(R.id.text_tip)).getText().toString());
        ((ViewGroup) error).getChildAt(0).performClick();
        // The real backend is restored by now, so tapping the error view's first child reloads the
        // list, and both the error and the empty views must hide.
        Start.settle(1500);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, down.getView().findViewById(R.id.empty_view).getVisibility());
        assertTrue(rows(down).size() >= 3);
        // A post made after the reload must come first after a pull, so pull works even on a list
        // that began in the error state.
        call("/motor/discuss_ugc/cheyou_publish_forum/v1/?series_id=201&content=after");
        pull(down);
        assertEquals("after", ((DriversTextModel) rows(down).get(0)).content);
    }

    /** The hot list alone, as a host screen would show it. */
    public static DriversPostListFragment list(String seriesId) throws InterruptedException {
        // HostFragmentActivity builds the fragment named by EXTRA_FRAGMENT; the remaining extras
        // ask for the hot list of the given series.
        Intent intent = new Intent().putExtra(HostFragmentActivity.EXTRA_FRAGMENT, DriversPostListFragment.class.getName())
                .putExtra("type", DriversPostListFragment.TYPE_HOT).putExtra("series_id", seriesId);
        HostFragmentActivity host = Robolectric.buildActivity(HostFragmentActivity.class, intent).setup().get();
        Start.settle(1500);
        // The host shows only this fragment, so it is the first and only entry in its fragment
        // manager.
        return (DriversPostListFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * setup() runs create, start and resume; the settle afterwards lets the first page of each
     * list arrive before the caller inspects it.
     */
    static DriversMainActivity open(String seriesId) throws InterruptedException {
        DriversMainActivity home = Robolectric.buildActivity(DriversMainActivity.class,
                new Intent().putExtra("series_id", seriesId).putExtra("series_name", "club")).setup().get();
        Start.settle(1500);
        return home;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(DriversMainActivity home, int index) {
        // The unchecked cast lets a caller assign the result to DriversPostListFragment or
        // WenDaListFragment; a wrong page type fails with ClassCastException at that assignment.
        return (T) ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter()).getItem(index);
    }

    /**
     * Rows come from the refresh manager's data, not from the views, so rows off screen are
     * counted too; an empty list gives an empty result.
     */
    static List<Object> rows(DriversPostListFragment list) {
        List<Object> models = new ArrayList<>();
        for (SimpleItem item : list.mRefreshManager.getData().getData()) {
            models.add(item.getModel());
        }
        return models;
    }

    /**
     * One class per row, in list order and with duplicates kept, so contains() checks which kinds
     * of row appear.
     */
    private static List<Class<?>> kinds(DriversPostListFragment list) {
        List<Class<?>> kinds = new ArrayList<>();
        for (Object row : rows(list)) {
            kinds.add(row.getClass());
        }
        return kinds;
    }

    /** Flings the list to its end as a finger would, which asks for the next page. */
    public static void scrollToEnd(Fragment list) throws InterruptedException {
        ((RecyclerView) list.getView().findViewById(R.id.swipe_target)).fling(0, 20000);
        // The settle gives the next page's request time to answer before the rows are counted.
        Start.settle(1500);
    }

    /** Scrolls the list to its top, drags it down and lets go. */
    public static void pull(Fragment list) throws InterruptedException {
        RecyclerView rows = list.getView().findViewById(R.id.swipe_target);
        // A pull only refreshes when the list sits at its top, so the list is scrolled there first
        // and given 100 ms to apply.
        rows.scrollToPosition(0);
        Start.settle(100);
        // The touches go to swipe_target's parent, the view that handles the drag, not to the
        // RecyclerView itself.
        View swipe = (View) rows.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at y 100, then 30 moves of 20 px from y 120 to 700, each timed at t plus y, then up
        // at t plus 800, a 600 px drag with rising event times.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
        Start.settle(1500);
    }

    /**
     * Posts go out in ascending order, so p1 is the oldest and p{count} the newest; a count of 0
     * sends nothing.
     */
    public static void publish(String seriesId, int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            call("/motor/discuss_ugc/cheyou_publish_forum/v1/?series_id=" + seriesId + "&content=p" + i);
        }
    }

    /** A successful answer that holds no rows. */
    static final String NO_ROWS = "{\"status\":\"success\",\"message\":\"success\",\"data\":{}}";

    /** Points the program at a server that gives every request this answer, until closed. */
    static AutoCloseable answering(String body) throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets the same body with status 200 and its exact byte length.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The previous value is captured here so the closer can put it back.
        String base = System.getProperty("drivers.backend");
        System.setProperty("drivers.backend", "http://127.0.0.1:" + server.getAddress().getPort());
        // The closer restores the property before stopping the server at once, which suits use in
        // try-with-resources.
        return () -> {
            System.setProperty("drivers.backend", base);
            server.stop(0);
        };
    }

    /** Asks the backend directly, as another user's app would. */
    static void call(String pathAndQuery) throws Exception {
        // The response body is never read; HttpURLConnection throws IOException on an error
        // status, so a rejected call fails the test.
        new URL(System.getProperty("drivers.backend") + pathAndQuery).openStream().close();
    }
}
