/*
 * Tests the brand chooser inside DriversGroupGarageFragment, which open hosts in
 * HostFragmentActivity before waiting for the backend to answer. The first test presses the bottom
 * of the letter bar: the board must show the last letter, the list must jump to that letter's
 * section, and releasing must hide the board. The second test makes the first load fail, so the
 * error view shows over an empty list, then taps the error view to reload once the backend is
 * restored.
 */
package com.ss.android.garagechoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ss.android.auto.garagechoose.R;
import com.ss.android.garagechoose.ui.LetterBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Start;
import standin.host.HostApplication;
import standin.host.HostFragmentActivity;

/** J14: the brand chooser, as the add-a-club screen's series tab shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h80dp")
public class AutoGarageFragmentTest {

    @Test
    public void brandsByLetterAndTheLetterBarJumps() throws Exception {
        Activity host = open();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        // Six adapter rows, and row 0 is a header reading A.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("A", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.text)).getText());
        LetterBarView bar = host.findViewById(R.id.letter_bar);
        TextView board = host.findViewById(R.id.letter_board);
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN one pixel above the bar's bottom edge lands on the last letter, F.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, bar.getHeight() - 1, 0));
        assertEquals("F", board.getText().toString());
        assertEquals(View.VISIBLE, board.getVisibility());
        // Leaves time for the scroll to F's section, after which row 4 is the first visible one.
        Start.settle(200);
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // Releasing at the same point ends the touch, and the board is hidden again.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, bar.getHeight() - 1, 0));
        assertEquals(View.GONE, board.getVisibility());
    }

    @Test
    public void errorViewRetries() throws Exception {
        String backend = System.getProperty("drivers.backend");
        // Only the opening runs against the unreachable backend, so the first load fails. The
        // finally restores the property even if opening throws.
        System.setProperty("drivers.backend", "http://127.0.0.1:1");
        Activity host;
        try {
            host = open();
        } finally {
            System.setProperty("drivers.backend", backend);
        }
        View error = host.findViewById(R.id.garage_empty_view);
        RecyclerView list = host.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
        // The click reloads against the restored backend. After settling, the error view is gone
        // and the same six rows as in the first test are shown.
        error.performClick();
        Start.settle(1500);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());
    }

    private static Activity open() throws InterruptedException {
        // HostFragmentActivity creates the fragment from its class name. tab_name is passed along
        // as an extra for the fragment to read.
        Intent intent = new Intent().putExtra(HostFragmentActivity.EXTRA_FRAGMENT, "com.ss.android.auto.drivers.DriversGroupGarageFragment")
                .putExtra("tab_name", "车系圈子");
        Activity activity = Robolectric.buildActivity(HostFragmentActivity.class, intent).setup().get();
        // Waits at least 1.5 s, and longer while requests are still running, so the first load has
        // reached the screen.
        Start.settle(1500);
        return activity;
    }
}
