/*
 * Checks the plug-in's first screen as the host opens it. The host application must already have
 * initialised Fresco and registered the drivers_action_ugc_action_event coordinator. The club home
 * for series 101 must show four tabs, a backend post in its texts, and the series name it was
 * given, and the host event log must contain page_car_talk_main.
 */
package com.ss.android.auto.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ss.android.auto.repluginprovidedjar.coordinator.plugincoordinator.PluginCoordinatorSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.Start;
import standin.host.HostApplication;
import standin.host.HostLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DriversMainActivityTest {

    @Test
    public void startShowsTheClubHomeWithTheSeriesPostsFromTheBackend() throws Exception {
        // J1: the host registered its coordinators and the plug-in's application ran its inits
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(PluginCoordinatorSet.getCoordinatorInterface("drivers_action_ugc_action_event"));

        Intent intent = new Intent().putExtra("series_id", "101").putExtra("series_name", "奥迪A4L");
        DriversMainActivity activity = Robolectric.buildActivity(DriversMainActivity.class, intent).setup().get();
        Start.settle(2000);

        // J2: the club's tabs from the backend's header, the first showing the club's posts
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Searches every text in the window's decor view, so the post is found wherever the first
        // tab's list lays it out.
        List<String> texts = ClubListsTest.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("周末洗车，晒晒新轮毂。"));
        assertEquals("奥迪A4L", activity.getSeriesName());
        assertTrue(HostLog.events.toString().contains("page_car_talk_main"));
    }
}
