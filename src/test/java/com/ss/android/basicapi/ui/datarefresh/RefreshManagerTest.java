/*
 * Checks the paging footer under the post list that DriversPostListFragmentTest opens for 302.
 * After the first page loads, one scroll runs against an unreachable backend, so the footer offers
 * retry. Tapping the retry layout loads the rest, and a further scroll shows the no-more-data text
 * while the row count stays the same. footer reads the footer's message by finding which of its
 * text views is shown.
 */
package com.ss.android.basicapi.ui.datarefresh;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.auto.drivers.DriversPostListFragmentTest;
import com.ss.android.auto.drivers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Start;
import standin.host.HostApplication;

import static org.junit.Assert.assertEquals;

/** The paged list's footer (J23) under the club's post list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class RefreshManagerTest {

    @Test
    public void footerOffersRetryWhenMoreFailsAndSaysNoMoreAtTheEnd() throws Exception {
        DriversPostListFragmentTest.publish("302", 12);
        Fragment list = DriversPostListFragmentTest.list("302");
        RecyclerView rows = list.getView().findViewById(R.id.swipe_target);
        // The first page gives 11 adapter rows. After the retry there are 13, and the last scroll
        // leaves 13, which shows the list had ended.
        assertEquals(11, rows.getAdapter().getItemCount());
        String base = System.getProperty("drivers.backend");
        System.setProperty("drivers.backend", "http://127.0.0.1:1");
        // The finally puts the real backend back even if the scroll throws, so the retry below
        // reaches it again.
        try {
            DriversPostListFragmentTest.scrollToEnd(list);
        } finally {
            System.setProperty("drivers.backend", base);
        }
        assertEquals(list.getString(R.string.refresh_footer_retry), footer(rows));
        footerView(rows).findViewById(R.id.lv_retry_layout).performClick();
        // Gives the retried page at least 1.5 s, and more while requests are still running.
        Start.settle(1500);
        assertEquals(13, rows.getAdapter().getItemCount());
        DriversPostListFragmentTest.scrollToEnd(list);
        assertEquals(13, rows.getAdapter().getItemCount());
        assertEquals(list.getString(R.string.refresh_footer_empty), footer(rows));
    }

    private static View footerView(RecyclerView rows) {
        // The footer is taken as the last laid-out child, which holds only while the list sits at
        // its end.
        return rows.getChildAt(rows.getChildCount() - 1);
    }

    /** The footer's shown message. */
    private static String footer(RecyclerView rows) {
        // Returns the text of the first of these three views that is shown. When none is, it
        // returns null and the assertEquals fails.
        for (int id : new int[]{R.id.loading_text, R.id.no_more_data_text, R.id.refresh_text}) {
            TextView text = footerView(rows).findViewById(id);
            if (text.isShown()) {
                return text.getText().toString();
            }
        }
        return null;
    }
}
