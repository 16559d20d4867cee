/*
 * One test, as user 1002: it opens project 5's detail through ProjectDetailActivityTest.open, taps
 * bt_ywdz, picks ywdz in DzDetailActivity and confirms. It checks that the activity finishes with
 * RESULT_OK, that the newest xm_dz record of project 5 is titled 以物抵债 and xm row 5 has cl "1",
 * then gives that result back to the detail screen and waits for ll_ywdz_cancel to hide.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;

/** Job 5: the disposal choice of an unsold lot is saved and the project's detail reloads. */
@RunWith(RobolectricTestRunner.class)
public class DzDetailActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    @Test
    public void disposalChoiceSavedAndDetailReloads() {
        LoggedIn.as("1002");
        ProjectDetailActivity d = ProjectDetailActivityTest.open("5");
        d.findViewById(R.id.bt_ywdz).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        DzDetailActivity z = Robolectric.buildActivity(DzDetailActivity.class, open).setup().get();
        ListView list = (ListView) z.findViewById(R.id.listview);
        // Three rows; the case number and the auction text asserted below come from project 5's
        // seed data.
        Waits.until(() -> list.getChildCount() == 3);
        String shown = Waits.texts(list);
        assertTrue(shown, shown.contains("案号：(2023)浙0105执1567号") && shown.contains("第二次拍卖流拍"));

        CheckedTextView ywdz = (CheckedTextView) z.findViewById(R.id.ywdz);
        ywdz.performClick();
        // ywdz and jxcz act as one choice: checking one leaves the other unchecked.
        assertTrue(ywdz.isChecked() && !((CheckedTextView) z.findViewById(R.id.jxcz)).isChecked());
        z.findViewById(R.id.login_confirm).performClick();
        Waits.until(() -> z.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(z).getResultCode());
        List<Map<String, String>> records = Store.findAll("xm_dz", "xid", "5");
        // The last record is read because project 5 may already have xm_dz rows; the newest is the
        // one just saved.
        assertEquals("以物抵债", records.get(records.size() - 1).get("title"));
        assertEquals("1", Store.find("xm", "id", "5").get("cl"));

        // Robolectric does not deliver the result by itself; receiveResult passes it to the
        // detail's onActivityResult with the same intent, and the wait below sees the reload.
        shadowOf(d).receiveResult(open, Activity.RESULT_OK, null);
        Waits.until(() -> d.findViewById(R.id.ll_ywdz_cancel).getVisibility() == View.GONE);
    }
}
