/*
 * Checks BusProvider delivery. The test object registers itself twice, and a background thread
 * posts a Digg. The subscribers for Digg's superclass and its interface must each record once,
 * noting whether they ran on the main looper, and only after that looper is idled. onText takes a
 * String, so it must never be reached. After unregister, a further post must add nothing.
 */
package com.ss.android.messagebus;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.host.HostApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bus (J25): which @Subscriber methods a message reaches, once each, on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class BusProviderTest {
    interface Counted {
    }

    static class Base {
    }

    /**
     * Digg matches onBase through its superclass and onCounted through Counted.
     */
    static class Digg extends Base implements Counted {
    }

    private final List<String> got = new ArrayList<>();

    @Subscriber
    public void onBase(Base message) {
        got.add("base " + (Looper.myLooper() == Looper.getMainLooper()));
    }

    @Subscriber
    public void onCounted(Counted message) {
        got.add("counted " + (Looper.myLooper() == Looper.getMainLooper()));
    }

    @Subscriber
    public void onText(String message) {
        got.add("text");
    }

    @Test
    public void aMessageReachesItsClassParentsAndInterfacesOnceOnTheMainThread() throws Exception {
        BusProvider.register(this);
        // A second registration must not double delivery: two entries are expected, not four.
        BusProvider.register(this);
        Thread poster = new Thread(() -> BusProvider.post(new Digg()));
        poster.start();
        poster.join();
        // The post only queued work for the main thread, so nothing has run after join.
        assertEquals(0, got.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Sorted because the two subscribers may be called in either order.
        Collections.sort(got);
        assertEquals("[base true, counted true]", got.toString());
        BusProvider.unregister(this);
        BusProvider.post(new Digg());
        // The count is still two after a post made once unregistered.
        assertEquals(2, got.size());
    }
}
