/*
 * One Robolectric test of self-deduction as user 1005. It waits until ll_koufen shows one row per
 * jd_fen record of the user whose f starts with "-", taps iv_koufen and confirms with 确定 in the
 * newest dialog. It then checks one more row and one more such record, with the new row on top
 * showing 1 and 违章自扣2分.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JdWzActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /**
     * Depth-first search for the first Button whose label matches; null when none.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static int deductions(String uid) {
        int n = 0;
        // A deduction is a record whose f begins with a minus sign: "-2" counts, "2" does not.
        for (Map<String, String> row : Store.findAll("jd_fen", "uid", uid)) if (row.get("f").startsWith("-")) n++;
        return n;
    }

    /** Job 4: confirming the self-deduction adds a record at the top of the list. */
    @Test
    public void selfDeductionAddsRecord() {
        LoggedIn.as("1005");
        JdWzActivity a = Robolectric.buildActivity(JdWzActivity.class).setup().get();
        LinearLayout records = (LinearLayout) a.findViewById(R.id.ll_koufen);
        int before = deductions("1005");
        // The list must match the store before the tap, so the +1 below measures only this
        // deduction.
        Waits.until(() -> records.getChildCount() == before);

        a.findViewById(R.id.iv_koufen).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        button(confirm.getWindow().getDecorView(), "确定").performClick();
        // The wait is on the view; the store count is checked after it, against the same before.
        Waits.until(() -> records.getChildCount() == before + 1);
        assertEquals(before + 1, deductions("1005"));
        View top = records.getChildAt(0);
        assertEquals("1", ((TextView) top.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("违章自扣2分", ((TextView) top.findViewById(R.id.tv_3)).getText().toString());
    }
}
