/*
 * Checks that ShareDlgActivity hands a chosen share to the host through ShareProxy and reports the
 * host's result back to the caller's listener. open() starts the screen from a plain caller with
 * the SHARE_WX and SHARE_QQ items, then replays the started intent into a controller. The click
 * listener builds the host share content, and the result listener appends "type success" to
 * results, which JUnit creates fresh for each test.
 */
package com.ss.android.auto.sharedialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostShareContentAdapter;
import com.ss.android.proxy.ShareProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.host.HostApplication;
import standin.host.HostLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen (J8): the post reaches the host's share and the host's result comes back to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ShareDlgActivityTest {
    private final List<String> results = new ArrayList<>();

    private ActivityController<ShareDlgActivity> open() {
        // The caller is a bare Activity, so startActivity only records the intent, and the test
        // builds the screen from it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDlgActivity.startActivity(caller, new ArrayList<>(Arrays.asList(DialogConstant.SHARE_WX, DialogConstant.SHARE_QQ)), null,
                new ShareDlgActivity.DialogListener() {
                    @Override
                    public void onShareClick(DialogModel item, int position, int id) {
                        HostShareContentAdapter content = new HostShareContentAdapter();
                        content.setTitle("奥迪A4L");
                        content.setTargetUrl("http://127.0.0.1/thread/1001");
                        ShareProxy.getInstance().share(content, item.mItemType);
                    }
                }, new ShareDlgActivity.ShareResultListener() {
                    @Override
                    public void onShareResult(int type, boolean isSuccess) {
                        results.add(type + " " + isSuccess);
                    }
                });
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ShareDlgActivity.class, started).setup();
    }

    private static RecyclerView shareRow(Activity screen) {
        RecyclerView row = screen.findViewById(R.id.share_recyclerview);
        // Measuring and laying out the row creates the share items' child views.
        row.measure(0, 0);
        row.layout(0, 0, 1000, 300);
        return row;
    }

    @Test
    public void shareReachesTheHostAndItsResultClosesTheScreen() {
        // HostLog.shares is static and outlives a test, so it is cleared before reading index 0.
        HostLog.shares.clear();
        ShareDlgActivity screen = open().get();
        shareRow(screen).getChildAt(0).performClick();
        // Idling the main looper runs the posted share and the result that follows it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HostLog.shares.get(0).startsWith("2 奥迪A4L"));
        // Exactly one result must reach the listener, and only after that does the screen finish.
        assertEquals("[2 true]", results.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void restoredScreenShowsEachShareOnce() {
        // recreate() destroys the screen and rebuilds it from saved state, and the restored row
        // must still hold 2 items, not a doubled list.
        ActivityController<ShareDlgActivity> controller = open().recreate();
        assertEquals(2, shareRow(controller.get()).getAdapter().getItemCount());
    }
}
