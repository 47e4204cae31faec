/*
 * Robolectric tests for the screens that add a club, join a series club and pick a club for a
 * post, driven through intents, row clicks and button clicks. Each test builds an activity from an
 * intent, waits with Start.settle for the async load, then reaches lists through the fragment
 * helper at the bottom and the row, button and texts helpers from ClubListsTest. Results are read
 * from started intents, result intents, dialogs and the HostLog records of opened URLs and bus
 * events. After every test the ClubListsTest cleanup runs, so follow state set here does not carry
 * into the next test.
 */
package com.ss.android.auto.drivers;

import static com.ss.android.auto.drivers.ClubListsTest.button;
import static com.ss.android.auto.drivers.ClubListsTest.follow;
import static com.ss.android.auto.drivers.ClubListsTest.row;
import static com.ss.android.auto.drivers.ClubListsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.auto.drivers.model.OtherGroupAddModel;
import com.ss.android.auto.drivers.operation.FollowOperation;
import com.ss.android.basicapi.ui.datarefresh.HttpUserInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.Start;
import standin.host.HostApplication;
import standin.host.HostLog;

/** J13 add a club, J15 join a series club, J16 choose a club for a post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ClubJoinTest {

    @After
    public void leaveTheSeedClubs() throws Exception {
        // A fresh ClubListsTest instance is created only to reuse its cleanup; it needs no state
        // of its own.
        new ClubListsTest().leaveTheSeedClubs();
    }

    @Test
    public void addClubTabsJoinCreateAndOpen() throws Exception {
        // Sets the follow state for id 9002 before the screen loads, so the list's first contents
        // do not depend on earlier tests.
        follow(false, "9002");
        // Two comma-separated tab names with tab_index 1, so the pager must hold 2 pages and open
        // on the second, as checked just below.
        Intent intent = new Intent().putExtra("tab_name", "车系圈子,其他圈子").putExtra("tab_index", 1);
        FragmentActivity add = Robolectric.buildActivity(DriversGroupAddActivity.class, intent).setup().get();
        // Gives the network load 1500 ms to finish; reading views earlier would see an empty list.
        Start.settle(1500);
        ViewPager pager = add.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        RecyclerView others = fragment(add, OtherGroupAddFragment.class).getView().findViewById(R.id.swipe_target);
        // Tapping right_btn joins the club; after settling, the button text must become 已加入 and
        // the row must show the count 211人加入.
        row(others, "汽车摄影").findViewById(R.id.right_btn).performClick();
        Start.settle(1500);
        assertEquals("已加入", button(others, "汽车摄影"));
        assertTrue(texts(row(others, "汽车摄影")).toString(), texts(row(others, "汽车摄影")).contains("211人加入"));
        row(others, "自驾游").performClick();
        // openedUrls is appended in order, so its last element is the URL the row tap just opened.
        assertTrue(HostLog.openedUrls.toString(), HostLog.openedUrls.get(HostLog.openedUrls.size() - 1).contains("series_id=9001"));
        row(others, "创建圈子").performClick();
        assertEquals("sslocal://create_community", HostLog.openedUrls.get(HostLog.openedUrls.size() - 1));

        RecyclerView brands = fragment(add, DriversGroupGarageFragment.class).getView().findViewById(R.id.recycler_view);
        row(brands, "宝马").performClick();
        // getNextStartedActivity hands back the queued intent from the brand tap; Robolectric does
        // not launch it, so the test only inspects its extras.
        Intent join = shadowOf(add).getNextStartedActivity();
        assertEquals(DriversJoinActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("4", join.getStringExtra("brand_id"));
        assertEquals("drivers_join", join.getStringExtra("from_type"));
    }

    @Test
    public void joinPageJoinsAndOpensTheClubHome() throws Exception {
        follow(false, "103");
        Activity join = join("drivers_join", "2");
        RecyclerView list = join.findViewById(R.id.recycler_view);
        // The loaded list for brand 2 must hold the text 奥迪(进口) as well as series rows such as
        // 奥迪Q7.
        assertTrue(texts(list).toString(), texts(list).contains("奥迪(进口)"));
        row(list, "奥迪Q7").findViewById(R.id.right_btn).performClick();
        Start.settle(1500);
        assertEquals("已加入", button(list, "奥迪Q7"));
        assertTrue(texts(row(list, "奥迪Q7")).toString().contains("311车友"));

        // A tap on the row body, not on right_btn, opens the club home for series 103.
        row(list, "奥迪Q7").performClick();
        Intent home = shadowOf(join).getNextStartedActivity();
        assertEquals(DriversMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("103", home.getStringExtra("series_id"));
    }

    @Test
    public void joinPageFromH5SendsHostEvent8() throws Exception {
        // With from_type drivers_select_h5 and a callback_id, the join button is hidden and a row
        // tap shows an AlertDialog instead of joining.
        Activity join = Robolectric.buildActivity(DriversJoinActivity.class, new Intent().putExtra("brand_id", "4")
                .putExtra("from_type", "drivers_select_h5").putExtra("callback_id", "cb7")).setup().get();
        Start.settle(1500);
        RecyclerView list = join.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, row(list, "宝马X3").findViewById(R.id.right_btn).getVisibility());
        row(list, "宝马X3").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.settle(100);
        // Bus events are logged as strings that start with the event number and a space, so the "8
        // " prefix matches event 8 and not, say, 80.
        assertTrue(HostLog.busEvents.toString(), HostLog.busEvents.stream()
                .anyMatch(e -> e.startsWith("8 ") && e.contains("series_id=202") && e.contains("callback_id=cb7")));
        assertTrue(join.isFinishing());
    }

    @Test
    public void joinPageErrorShowsTheRetryViewAndSurvivesAFollow() throws Exception {
        // answering returns an AutoCloseable; try-with-resources closes it right after the NO_ROWS
        // answer has been seen, so the second join below hits the real backend setting.
        try (AutoCloseable noRows = DriversPostListFragmentTest.answering(DriversPostListFragmentTest.NO_ROWS)) {
            assertEquals(View.VISIBLE, join("drivers_join", "9").findViewById(R.id.no_data_parent).getVisibility());
        }
        String backend = System.getProperty("drivers.backend");
        // Port 1 on localhost refuses connections, so this load fails; the finally block restores
        // the old value even if join throws.
        System.setProperty("drivers.backend", "http://127.0.0.1:1");
        Activity join;
        try {
            join = join("drivers_join", "9");
        } finally {
            System.setProperty("drivers.backend", backend);
        }
        View empty = join.findViewById(R.id.no_data_parent);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The follow happens while the error view is showing; the retry tap on that view reloads,
        // and 卡罗拉 must then show 已加入 and the error view must be gone.
        FollowOperation.doFollow(true, "301", "5");
        Start.settle(1000);
        empty.performClick();
        Start.settle(1500);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("已加入", button((RecyclerView) join.findViewById(R.id.recycler_view), "卡罗拉"));
    }

    @Test
    public void chooseClubReturnsTheSeriesFromEitherTab() throws Exception {
        Activity release = Robolectric.buildActivity(GraphicReleaseActivity.class, new Intent().putExtra("source_from", "host_drivers_feed")).setup().get();
        // Tapping series_ll only queues the select intent, so the test builds GroupSelectActivity
        // from it by hand.
        release.findViewById(R.id.series_ll).performClick();
        Intent intent = shadowOf(release).getNextStartedActivity();
        FragmentActivity select = Robolectric.buildActivity(GroupSelectActivity.class, intent).setup().get();
        Start.settle(1500);
        // tv_skip stays INVISIBLE in this flow; only the group_choose_from_ugc flow in the skip
        // test shows it.
        assertEquals(View.INVISIBLE, select.findViewById(R.id.tv_skip).getVisibility());
        RecyclerView brands = fragment(select, GroupSelectGarageFragment.class).getView().findViewById(R.id.recycler_view);
        row(brands, "丰田").performClick();
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(GroupSelectActivity.FROM_UPLOAD, started.getStringExtra("from_type"));

        Activity join = Robolectric.buildActivity(DriversJoinActivity.class, started).setup().get();
        Start.settle(1500);
        // In FROM_UPLOAD mode a series tap finishes the join screen with a result instead of
        // joining.
        row((RecyclerView) join.findViewById(R.id.recycler_view), "凯美瑞").performClick();
        assertTrue(join.isFinishing());
        // The join result is relayed to the select screen by hand; it must then finish with
        // RESULT_OK and id 302, name 凯美瑞 and motor id 6302.
        shadowOf(select).receiveResult(started, Activity.RESULT_OK, shadowOf(join).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("302", result.getStringExtra("series_choose_series_id"));
        assertEquals("凯美瑞", result.getStringExtra("series_choose_series_name"));
        assertEquals("6302", result.getStringExtra("series_choose_series_motor_id"));

        // The same intent with tab_index 1 opens the other-clubs tab, where a row tap sets the
        // result directly (9001 and 7001) without a join screen.
        select = Robolectric.buildActivity(GroupSelectActivity.class, intent.putExtra("tab_index", 1)).setup().get();
        Start.settle(1500);
        RecyclerView others = fragment(select, OtherGroupAddFragment.class).getView().findViewById(R.id.swipe_target);
        row(others, "自驾游").performClick();
        assertEquals("9001", shadowOf(select).getResultIntent().getStringExtra("series_choose_series_id"));
        assertEquals("7001", shadowOf(select).getResultIntent().getStringExtra("series_choose_series_motor_id"));
    }

    @Test
    public void skipInThePostFlowHandsOnEmptyValues() throws Exception {
        // group_choose_from_ugc makes tv_skip visible; skipping starts the video publish editor
        // with empty series id and name and finishes the select screen.
        Intent intent = new Intent().putExtra("tab_name", "其他圈子").putExtra("group_choose_from_ugc", true);
        FragmentActivity select = Robolectric.buildActivity(GroupSelectActivity.class, intent).setup().get();
        View skip = select.findViewById(R.id.tv_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        Intent publish = shadowOf(select).getNextStartedActivity();
        assertEquals("com.ss.android.mediaedit.VideoPublishEditActivity", publish.getComponent().getClassName());
        assertEquals("", publish.getStringExtra("series_choose_series_id"));
        assertEquals("", publish.getStringExtra("series_choose_series_name"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void otherGroupPageKeepsKnownRowsWithTheirOwnStatusAndData() throws Exception {
        FragmentActivity add = Robolectric.buildActivity(DriversGroupAddActivity.class,
                new Intent().putExtra("tab_name", "其他圈子")).setup().get();
        Start.settle(1000);
        // A raw list is passed because doParseForNetwork fills whatever row list it is given.
        ArrayList rows = new ArrayList();
        HttpUserInterceptor.Result result = new HttpUserInterceptor.Result();
        // The page holds two entries, one of type 1099 and one of type 1052; the test expects one
        // row, built from the 1052 entry with its series_name, and result.success set.
        fragment(add, OtherGroupAddFragment.class).doParseForNetwork(200, "{\"status\":0,\"message\":\"success\","
                + "\"data\":{\"list\":[{\"type\":\"1099\",\"info\":{}},{\"type\":\"1052\",\"info\":{\"series_name\":\"自驾游\","
                + "\"status\":1,\"data\":{}}}],\"paging\":{\"has_more\":false}}}", rows, result, 1001);
        assertTrue(result.success);
        assertEquals(1, rows.size());
        assertEquals("自驾游", ((OtherGroupAddModel) rows.get(0)).series_name);
    }

    @Test
    public void screensWithNoTabsClose() {
        // A tab_name of only commas holds no names between the commas; both screens are expected
        // to be finishing once setup returns.
        Intent intent = new Intent().putExtra("tab_name", ",,");
        assertTrue(Robolectric.buildActivity(DriversGroupAddActivity.class, intent).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(GroupSelectActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * Builds DriversJoinActivity for one brand and from_type and waits 1500 ms so its list is
     * loaded before the caller reads it.
     */
    static Activity join(String fromType, String brandId) throws InterruptedException {
        Intent intent = new Intent().putExtra("brand_id", brandId).putExtra("from_type", fromType);
        Activity activity = Robolectric.buildActivity(DriversJoinActivity.class, intent).setup().get();
        Start.settle(1500);
        return activity;
    }

    /**
     * Scans only the fragments added to the activity's support fragment manager, not their child
     * fragments, and returns the first one of the given type or a subclass; an AssertionError
     * names the type when none is attached.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }
}
