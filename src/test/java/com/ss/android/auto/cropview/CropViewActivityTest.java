/*
 * Robolectric tests that drive the crop screen end to end. A plain caller activity starts it
 * through CropViewActivityBuilder, the captured intent launches CropViewActivity, the crop button
 * is pressed, and the CropResult in the result intent is checked. One test crops a generated 200
 * by 100 picture to 60 by 40 and decodes the saved file; the other checks a missing file and a
 * zero width.
 */
package com.ss.android.auto.cropview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.ss.android.albumselect.R;
import com.ss.android.mediachooser.DeviceMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

import standin.host.HostApplication;

/**
 * Native graphics mode makes bitmaps real, so the cropped file can be decoded and measured.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewActivityTest {

    /** Opens the crop screen through the builder and presses crop; null when the screen ends before that. */
    private static Intent crop(String path, int width, int height) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new CropViewActivityBuilder().setLocalPath(path).setRequestedSize(width, height).isShowCorner(true)
                .isShowGridLine(true).startActivityForResult(caller, CropViewActivityBuilder.CROP_VIEW);
        // Robolectric records the started activity instead of launching it, so its intent is taken
        // and the crop activity is built from it directly.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropViewActivity.class, intent).setup().get();
        // A screen that already finished during setup, as with a zero size, is not clicked;
        // otherwise the test waits until cropping finishes the activity.
        if (!crop.isFinishing()) {
            crop.findViewById(R.id.crop_tv).performClick();
            DeviceMedia.until(crop::isFinishing);
        }
        assertTrue(crop.isFinishing());
        return shadowOf(crop).getResultIntent();
    }

    private static CropResult result(Intent data) {
        return (CropResult) data.getSerializableExtra(CropViewActivity.KEY_CROP_RESULT);
    }

    /** J22: the cropped file of the requested size comes back. */
    @Test
    public void cropsToTheRequestedSize() throws Exception {
        File picture = DeviceMedia.picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.jpg"), 200, 100, Color.RED);
        CropResult result = result(crop(picture.getPath(), 60, 40));
        assertEquals(1, result.getCode());
        Bitmap cropped;
        // The result uri is parsed back into a file path, and the saved image is decoded to check
        // its size.
        try (FileInputStream in = new FileInputStream(Uri.parse(result.getUri()).getPath())) {
            cropped = BitmapFactory.decodeStream(in);
        }
        assertEquals(60, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
    }

    /** A missing file gives the failure code; no size ends the screen with no result. */
    @Test
    public void failsWithoutAPictureOrSize() throws Exception {
        assertEquals(2, result(crop("/no/such.jpg", 60, 40)).getCode());
        assertNull(crop("/no/such.jpg", 0, 40));
    }
}
