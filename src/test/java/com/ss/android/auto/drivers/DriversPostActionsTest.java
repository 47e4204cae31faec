/*
 * Opens the club home for series 101 before each test and drives the actions on its rows: like,
 * comment, share, shield, card clicks, counts pushed by the host, and page enter and stay reports.
 * Each effect is checked in up to three places: the row views, the backend's own listing read back
 * by post, and the HostLog lists of events, opened URLs and shares, which open clears first. Rows
 * are found by a substring of their text in a tab's RecyclerView. The tall qualifiers in Config
 * give the screen enough height to lay out all the rows used at once.
 */
package com.ss.android.auto.drivers;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.auto.repluginprovidedjar.coordinator.plugincoordinator.PluginCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.plugincoordinator.drivers.action.IPluginUgcActionEvent;
import com.ss.android.auto.sharedialog.ShareDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.Start;
import standin.host.HostApplication;
import standin.host.HostLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The actions on the club home's rows (J6-J11, J24), from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h2400dp-mdpi")
public class DriversPostActionsTest {
    /**
     * Text substrings of posts on the first tab; the tests tie TEXT to thread 1001, VIDEO to 1003,
     * PIC to 1002 and OWN to 1005.
     */
    private static final String TEXT = "A4L开了一万公里", VIDEO = "冬季冷启动实拍", PIC = "周末洗车", OWN = "有没有北京的车友";
    /**
     * Kept so tests can drive the activity through pause and stop.
     */
    private org.robolectric.android.controller.ActivityController<DriversMainActivity> screen;
    private DriversMainActivity home;

    @Before
    public void open() throws Exception {
        // The logs are cleared so the counts and indexes asserted in a test see only this screen's
        // entries.
        HostLog.events.clear();
        HostLog.openedUrls.clear();
        HostLog.shares.clear();
        screen = Robolectric.buildActivity(DriversMainActivity.class,
                new Intent().putExtra("series_id", "101").putExtra("series_name", "奥迪A4L")).setup();
        home = screen.get();
        Start.settle(1500);
    }

    @Test
    public void likeChangesTheRowTheBackendAndTellsTheHost() throws Exception {
        // Likes both posts before a single wait. Afterwards 1001 must show 13 and 1003 must show
        // 6, both on the row and in the backend's listing.
        click(TEXT, R.id.rl_digg);
        click(VIDEO, R.id.rl_digg);
        Start.settle(800);
        assertEquals("13", text(row(TEXT), R.id.tv_digg_count));
        assertTrue(row(TEXT).findViewById(R.id.img_digg).isSelected());
        assertEquals("6", text(row(VIDEO), R.id.tv_digg_count));
        assertEquals(13, post("1001").getInt("digg_count"));
        assertEquals(6, post("1003").getInt("digg_count"));
        assertTrue(event("rt_like", "\"group_id\":\"1001\""));
        // The same post on tab 1 must already show the like. A second like from there is refused
        // with a toast, and only one rt_like event for 1001 may exist.
        View recent = find(list(1), TEXT);
        assertEquals("13", text(recent, R.id.tv_digg_count));
        assertTrue(recent.findViewById(R.id.img_digg).isSelected());
        recent.findViewById(R.id.rl_digg).performClick();
        Start.settle(800);
        assertEquals("您已经赞过", ShadowToast.getTextOfLatestToast());
        assertEquals(1, HostLog.events.stream().filter(e -> e.startsWith("rt_like ") && e.contains("\"group_id\":\"1001\"")).count());
    }

