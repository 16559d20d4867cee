/*
 * Checks a project's photo grid and the upload of several picked images at once. The expected grid
 * size is the number of xm_pic rows for project 1 in the stub store. The picker's answer is fed
 * back through the shadow activity as a ClipData holding two small PNG files written to the cache
 * directory. Success means the grid and the store both grow by two, and the newest row points at
 * an uploaded file.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;

/** Job 4: the project's photos are shown; two picked images are uploaded and both are added. */
@RunWith(RobolectricTestRunner.class)
public class ProjectPicActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    private static Uri png(Activity a, String name, int color) throws Exception {
        // Writes an 8x8 bitmap filled with one colour to a PNG in the activity's cache directory
        // and returns a file Uri for it. Each call needs its own name, or the second file
        // overwrites the first.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void showsPhotosAndUploadsTwoPicked() throws Exception {
        LoggedIn.as("1002");
        // Counting first keeps the expectation relative to whatever rows the store already holds
        // for project 1.
        int before = Store.findAll("xm_pic", "xid", "1").size();
        ProjectPicActivity p = Robolectric.buildActivity(ProjectPicActivity.class,
                new Intent().putExtra("id", "1").putExtra("ano", "(2024)浙0106执1021号").putExtra("title", "文三路住宅")).setup().get();
        GridView grid = (GridView) p.findViewById(R.id.gridview);
        Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == before && grid.getChildCount() > 0);

        p.findViewById(R.id.upload).performClick();
        // getNextStartedActivity removes the intent from the queue. It is kept so it can be passed
        // back as the request in receiveResult.
        Intent pick = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A ClipData with two items stands for a multiple selection: the Uri given to newRawUri
        // becomes the first item and blue.png is added as the second.
        ClipData clip = ClipData.newRawUri("pictures", png(p, "red.png", Color.RED));
        clip.addItem(new ClipData.Item(png(p, "blue.png", Color.BLUE)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, picked);
        Waits.until(() -> grid.getAdapter().getCount() == before + 2);
        List<Map<String, String>> pics = Store.findAll("xm_pic", "xid", "1");
        assertEquals(before + 2, pics.size());
        // The newest row's pic must begin with the jg.host system property followed by files/.
        assertTrue(pics.get(pics.size() - 1).get("pic").startsWith(System.getProperty("jg.host") + "files/"));
    }
}
