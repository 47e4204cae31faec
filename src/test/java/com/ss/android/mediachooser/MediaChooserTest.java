/*
 * Drives the album picker through EventMediaChooseActivity and ImagePreviewActivity against
 * DeviceMedia. Before each test, the shared MediaInfoManager selection is emptied, storage is
 * mounted and three pictures are indexed in two folders. The cars path is kept for the assertions.
 * open grants the listed permissions and waits for the grid, cell and tick work on laid-out grid
 * children, and result checks that an activity finished with RESULT_OK and reads its extra_images
 * list. Robolectric records started activities without running them, so camera and preview results
 * are fed back by hand through receiveResult.
 */
package com.ss.android.mediachooser;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.albumselect.R;
import com.ss.android.auto.drivers.EventMediaChooseActivity;
import com.ss.android.mediachooser.album.AlbumHelper;
import com.ss.android.mediachooser.helper.MediaInfoManager;
import com.ss.android.mediachooser.image.ImagePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.Start;
import standin.host.HostApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaChooserTest {
    /**
     * Path of the only picture in the cars folder. picksPicturesOfAnAlbum expects it back, and
     * leavesOutMissingFiles deletes it.
     */
    private String cars;

    @Before
    public void pictures() throws Exception {
        // The selection sits in a singleton instance, so it is emptied first. Otherwise ticks left
        // by an earlier test would count toward this test's maximum.
        MediaInfoManager.getInstance().clear();
        // Storage is reported as mounted so the app treats external storage as available for
        // reading pictures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceMedia.install();
        DeviceMedia.scanned("DCIM/Camera/a.jpg");
        DeviceMedia.scanned("DCIM/Camera/b.jpg");
        cars = DeviceMedia.scanned("Pictures/cars/c.jpg");
    }

    /** The chooser as the release screens open it, once its grid shows the take-photo tile and the given pictures. */
    private static Activity open(int max, int pictures, String... granted) throws Exception {
        // Permissions are granted before the activity starts, so its start-up check already sees
        // them. With none granted, the chooser asks for them instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Intent intent = new Intent().putExtra("max_image_count", max);
        Activity chooser = Robolectric.buildActivity(EventMediaChooseActivity.class, intent).setup().get();
        // The grid holds the take-photo tile plus one cell per picture, so three pictures means 4
        // cells.
        DeviceMedia.until(() -> grid(chooser).getCount() == 1 + pictures);
        // With no pictures expected, the count of 1 may be met at once. A further second of
        // settling lets a late load show up and fail the assertion below.
        Start.settle(pictures == 0 ? 1000 : 0);
        assertEquals(1 + pictures, grid(chooser).getCount());
        return chooser;
    }

    private static GridView grid(Activity chooser) {
        return chooser.findViewById(R.id.image_gridview);
    }

    private static View cell(Activity chooser, int position) {
        // Runs pending main-thread work first, so the grid has laid out the cells it was just
        // given.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = grid(chooser);
        // Only visible cells exist as children, so the adapter position is offset by the first
        // visible one. A position off screen gives null.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static void tick(Activity chooser, int position) {
        // Clicks the cell's checkbox, which selects the picture without opening the preview.
        cell(chooser, position).findViewById(R.id.image_checkbox).performClick();
    }

    private static ArrayList<String> result(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The chooser and the preview both return their selection under extra_images.
        return shadow.getResultIntent().getStringArrayListExtra("extra_images");
    }

    /** J20: the albums and pictures of the media store; an album's picture picked comes back to the caller. */
    @Test
    public void picksPicturesOfAnAlbum() throws Exception {
        Activity chooser = open(2, 3, READ_EXTERNAL_STORAGE);
        ListView albums = chooser.findViewById(android.R.id.list);
        assertEquals(3, albums.getCount());
        int index = 0;
        // Finds the cars album by name rather than relying on the list order.
        while (!"cars".equals(((AlbumHelper.BucketInfo) albums.getItemAtPosition(index)).getName())) {
            index++;
        }
        albums.performItemClick(null, index, 0);
        // The cars album holds one picture, so the grid shrinks to the tile plus one cell.
        DeviceMedia.until(() -> grid(chooser).getCount() == 2);
        // Position 0 is the tile, so position 1 is the album's only picture.
        tick(chooser, 1);
        ((View) grid(chooser).getParent()).findViewById(R.id.complete_btn).performClick();
        assertEquals(Collections.singletonList(cars), result(chooser));
    }

    /** J20: the camera shoots into the row that the chooser put in the media store; the shot comes back. */
    @Test
    public void takesAPicture() throws Exception {
        Activity chooser = open(9, 3, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        // Cell 0 is the take-photo tile. With the camera permission granted, it starts an
        // image-capture request.
        cell(chooser, 0).performClick();
        Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is the row uri the chooser inserted. Querying it through DeviceMedia yields
        // the path the camera is to write.
        Uri row = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String shot;
        try (Cursor cursor = chooser.getContentResolver().query(row, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            shot = cursor.getString(0);
        }
        // Writes the file the camera would have saved, since no camera runs.
        DeviceMedia.picture(new File(shot), 64, 48, Color.GREEN);
        // The result intent is empty, so the chooser must rely on the row it inserted rather than
        // on data from the camera.
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(Collections.singletonList(shot), result(chooser));
    }

    /** J21: a tapped picture opens the preview; paging, selecting and deselecting count right; finish hands the selection through the chooser. */
    @Test
    public void previewsAndSelects() throws Exception {
        Activity chooser = open(9, 3, READ_EXTERNAL_STORAGE);
        // Position 1 is the first picture. The click starts ImagePreviewActivity for a result, and
        // its intent carries the paths under images_list.
        grid(chooser).performItemClick(cell(chooser, 1), 1, 0);
        Intent request = shadowOf(chooser).getNextStartedActivityForResult().intent;
        ArrayList<String> images = request.getStringArrayListExtra("images_list");
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, request).setup().get();
        ViewPager pager = preview.findViewById(R.id.image_vp);
        TextView count = preview.findViewById(R.id.show_select_count);
        View check = preview.findViewById(R.id.image_checkbox);
        // Selects the picture on the first page, making the count 1.
        check.performClick();
        // Page 1 shows that picture's own check state, which is unselected.
        pager.setCurrentItem(1, false);
        assertFalse(check.isSelected());
        check.performClick();
        // Selecting and then deselecting the second picture moves the count from 1 to 2 and back
        // to 1.
        assertEquals("2", count.getText().toString());
        check.performClick();
        assertEquals("1", count.getText().toString());
        pager.setCurrentItem(2, false);
        // Selecting the third picture brings the count to 2, so the result holds pictures 0 and 2.
        check.performClick();
        assertEquals("2", count.getText().toString());
        preview.findViewById(R.id.finish_layout).performClick();
        ArrayList<String> chosen = result(preview);
        assertEquals(Arrays.asList(images.get(0), images.get(2)), chosen);
        // The preview's result intent goes back to the chooser, which then finishes with the same
        // list.
        shadowOf(chooser).receiveResult(request, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(chosen, result(chooser));
    }

    /** J21: browsing pictures counts the page against all pictures. */
    @Test
    public void browsingCountsPages() throws Exception {
        // With preview_from 3 and three paths that have no files, only the page counter is
        // checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra("preview_from", 3).putStringArrayListExtra("images_list", new ArrayList<>(Arrays.asList("/a", "/b", "/c")));
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ((ViewPager) preview.findViewById(R.id.image_vp)).setCurrentItem(1, false);
        // Page index 1 reads 2/3: the one-based page over the list size.
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.select_image_count)).getText().toString());
    }

    /** The maximum: one more picture is refused in the grid, by the camera tile and in the preview. */
    @Test
    public void refusesMoreThanTheMaximum() throws Exception {
        Activity chooser = open(2, 3, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        // Pictures 1 and 2 fill the maximum of 2. Picture 3 is refused with the toast, and the
        // selection stays at two.
        tick(chooser, 1);
        tick(chooser, 2);
        tick(chooser, 3);
        String message = chooser.getString(R.string.album_image_max_message, 2);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(2, MediaInfoManager.getInstance().getSelectedMediaAttachmentList().size());
        // Cleared so that the next check cannot pass on the earlier toast.
        ShadowToast.reset();
        // The camera tile is refused too, and no capture request is started.
        cell(chooser, 0).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chooser).getNextStartedActivityForResult());
        // Opens the preview on unselected picture 3. Ticking it there is refused as well.
        grid(chooser).performItemClick(cell(chooser, 3), 3, 0);
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(chooser).getNextStartedActivityForResult().intent).setup().get();
        View check = preview.findViewById(R.id.image_checkbox);
        check.performClick();
        assertFalse(check.isSelected());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Without the storage permission nothing is read until the user grants it. */
    @Test
    public void waitsForTheStoragePermission() throws Exception {
        // Nothing is granted, so the grid holds only the tile and the chooser has asked for a
        // permission.
        Activity chooser = open(9, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(chooser).getLastRequestedPermission();
        assertEquals(Collections.singletonList(READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        // The grant and the callback are made by hand, since Robolectric answers no permission
        // request itself. The chooser then loads the three pictures, giving 4 cells.
        chooser.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        DeviceMedia.until(() -> grid(chooser).getCount() == 4);
        assertEquals(4, grid(chooser).getCount());
    }

    /** A picture whose file is gone is not offered, nor is its album. */
    @Test
    public void leavesOutMissingFiles() throws Exception {
        // Deletes the file and then its now-empty cars folder. The media store row is kept.
        assertTrue(new File(cars).delete());
        assertTrue(new File(cars).getParentFile().delete());
        // Only two pictures are offered, and the album list drops from 3 entries to 2 because the
        // cars album goes too.
        Activity chooser = open(9, 2, READ_EXTERNAL_STORAGE);
        assertEquals(2, ((ListView) chooser.findViewById(android.R.id.list)).getCount());
    }
}