    @Test
    public void commentIsPostedStoredAndShown() throws Exception {
        int count = post("1001").getInt("comment_count");
        click(TEXT, R.id.rl_comment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText("  同款，油耗差不多  ");
        // The surrounding spaces typed above are dropped, so the row's first comment must end with
        // the trimmed text.
        dialog.findViewById(R.id.publish_btn).performClick();
        Start.settle(800);
        assertEquals(count + 1, post("1001").getInt("comment_count"));
        assertTrue(text(row(TEXT), R.id.tv_comment_0).endsWith("同款，油耗差不多"));
        assertTrue(event("rt_post_comment", "1001"));
    }

    @Test
    public void emptyOrTooLongCommentIsRefused() throws Exception {
        int count = post("1001").getInt("comment_count");
        click(TEXT, R.id.rl_comment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.content);
        // A blank comment and then a 401-character one are both submitted. The stored count must
        // stay unchanged, and the latest toast must be the too-long message.
        input.setText("   ");
        dialog.findViewById(R.id.publish_btn).performClick();
        input.setText(new String(new char[401]).replace('\0', '长'));
        dialog.findViewById(R.id.publish_btn).performClick();
        Start.settle(800);
        assertEquals(home.getString(R.string.detail_comment_too_long), ShadowToast.getTextOfLatestToast());
        assertEquals(count, post("1001").getInt("comment_count"));
    }

    @Test
    public void shareHandsThePostToTheHost() throws Exception {
        click(TEXT, R.id.rl_share);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.findViewById(com.ss.android.auto.sharedialog.R.id.share_recyclerview);
        // The share list is laid out by hand so its first item exists as a child that can be
        // clicked.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 300);
        assertEquals(View.GONE, dialog.findViewById(com.ss.android.auto.sharedialog.R.id.action_recyclerview).getVisibility());
        items.getChildAt(0).performClick();
        Start.settle(300);
        assertEquals(1, HostLog.shares.size());
        assertTrue(HostLog.shares.get(0), HostLog.shares.get(0).contains(TEXT) && HostLog.shares.get(0).contains("/thread/1001"));
    }

    @Test
    public void shieldRemovesThePostUnlessTheRequestFails() throws Exception {
        // The first shield goes to a port that refuses connections, so it fails with a toast and
        // the row stays. The second, against the restored backend, removes both the row and post
        // 1005 from the backend's listing.
        String base = System.getProperty("drivers.backend");
        System.setProperty("drivers.backend", "http://127.0.0.1:1");
        try {
            shield(OWN);
        } finally {
            System.setProperty("drivers.backend", base);
        }
        assertEquals(home.getString(R.string.owner_shield_fail), ShadowToast.getTextOfLatestToast());
        assertNotNull(row(OWN));
        shield(OWN);
        assertNull(row(OWN));
        assertNull(post("1005"));
    }

    @Test
    public void cardClicksOpenTheirUrlsThroughTheHost() throws Exception {
        click(TEXT, R.id.sd_avatar);
        click(TEXT, R.id.tv_post_content);
        TextView content = row(TEXT).findViewById(R.id.tv_post_content);
        ((Spanned) content.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(content);
        // Seven clicks are made in this test but exactly six URLs must be opened, in the order
        // checked below; this one comes from the first clickable span in the post content.
        content.performClick();
        ((ViewGroup) row(PIC).findViewById(R.id.gl_post_pic)).getChildAt(1).performClick();
        find(list(1), "[wendaTag]冬天胎压多少合适？").performClick();
        // With the session invalid, the video post's comment button must still open its thread
        // with action_type=2 through the host.
        HostApplication.account.invalidateSession();
        click(VIDEO, R.id.rl_comment);
        assertEquals(HostLog.openedUrls.toString(), 6, HostLog.openedUrls.size());
        assertTrue(HostLog.openedUrls.get(0).startsWith("sslocal://profile?uid=20001"));
        assertTrue(HostLog.openedUrls.get(1).startsWith("sslocal://thread_detail?thread_id=1001"));
        assertEquals("sslocal://activity?id=7", HostLog.openedUrls.get(2));
        assertTrue(HostLog.openedUrls.get(3).startsWith("sslocal://thumb_preview?index=1"));
        assertTrue(HostLog.openedUrls.get(4).startsWith("sslocal://wenda_question?qid=1006"));
        assertTrue(HostLog.openedUrls.get(5).contains("thread_id=1003") && HostLog.openedUrls.get(5).contains("action_type=2"));
    }

    @Test
    public void hostCountsUpdateTheFeedRow() throws Exception {
        // The host reaches the plug-in through the coordinator registered under this name. Counts
        // it pushes for 1002 must appear on the feed tab's row.
        IPluginUgcActionEvent actions = (IPluginUgcActionEvent) PluginCoordinatorSet.getCoordinatorInterface("drivers_action_ugc_action_event");
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(3);
        // The feed tab is shown and settled before the counts are pushed, so its row exists to be
        // updated.
        Start.settle(1500);
        actions.handleDiggEvent("1002", 99);
        actions.handleCommentEvent("1002", 7);
        Start.settle(200);
        View row = find(list(3), PIC);
        assertEquals("99", text(row, R.id.tv_digg_count));
        assertEquals("7", text(row, R.id.tv_comment_count));
    }

    @Test
    public void enteringAndLeavingTheScreenAreReported() throws Exception {
        assertTrue(event("page_enter", ""));
        // There must be exactly one page_enter for page_car_talk_main after setup.
        assertEquals(1, HostLog.events.stream().filter(e -> e.startsWith("page_enter ") && e.contains("page_car_talk_main")).count());
        Start.settle(300);
        // Stopping the screen must report stay_page_pageid with a stay_time;
        // DriversWenDaTypeActivity must then report the same pair of events under
        // page_qa_type_list.
        screen.pause().stop();
        assertTrue(event("stay_page_pageid", "\"stay_time\""));
        org.robolectric.android.controller.ActivityController<DriversWenDaTypeActivity> types = Robolectric.buildActivity(DriversWenDaTypeActivity.class).setup();
        Start.settle(300);
        types.pause().stop();
        assertTrue(HostLog.events.stream().anyMatch(e -> e.startsWith("page_enter ") && e.contains("\"page_id\":\"page_qa_type_list\"")));
        assertTrue(HostLog.events.stream().anyMatch(e -> e.startsWith("stay_page_pageid ") && e.contains("\"page_id\":\"page_qa_type_list\"") && e.contains("\"stay_time\"")));
    }

    // ---- helpers

    private void shield(String text) throws Exception {
        // The owner's more button must be visible on this row. Item 0 of the dialog list that it
        // opens is then clicked, and the settle lets the request finish.
        View more = row(text).findViewById(R.id.iv_owner_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Start.settle(800);
    }

    /**
     * True when some host event starts with the name and a space, contains part, and carries both
     * the page_car_talk_main page id and the hot sub_tab. An empty part matches on those alone.
     */
    private boolean event(String name, String part) {
        for (String e : HostLog.events) {
            if (e.startsWith(name + " ") && e.contains(part) && e.contains("\"page_id\":\"page_car_talk_main\"") && e.contains("\"sub_tab\":\"hot\"")) {
                return true;
            }
        }
        return false;
    }

    private RecyclerView list(int tab) {
        // Uses the fragment's index in the fragment manager as the tab index.
        Fragment fragment = home.getSupportFragmentManager().getFragments().get(tab);
        return (RecyclerView) ((com.ss.android.basicapi.ui.view.HeaderScrollHelper.ScrollableContainer) fragment).getScrollableView();
    }

    private View row(String text) {
        return find(list(0), text);
    }

    /**
     * Unlike ClubListsTest.row, this matches by substring and returns null when no laid-out child
     * contains the text; the shield test relies on that null.
     */
    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void click(String text, int id) throws Exception {
        // An id of 0 clicks the row itself rather than a view inside it.
        View row = row(text);
        (id == 0 ? row : row.findViewById(id)).performClick();
        Start.settle(100);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The post as the backend lists it now, or null when it is no longer listed. */
    private static JSONObject post(String id) throws Exception {
        // Reads the backend's listing for series 101 directly over HTTP, bypassing the screen.
        // Only the first 50 posts are searched, so a post beyond them also reads as null.
        URL url = new URL(System.getProperty("drivers.backend") + "/motor/discuss_ugc/cheyou_feed_list_v2/v1/?series_id=101&limit=50");
        try (InputStream in = url.openStream()) {
            JSONArray data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject info = data.getJSONObject(i).getJSONObject("info");
                if (id.equals(info.optString("thread_id"))) {
                    return info;
                }
            }
        }
        return null;
    }
}
