/*
 * Covers the host's hot-clubs and my-clubs lists, each opened in HostFragmentActivity by fragment
 * class name, and holds helpers that the other test classes import. Membership changes go straight
 * to the backend's follow and unfollow URLs through NetworkUtilsProxy. Because that backend keeps
 * its state across tests, the After hook leaves every club in CLUBS and rejoins 101 and 9001. Rows
 * are matched by the text of any TextView inside a RecyclerView child, so a row must be laid out
 * on screen to be found.
 */
package com.ss.android.auto.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.auto.drivers.operation.FollowOperation;
import com.ss.android.auto.drivers.operation.SignEvent;
import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.proxy.NetworkUtilsProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Start;
import standin.host.HostApplication;
import standin.host.HostFragmentActivity;

/** J12: the host's "my clubs" and "hot clubs" lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ClubListsTest {
    /**
     * Every club id the tests may join. The reset leaves all of them, so an id a new test joins
     * must be listed here or it stays joined for later tests.
     */
    static final String[] CLUBS = {"101", "9001", "102", "103", "201", "202", "301", "302", "303", "304", "9101", "9002"};

    /** Back to the seed's clubs for the tests that follow (the backend lives as long as the sandbox). */
    @After
    public void leaveTheSeedClubs() throws Exception {
        follow(false, CLUBS);
        // The order matters: leaving everything first and then rejoining leaves 101 and 9001 as
        // the only joined clubs, whatever the test did.
        follow(true, "101", "9001");
    }

    @Test
    public void hotClubsPageByOffsetAndJoinFromTheRow() throws Exception {
        // Leaves 102 so the club joined below starts unjoined.
        follow(false, "102");
        Activity host = host("DriversHotFragment");
        RecyclerView list = host.findViewById(R.id.swipe_target);
        // Records the first page's size before scrolling; loading by offset must append exactly
        // two rows, among them 汉兰达 and RAV4荣放.
        int firstPage = list.getAdapter().getItemCount();
        scrollToEnd(list);
        assertEquals(firstPage + 2, list.getAdapter().getItemCount());
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("汉兰达") && shown.contains("RAV4荣放"));

        // Scrolls back to the top because row searches only the current children, and 奥迪Q5L would
        // otherwise be off screen.
        list.scrollToPosition(0);
        Start.settle(300);
        row(list, "奥迪Q5L").findViewById(R.id.right_btn).performClick();
        Start.settle(1500);
        assertEquals("已加入", button(list, "奥迪Q5L"));
        assertTrue(texts(row(list, "奥迪Q5L")).toString(), texts(row(list, "奥迪Q5L")).toString().contains("861车友"));
        assertEquals(host.getString(R.string.drivers_follow_success), toast());
    }

    @Test
    public void loggedOutJoinLogsInFirstThenJoinsOnce() throws Exception {
        follow(false, "301");
        // With the session invalid, a join click starts AccountLoginActivity instead of following,
        // and the row stays at 加入 meanwhile.
        HostApplication.account.invalidateSession();
        Activity host = host("DriversHotFragment");
        RecyclerView list = host.findViewById(R.id.swipe_target);
        row(list, "卡罗拉").findViewById(R.id.right_btn).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals("com.ss.android.account.v2.view.AccountLoginActivity", login.getComponent().getClassName());
        Start.settle(500);
        assertEquals("加入", button(list, "卡罗拉"));

        // Logging in carries out the pending join, so the row turns to 已加入 with no second click.
        HostApplication.account.login();
        Start.settle(1500);
        assertEquals("已加入", button(list, "卡罗拉"));
        // left elsewhere; a later login refresh must not join again
        FollowOperation.doFollow(false, "301", "5");
        Start.settle(1000);
        assertEquals("加入", button(list, "卡罗拉"));
        HostApplication.account.login();
        Start.settle(1000);
        assertEquals("加入", button(list, "卡罗拉"));
    }

    @Test
    public void failedJoinLeavesTheRowAndSaysSo() throws Exception {
        follow(false, "201");
        Activity host = host("DriversHotFragment");
        RecyclerView list = host.findViewById(R.id.swipe_target);
        // Sends the join to a port that refuses connections and restores the property in finally.
        // The row must stay at 加入, and the failure string must be the latest toast.
        String backend = System.getProperty("drivers.backend");
        System.setProperty("drivers.backend", "http://127.0.0.1:1");
        try {
            row(list, "宝马3系").findViewById(R.id.right_btn).performClick();
            Start.settle(1500);
        } finally {
            System.setProperty("drivers.backend", backend);
        }
        assertEquals("加入", button(list, "宝马3系"));
        assertEquals(host.getString(R.string.drivers_follow_fail), toast());
    }

    @Test
    public void myClubsPageByTimeReloadOnFollowAndTakeSignIns() throws Exception {
        // Leaves and then rejoins every club so the my-clubs list is long enough to need a second
        // page.
        follow(false, CLUBS);
        follow(true, CLUBS);
        Activity host = host("DriversMineFragment");
        RecyclerView list = host.findViewById(R.id.swipe_target);
        int firstPage = list.getAdapter().getItemCount();
        assertTrue(texts(list).toString(), texts(list).contains("北京车友会"));
        scrollToEnd(list);
        assertEquals(firstPage + 2, list.getAdapter().getItemCount());
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("奥迪A4L") && shown.contains("自驾游"));

        // Leaving 9101 elsewhere must make the list reload, so that 北京车友会 is no longer shown once
        // the list is back at the top.
        FollowOperation.doFollow(false, "9101", "11");
        Start.settle(2500);
        list.scrollToPosition(0);
        Start.settle(300);
        assertFalse(texts(list).toString(), texts(list).contains("北京车友会"));

        assertTrue(texts(row(list, "汽车摄影")).contains("未签到"));
        // A SignEvent for 9002 posted on the bus must turn the 汽车摄影 row's 未签到 into 已签到.
        BusProvider.post(new SignEvent(true, true, "9002"));
        Start.settle(300);
        assertTrue(texts(row(list, "汽车摄影")).toString(), texts(row(list, "汽车摄影")).contains("已签到"));
    }

    /**
     * Calls follow_car or unfollow_car for each id in turn, sleeping 2 ms between ids. The
     * responses are not checked, so a failed call shows up only in later assertions.
     */
    static void follow(boolean on, String... ids) throws Exception {
        for (String id : ids) {
            NetworkUtilsProxy.getInstance().executeGet(-1, UrlHostConstant.auto("/motor/garage/relation/"
                    + (on ? "follow_car/" : "unfollow_car/") + "?car_id=" + id));
            Thread.sleep(2);
        }
    }

    /**
     * Returns the first text inside the latest toast's view, so it fails if no toast has been
     * shown.
     */
    static String toast() {
        return texts(ShadowToast.getLatestToast().getView()).get(0);
    }

    /**
     * Opens HostFragmentActivity with the fragment's class name prefixed by
     * com.ss.android.auto.drivers, then settles for its first load.
     */
    static Activity host(String fragment) throws InterruptedException {
        Intent intent = new Intent().putExtra(HostFragmentActivity.EXTRA_FRAGMENT, "com.ss.android.auto.drivers." + fragment);
        Activity activity = Robolectric.buildActivity(HostFragmentActivity.class, intent).setup().get();
        Start.settle(1500);
        return activity;
    }

    /**
     * Scrolls far down three times with a settle after each, giving every load time to append rows
     * before the next scroll.
     */
    static void scrollToEnd(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            list.smoothScrollBy(0, 100000);
            Start.settle(1000);
        }
    }

    /**
     * Reads the label of the row's right_btn, which these tests expect to be 加入 or 已加入.
     */
    static String button(RecyclerView list, String title) {
        return ((TextView) row(list, title).findViewById(R.id.right_btn)).getText().toString();
    }

    /**
     * Returns the first laid-out child whose texts include title exactly. Rows scrolled away are
     * not children, so the error message lists what is visible.
     */
    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in " + texts(list));
    }

    /**
     * Collects TextView texts depth first, putting a view's own text before its children's texts.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
