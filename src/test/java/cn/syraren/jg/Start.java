/*
 * Starts the stub backend, launches LogoActivity under Robolectric and follows the chain of
 * activities the app starts, printing each one's class name and visible texts. Each round idles
 * the paused main looper until the current activity starts another, then builds that one from the
 * captured intent; the walk ends when a screen starts nothing within 10 s, or after ten screens.
 */
package cn.syraren.jg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.syraren.jg.activity.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The start command (see README): runs the stand-in backend, launches LogoActivity in Robolectric and follows
 * the app to the screen it settles on, printing each activity reached and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        System.out.println("backend: " + StubServer.ensureStarted());
        Activity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
        for (int step = 0; step < 10; step++) {
            Activity current = activity;
            Intent next = null;
            long end = System.currentTimeMillis() + 10000;
            while (next == null && System.currentTimeMillis() < end) {
                // Advancing the looper clock by 100 ms lets posted and delayed work run on it; the
                // short real sleep leaves time for work done off the main looper.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                next = shadowOf(current).getNextStartedActivity();
                Thread.sleep(20);
            }
            System.out.println("== " + current.getClass().getSimpleName());
            System.out.print(Waits.texts(current.getWindow().getDecorView()));
            if (next == null) {
                return;
            }
            // The next activity is built from the captured intent itself, so its extras reach it
            // just as they would on a device.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
    }
}
