/*
 * Checks that tapping bt_back on YYSuccessActivity finishes the activity, with the stub backend
 * started as for the other screens.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertTrue;

import cn.syraren.jg.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YYSuccessActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    /** Job 5: the back button closes the page. */
    @Test
    public void backCloses() {
        YYSuccessActivity a = Robolectric.buildActivity(YYSuccessActivity.class).setup().get();
        a.findViewById(R.id.bt_back).performClick();
        // isFinishing is true as soon as finish is called, without waiting for destroy.
        assertTrue(a.isFinishing());
    }
}
