/*
 * Publishes eleven questions to series 103 straight to the backend, then checks that the question
 * tab, page 2 of the pager, shows a page of 10, picks a row kind by image count, loads the rest on
 * scroll, and starts over on pull.
 */
package com.ss.android.auto.drivers;

import com.ss.android.auto.drivers.model.DriversWenDaMultiImgModel;
import com.ss.android.auto.drivers.model.DriversWenDaSingleImgModel;
import com.ss.android.auto.drivers.model.DriversWenDaTextModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.List;

import standin.host.HostApplication;

import static com.ss.android.auto.drivers.DriversPostListFragmentTest.rows;
import static org.junit.Assert.assertEquals;

/** The club home's question tab (J4), from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class WenDaListFragmentTest {

    @Test
    public void questionsPageByOffsetAndPullStartsOver() throws Exception {
        for (int i = 1; i <= 11; i++) {
            // i % 3 sets the images: 1 gives "a", 2 gives "a,b", and 0 gives none.
            DriversPostListFragmentTest.call("/motor/discuss_ugc/wenda/publish/v1/?series_id=103&image_uris="
                    + (i % 3 == 0 ? "" : i % 3 == 1 ? "a" : "a,b") + "&title=" + URLEncoder.encode("第" + i + "个问题？", "UTF-8"));
        }
        // WenDaListFragment is accepted by rows(), so it is a DriversPostListFragment and has the
        // same refresh manager.
        WenDaListFragment list = DriversPostListFragmentTest.tab(DriversPostListFragmentTest.open("103"), 2);
        List<Object> rows = rows(list);
        assertEquals(10, rows.size());
        // Newest first, so rows 0, 1 and 2 are questions 11, 10 and 9: 11 % 3 = 2 gives two
        // images, 10 % 3 = 1 gives one, and 9 % 3 = 0 gives none.
        assertEquals(DriversWenDaMultiImgModel.class, rows.get(0).getClass());
        assertEquals(DriversWenDaSingleImgModel.class, rows.get(1).getClass());
        assertEquals(DriversWenDaTextModel.class, rows.get(2).getClass());
        DriversPostListFragmentTest.scrollToEnd(list);
        rows = rows(list);
        assertEquals(11, rows.size());
        assertEquals("第1个问题？", ((DriversWenDaMultiImgModel) rows.get(10)).title);
        // A pull cuts the list back to one page, and the next scroll must again bring exactly the
        // one remaining question, so paging restarts from the top.
        DriversPostListFragmentTest.pull(list);
        assertEquals(10, rows(list).size());
        DriversPostListFragmentTest.scrollToEnd(list);
        assertEquals(11, rows(list).size());
    }
}
