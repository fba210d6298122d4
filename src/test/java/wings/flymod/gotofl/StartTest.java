/*
 * Runs the app from its launcher entry through each screen it opens in turn. Each started intent's
 * class is built and set up, and the main looper is advanced three seconds. The screen's name is
 * then printed and the screen is saved as a PNG. The loop stops when a screen starts nothing, and
 * that last screen must be the paywall, Culprit.
 */
package wings.flymod.gotofl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import wings.flymod.gotofl.mainScreensActivity.Culprit;

/**
 * The app's start: does the launcher's part, follows each screen that the app opens next, prints
 * its name and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startEndsOnThePaywallWhileBillingAnswersUnpaid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null if no launcher activity is declared, in which case the loop is skipped.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        while (intent != null) {
            // The class is read from the intent's component, so only explicit intents can be
            // followed. setup runs create, start and resume.
            screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Lets the splash animation run to its end and billing answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println(screen.getClass().getSimpleName());
            save(screen);
            // getNextStartedActivity takes the queued intent off the queue, and null ends the
            // loop, so the screen checked after it is the last one reached.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(Culprit.class, screen.getClass());
    }

    private static void save(Activity screen) throws Exception {
        View view = screen.getWindow().getDecorView();
        // Sized from the decor view's laid-out width and height, and createBitmap throws if either
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is not checked, since an existing folder also gives false. The path
        // is relative to the working directory.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, screen.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
