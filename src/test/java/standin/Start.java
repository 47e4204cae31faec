/*
 * Opens one screen of the app to look at rather than to check it. run picks the activity and its
 * extras from system properties, builds it with Robolectric, waits through settle, then prints the
 * visible texts and draws the window into a PNG. settle is also the wait that the tests call after
 * anything that starts network requests. It advances the main looper in 50 ms steps and asks
 * HostNetwork how many requests are still running. printText walks the view tree depth first.
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.auto.drivers.DriversMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.host.HostApplication;
import standin.host.HostFragmentActivity;
import standin.host.HostNetwork;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command: runs the program under Robolectric (not part of the test run). The stand-in host starts
 * the backend and the plug-in's application, then opens the screen named by -Dscreen (main: the club home for
 * -Dseries_id / -Dseries_name; mine, hot: the host's club fragments; or an activity's class name), prints the
 * screen's visible text and writes a picture of it to -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        String screen = System.getProperty("screen", "main");
        Intent intent = new Intent();
        Class<? extends Activity> type;
        if ("main".equals(screen)) {
            type = DriversMainActivity.class;
            intent.putExtra("series_id", System.getProperty("series_id", "101"));
            // without a name the club home takes it from the club's header
            intent.putExtra("series_name", System.getProperty("series_name"));
        } else if ("mine".equals(screen) || "hot".equals(screen)) {
            type = HostFragmentActivity.class;
            intent.putExtra(HostFragmentActivity.EXTRA_FRAGMENT, "com.ss.android.auto.drivers.Drivers"
                    + ("mine".equals(screen) ? "Mine" : "Hot") + "Fragment");
        } else {
            // Any other value is taken as a class name. forName throws if no such class exists,
            // and asSubclass throws ClassCastException if it is not an Activity.
            type = Class.forName(screen).asSubclass(Activity.class);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // -Dwait overrides the 3000 ms default.
        settle(Long.getLong("wait", 3000));
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        printText(root);
        // Sized to the decor view, which for the w360dp-h640dp-xhdpi config is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png);
    }

    /** Lets background requests finish and their answers reach the main thread: waits the time given, longer while the backend is still answering. */
    public static void settle(long millis) throws InterruptedException {
        // Counts consecutive 50 ms steps with no request running. Any running request resets it to
        // 0.
        int quiet = 0;
        // Always waits the full given time, then keeps going until four quiet steps in a row or 10
        // s past it. For example, settle(1500) with no requests returns after 31 steps (1.55 s).
        // With a request that ends near 1.7 s, it returns around 1.9 s.
        for (long waited = 0; waited <= millis || quiet < 4 && waited <= millis + 10000; waited += 50) {
            // Moves the main looper's clock 50 ms so delayed posts come due. The real sleep gives
            // background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            quiet = HostNetwork.running() > 0 ? 0 : quiet + 1;
        }
        // A last idle runs whatever the final step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void printText(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
