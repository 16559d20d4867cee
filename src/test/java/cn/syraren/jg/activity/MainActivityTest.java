/*
 * Tests the home screen's navigation drawer as user 1001. The title's left button must open the
 * drawer, and every sidebar entry must start an activity that the package manager can resolve. An
 * entry pointing at an unregistered screen therefore fails with its label as the message.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /** Job 6: the home title's left button opens the sidebar; each entry opens its (registered) screen. */
    @Test
    public void titleLeftOpensSidebarAndEntriesOpenScreens() {
        LoggedIn.as("1001");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer);
        // Waits until the title's left button exists before tapping it.
        Waits.until(() -> a.findViewById(R.id.button_title_left) != null);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        a.findViewById(R.id.button_title_left).performClick();
        // the drawer slides in over frames: draw one per round
        Bitmap frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        Waits.until(() -> {
            a.getWindow().getDecorView().draw(new Canvas(frame));
            return drawer.isDrawerOpen(Gravity.START);
        });

        ListView sidebar = (ListView) a.findViewById(R.id.sidebar);
        assertTrue(sidebar.getCount() > 0);
        for (int i = 0; i < sidebar.getCount(); i++) {
            // The view is null, and position and id are both i.
            sidebar.performItemClick(null, i, i);
            // Each call consumes the intent, so every iteration checks only the intent its own
            // entry started.
            Intent open = shadowOf(a).getNextStartedActivity();
            assertNotNull(String.valueOf(sidebar.getItemAtPosition(i)), open);
            // resolveActivity returns null for an activity the package does not declare.
            assertNotNull(String.valueOf(sidebar.getItemAtPosition(i)), a.getPackageManager().resolveActivity(open, 0));
        }
    }
}
