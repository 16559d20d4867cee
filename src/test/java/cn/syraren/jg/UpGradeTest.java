/*
 * Checks the update prompt MainActivity shows at start against the "base" table of the stub
 * backend. A first launch with the seeded version must show no alert; then the table's "v" is
 * raised to 2.0, a second launch must show the prompt, and tapping its positive button must bring
 * a progress dialog, start a view intent for a package archive through the app's file provider,
 * and leave a downloaded file holding the stored text.
 */
package cn.syraren.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.syraren.jg.activity.MainActivity;
import cn.syraren.jg.util.SdCardUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class UpGradeTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    /** Job 3: no prompt for the same version; a newer one with s "1" is downloaded and handed to the installer. */
    @Test
    public void updateCheckAtStart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An absent dialog can't be waited for, so a fixed 20 rounds of 50 ms looper time and 50
        // ms real sleep (about 1 s) give the version check time to answer.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Map<String, String> base = Store.table("base").get(0);
        base.put("v", "2.0");
        // The finally block puts back 1.0 even when the wait fails, so later tests see the seeded
        // version.
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            base.put("v", "1.0");
        }
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final MainActivity started = main;
        // Peek leaves the intent queued for the getNextStartedActivity call below.
        Waits.until(() -> shadowOf(started).peekNextStartedActivity() != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("cn.syraren.jg.fileprovider", install.getData().getAuthority());
        // The saved file name carries the server's version (2.0), while its expected content is
        // the text of the stored file jg_1.0.apk, compared as UTF-8.
        File apk = new File(SdCardUtil.getSdPath() + "/ehome/img/ehome_2.0.apk");
        assertEquals(Store.find("files", "name", "jg_1.0.apk").get("text"),
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
