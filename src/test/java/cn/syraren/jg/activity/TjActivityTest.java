/*
 * Opens the statistics screen as user 1002 and checks that each of its twelve figures equals a
 * count taken directly from the stub backend's xm, yy and dk tables.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;

/** Job 6: statistics shows the figures the backend counted. */
@RunWith(RobolectricTestRunner.class)
public class TjActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    private static int count(String table, String column, String value) {
        return Store.findAll(table, column, value).size();
    }

    @Test
    public void showsCountedFigures() {
        LoggedIn.as("1002");
        TjActivity t = Robolectric.buildActivity(TjActivity.class).setup().get();
        // The test treats text in fy as the sign that the figures have arrived.
        Waits.until(() -> ((TextView) t.findViewById(R.id.fy)).getText().length() > 0);
        Set<String> courts = new HashSet<>();
        // fy is the number of distinct court values among the xm rows; the set collapses
        // duplicates.
        for (Map<String, String> xm : Store.table("xm")) courts.add(xm.get("court"));
        // ids and want are paired by index. The order is fy; then the xm total and states 1, 6 and
        // 5; then the yy total and states 0, 1, 2, -1 and -2; then the dk total.
        int[] ids = {R.id.fy, R.id.x1, R.id.x2, R.id.x3, R.id.x4, R.id.y0, R.id.y1, R.id.y2, R.id.y3, R.id.y4, R.id.y5, R.id.y6};
        int[] want = {courts.size(), Store.table("xm").size(), count("xm", "state", "1"), count("xm", "state", "6"),
                count("xm", "state", "5"), Store.table("yy").size(), count("yy", "state", "0"), count("yy", "state", "1"),
                count("yy", "state", "2"), count("yy", "state", "-1"), count("yy", "state", "-2"), Store.table("dk").size()};
        for (int i = 0; i < ids.length; i++) {
            // Figures are compared as shown text, so a count of 7 must read "7".
            assertEquals(String.valueOf(want[i]), ((TextView) t.findViewById(ids[i])).getText().toString());
        }
    }
}
