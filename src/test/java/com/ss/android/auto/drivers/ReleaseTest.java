/*
 * Robolectric tests for publishing posts and questions and for choosing a question's type. club()
 * opens the home of series 303 and waits until every post list has finished its first request.
 * choose() taps an action in the publish dialog to get the release screen's intent, and pick()
 * plays the image chooser's answer. Publishing from the title bar starts an intent carrying
 * "upload_info"; the test delivers it to the home through newIntent, and until() polls the
 * screen's texts until the new content shows. Recordings in HostLog, ClubListsTest.texts and
 * DriversPostListFragmentTest's backend helpers are shared with other tests.
 */
package com.ss.android.auto.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.auto.repluginprovidedjar.coordinator.plugincoordinator.PluginCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.plugincoordinator.drivers.action.IInviteAnswers;
import com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker.GraphicInfo;
import com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker.WenDaInfo;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.Start;
import standin.host.HostApplication;
import standin.host.HostLog;

/** J17–J19: publishing a post or a question from the club home, and choosing a question's type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ReleaseTest {

    @Test
    public void postFromTheClubHomeIsUploadedAndShowsInTheList() throws Exception {
        ActivityController<DriversMainActivity> main = club();
        // The dialog's action at index 0 opens the post screen, which must show the club's series
        // name taken from the home.
        GraphicReleaseActivity release = Robolectric.buildActivity(GraphicReleaseActivity.class, choose(main.get(), 0)).setup().get();
        assertEquals("汉兰达", text(release, R.id.series_tv));
        ((EditText) release.findViewById(R.id.content_et)).setText("周末去自驾");
        // The picture must exist on disk, otherwise the upload fails, as in the retry test below.
        pick(release, picture(true).getPath());
        release.getTitleBar().mRightBtn.performClick();

        // Publishing starts an intent back to the home carrying the upload info, and the release
        // screen finishes.
        Intent back = shadowOf(release).getNextStartedActivity();
        GraphicInfo info = (GraphicInfo) back.getSerializableExtra("upload_info");
        assertEquals(1, info.localImageList.size());
        assertTrue(release.isFinishing());
        // The home receives the upload info as a new intent and must upload the post and show it
        // in its list.
        main.newIntent(back);
        assertTrue(until(main.get(), "周末去自驾"));
    }

    @Test
    public void questionFromTheClubHomeWithInvitesIsUploadedAndShowsInTheQuestionList() throws Throwable {
        ActivityController<DriversMainActivity> main = club();
        // The dialog's action at index 1 opens the question screen.
        WenDaReleaseActivity release = Robolectric.buildActivity(WenDaReleaseActivity.class, choose(main.get(), 1)).setup().get();
        // The invite entry's label appears once the screen has finished loading.
        assertTrue(until(release, "邀请车友回答"));
        release.findViewById(R.id.invite_qa_ll).performClick();
        // Tapping the invite entry opens a URL, which the host records last in HostLog.openedUrls,
        // and that URL must contain "invite_answer".
        assertTrue(HostLog.openedUrls.toString(), HostLog.openedUrls.get(HostLog.openedUrls.size() - 1).contains("invite_answer"));
        ((IInviteAnswers) PluginCoordinatorSet.getCoordinatorInterface("drivers_action_invite_answers")).inviteAnswers(Arrays.asList("20001", "20002"));
        // Invites are handed back through the coordinator registered as
        // "drivers_action_invite_answers", and the label must show the count of 2.
        assertEquals("已邀请2位车友", text(release, R.id.invite_qa_tv));
        ((EditText) release.findViewById(R.id.content_et)).setText("后排异响怎么办？");
        pick(release, picture(true).getPath());
        release.getTitleBar().mRightBtn.performClick();

        Intent back = shadowOf(release).getNextStartedActivity();
        WenDaInfo info = (WenDaInfo) back.getSerializableExtra("upload_info");
        // The upload info must keep the invited ids in their order and carry motor_id "6303".
        assertEquals(Arrays.asList("20001", "20002"), info.inviteUserIds);
        assertEquals("6303", info.motor_id);
        // The last WenDaListFragment in the fragment manager wins; questions stays null if the
        // home holds none.
        WenDaListFragment questions = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            questions = f instanceof WenDaListFragment ? (WenDaListFragment) f : questions;
        }
        main.newIntent(back);
        // The question must appear in the question tab, so the search covers that fragment's view
        // only.
        assertTrue(until(questions.getView(), "后排异响怎么办？"));
    }

    @Test
    public void chosenQuestionTypeComesBackToTheQuestion() throws Exception {
        // An empty intent is enough for the type picker, which needs no club.
        WenDaReleaseActivity release = Robolectric.buildActivity(WenDaReleaseActivity.class, new Intent()).setup().get();
        release.findViewById(R.id.ll_type).performClick();
        // Tapping the type row starts DriversWenDaTypeActivity, and its intent is replayed into a
        // controller of its own.
        Intent request = shadowOf(release).getNextStartedActivity();
        ActivityController<DriversWenDaTypeActivity> types = Robolectric.buildActivity(DriversWenDaTypeActivity.class, request).setup();
        RecyclerView list = types.get().findViewById(R.id.wenda_recycler_view);
        assertTrue(until(list, "保养"));
        // Tapping the second row picks the 保养 type and closes the picker.
        list.getChildAt(1).performClick();
        assertTrue(types.get().isFinishing());
        // The picker's result has to be delivered by hand, because the two screens run under
        // separate controllers.
        shadowOf(release).receiveResult(request, Activity.RESULT_OK, shadowOf(types.get()).getResultIntent());
        assertEquals("保养", text(release, R.id.tv_type));

        release.findViewById(R.id.ll_type).performClick();
        request = shadowOf(release).getNextStartedActivity();
        // Reopening the picker passes the chosen type as tag_id, 2 for the second row, so the
        // picker can mark it.
        assertEquals(2, request.getIntExtra("tag_id", -1));
        list = Robolectric.buildActivity(DriversWenDaTypeActivity.class, request).setup().get().findViewById(R.id.wenda_recycler_view);
        assertTrue(until(list, "保养"));
        // Only the chosen row shows its selected mark.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());

        // While every request gets a successful answer with no rows, the picker must show
        // no_data_parent; closing restores the backend.
        try (AutoCloseable noRows = DriversPostListFragmentTest.answering(DriversPostListFragmentTest.NO_ROWS)) {
            Activity empty = Robolectric.buildActivity(DriversWenDaTypeActivity.class, request).setup().get();
            Start.settle(1500);
            assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data_parent).getVisibility());
        }
    }

    @Test
    public void postLimitsTextLengthAndPictureCount() throws Exception {
        GraphicReleaseActivity release = Robolectric.buildActivity(GraphicReleaseActivity.class,
                new Intent().putExtra("source_from", "drivers_main_activity")).setup().get();
        // Publishing stays disabled until there is something to publish.
        assertFalse(release.getTitleBar().mRightBtn.isEnabled());
        // The chooser's request is made before any picture is chosen, so it offers the full 9.
        assertEquals(9, pick(release, "/a.png", "/b.png", "/c.png").getIntExtra("max_image_count", 0));
        assertTrue(release.getTitleBar().mRightBtn.isEnabled());
        // With 3 pictures already chosen the chooser is offered 9 minus 3, which is 6; even though
        // 8 paths come back, the grid holds 9 items.
        assertEquals(6, pick(release, Collections.nCopies(8, "/d.png").toArray(new String[0])).getIntExtra("max_image_count", 0));
        assertEquals(9, ((RecyclerView) release.findViewById(R.id.nine_pic_recycler_view)).getAdapter().getItemCount());

        ((EditText) release.findViewById(R.id.content_et)).setText(new String(new char[2001]).replace('\0', '字'));
        release.getTitleBar().mRightBtn.performClick();
        // Over-long text only shows the text_over_limit toast: the screen stays open and nothing
        // is started.
        assertEquals(release.getString(R.string.text_over_limit), ShadowToast.getTextOfLatestToast());
        assertFalse(release.isFinishing());
        assertNull(shadowOf(release).getNextStartedActivity());
    }

    @Test
    public void questionNeedsFourCharactersAndTakesThreePictures() throws Exception {
        WenDaReleaseActivity release = Robolectric.buildActivity(WenDaReleaseActivity.class,
                new Intent().putExtra("source_from", "drivers_main_activity")).setup().get();
        // Five paths are offered, but the question grid takes only 3.
        pick(release, "/a.png", "/b.png", "/c.png", "/d.png", "/e.png");
        assertEquals(3, ((RecyclerView) release.findViewById(R.id.nine_pic_recycler_view)).getAdapter().getItemCount());
        ((EditText) release.findViewById(R.id.content_et)).setText("怎么办");
        release.getTitleBar().mRightBtn.performClick();
        assertEquals(release.getString(R.string.wen_da_min_text_over_limit), ShadowToast.getTextOfLatestToast());
        assertFalse(release.isFinishing());
    }

    @Test
    public void failedUploadOffersARetryThatPublishes() throws Exception {
        ActivityController<DriversMainActivity> main = club();
        GraphicReleaseActivity release = Robolectric.buildActivity(GraphicReleaseActivity.class, choose(main.get(), 0)).setup().get();
        ((EditText) release.findViewById(R.id.content_et)).setText("重试之后发出");
        // The path names a file that does not exist, so this upload fails.
        File missing = picture(false);
        pick(release, missing.getPath());
        release.getTitleBar().mRightBtn.performClick();
        main.newIntent(shadowOf(release).getNextStartedActivity());
        // The home shows its refresh control once the upload has failed; the loop waits up to 50
        // times 100 ms for it.
        for (int i = 0; i < 50 && main.get().findViewById(R.id.refresh) == null; i++) {
            Start.settle(100);
        }
        assertFalse(ClubListsTest.texts(main.get().getWindow().getDecorView()).toString().contains("重试之后发出"));
        // With the file now written, tapping refresh retries the upload, and this time it must
        // publish.
        write(missing);
        main.get().findViewById(R.id.refresh).performClick();
        assertTrue(until(main.get(), "重试之后发出"));
    }

    @Test
    public void postFromTheHostFeedWithAChosenClubGoesThroughTheHostEventBus() throws Exception {
        GraphicReleaseActivity release = Robolectric.buildActivity(GraphicReleaseActivity.class,
                new Intent().putExtra("source_from", "host_drivers_feed")).setup().get();
        // Without a club, tapping the series row asks GroupSelectActivity for one; the test
        // answers with series 303's id, name and motor id.
        release.findViewById(R.id.series_ll).performClick();
        Intent request = shadowOf(release).getNextStartedActivity();
        assertEquals("com.ss.android.auto.drivers.GroupSelectActivity", request.getComponent().getClassName());
        shadowOf(release).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("series_choose_series_id", "303")
                .putExtra("series_choose_series_name", "汉兰达").putExtra("series_choose_series_motor_id", "6303"));
        assertEquals("汉兰达", text(release, R.id.series_tv));
        ((EditText) release.findViewById(R.id.content_et)).setText("来自首页的帖子");
        release.getTitleBar().mRightBtn.performClick();
        assertTrue(release.isFinishing());
        // From the host feed, the post goes out as an event on the host's bus, which is recorded
        // last in HostLog.busEvents.
        assertTrue(HostLog.busEvents.get(HostLog.busEvents.size() - 1).startsWith("5 "));
        // A fresh home for series 303 must list the post.
        assertTrue(until(club().get(), "来自首页的帖子"));
    }

    /** The club home of a club that no other test posts to. */
    private static ActivityController<DriversMainActivity> club() throws InterruptedException {
        ActivityController<DriversMainActivity> main = Robolectric.buildActivity(DriversMainActivity.class,
                new Intent().putExtra("series_id", "303")).setup();
        // The loop gives up after 100 times 100 ms and returns the home even if its lists are
        // still loading.
        Start.settle(1000);
        // a refresh asked for while a list's first page is still loading is dropped: wait for the lists
        for (int i = 0; i < 100 && !loaded(main.get()); i++) {
            Start.settle(100);
        }
        return main;
    }

    /**
     * True only when at least one post list exists and every one has a refresh manager that is not
     * requesting; no lists at all counts as not loaded.
     */
    private static boolean loaded(DriversMainActivity main) {
        boolean any = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DriversPostListFragment) {
                RefreshManager manager = ((DriversPostListFragment) f).mRefreshManager;
                if (manager == null || manager.isRequesting()) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    /** Opens the club home's publish dialog and taps its action at {@code index}; returns the screen it starts. */
    private static Intent choose(DriversMainActivity main, int index) {
        main.findViewById(R.id.tv_publish).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // Measuring and laying out the dialog's list creates its child views, without which
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 300);
        list.getChildAt(index).performClick();
        // The action starts its screen from the home, so the home's next started intent is the one
        // to build.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the add tile and hands the chooser's answer back, as the chooser does. */
    private static Intent pick(FragmentActivity release, String... paths) {
        RecyclerView grid = release.findViewById(R.id.nine_pic_recycler_view);
        // The grid is laid out so that its children exist; its last child is the add tile.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent request = shadowOf(release).getNextStartedActivity();
        // The chooser answers through "extra_images", and the request is returned so callers can
        // read the max_image_count it asked for.
        shadowOf(release).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_images", new ArrayList<>(Arrays.asList(paths))));
        return request;
    }

    private static File picture(boolean exists) throws Exception {
        // createTempFile reserves a unique name; deleting the file right away means it exists only
        // if it is written.
        File file = File.createTempFile("pic", ".png");
        file.delete();
        if (exists) {
            write(file);
        }
        return file;
    }

    private static void write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few bytes are written so the file exists and is not empty.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean until(Object screen, String text) throws InterruptedException {
        // An Activity is searched from its window's decor view; anything else must already be a
        // View.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        // Polls up to 150 times 100 ms, then checks once more so the caller can assert on the
        // result.
        for (int i = 0; i < 150 && !ClubListsTest.texts(root).toString().contains(text); i++) {
            Start.settle(100);
        }
        return ClubListsTest.texts(root).toString().contains(text);
    }
}
