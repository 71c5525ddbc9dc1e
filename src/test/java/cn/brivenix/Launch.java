/*
 * Walks the app from SplashActivity to MainActivity, printing the shown texts of each screen it
 * passes and drawing the last one into a PNG. launch loops through the screens: print the screen,
 * stop on MainActivity, press enter on GuideActivity, wait for the next started activity, then
 * build that activity from its intent. print gathers texts through collect, a depth-first walk of
 * the view tree.
 */
package cn.brivenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.brivenix.activity.GuideActivity;
import cn.brivenix.activity.MainActivity;
import cn.brivenix.activity.SplashActivity;

/**
 * Starts the program: the API stand-in and SplashActivity under Robolectric, following the app's
 * route (update check, guide on a first run, main screen). It prints each screen it passes and
 * saves a screenshot of the last one to target/launch.png. Not a test (surefire skips the name);
 * run it with: mvn -q test -Dtest=Launch
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch extends AppTestBase {

    @Test
    public void launch() throws Exception {
        // The update type is 0, not the 1 or 2 that LaunchTest uses to raise an update popup, and
        // the loop has no step that answers such a popup.
        server.updateType = 0;
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            print(screen);
            if (screen instanceof MainActivity) {
                break;
            }
            if (screen instanceof GuideActivity) {
                System.out.println("  (leaving the guide)");
                screen.findViewById(R.id.btn_guide_enter).performClick();
            }
            // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
            // still finds it; each poll moves the main looper clock on by 100 ms so delayed posts
            // can run.
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            });
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The class named in the intent's component is built with that same intent, so its
            // extras reach the new screen; asSubclass throws if the class is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Let the new screen's requests come back before it is shown.
            for (int i = 0; i < 20; i++) {
                // Twenty rounds give the main looper 2 s of clock time and the thread at least 1 s
                // of real sleep, so replies from other threads can be posted and handled.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
        }
        View root = screen.getWindow().getDecorView();
        // The size follows the qualifiers above: 360 by 640 dp at xhdpi, twice the base density,
        // is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + screen.getClass().getSimpleName() + ": " + png.getAbsolutePath());
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen " + screen.getClass().getName() + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
