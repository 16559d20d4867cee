/*
 * Checks the monthly points ranking against the stub backend by adding score rows, opening the
 * screen under Robolectric, and polling the list until its first row shows the expected rank, name
 * and score. The first test adds one row dated this month and one dated a month earlier. It then
 * checks that the previous and next month buttons swap the leader and that the title button opens
 * the rules page. The second test adds members so the ranking spans two pages and drives a failed
 * load-more through to its retry. Each test removes the rows it added in a finally block.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.Network;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JdpmActivityTest {
    @BeforeClass
    public static void backend() {
        // Started once for the class because every test reads its data from this backend.
        StubServer.ensureStarted();
    }

    /**
     * Inserts a score row worth f points for uid, with time in whole seconds since the epoch; a
     * time of 1,700,000,000,123 ms is stored as "1700000000". Returns the stored map so the caller
     * can later remove that same object.
     */
    private static Map<String, String> points(String uid, int f, Calendar when) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("id", Store.nextId("jd_fen"));
        row.put("uid", uid);
        row.put("f", String.valueOf(f));
        row.put("title", "测试加分");
        row.put("time", String.valueOf(when.getTimeInMillis() / 1000));
        return Store.insert("jd_fen", row);
    }

    /**
     * Joins rank, name and score of the first laid-out row with spaces. getChildAt(0) is null
     * until the list has laid out a child, so callers wait for getChildCount() > 0 first.
     */
    private static String top(ListView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_pm)).getText() + " "
                + ((TextView) list.getChildAt(0).findViewById(R.id.tv_nc)).getText() + " "
                + ((TextView) list.getChildAt(0).findViewById(R.id.tv_f)).getText();
    }

    /** Job 5: the month's ranking by score; last and next month reload it; the title button opens the rules. */
    @Test
    public void monthlyRanking() {
        LoggedIn.as("1003");
        // before is one month earlier; Calendar.add also rolls the year, so a date in January
        // gives December of the previous year.
        Calendar now = Calendar.getInstance(), before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        Map<String, String> a = points("1006", 50, now), b = points("1004", 40, before);
        try {
            JdpmActivity pm = Robolectric.buildActivity(JdpmActivity.class).setup().get();
            ListView list = (ListView) pm.findViewById(R.id.listview);
            Waits.until(() -> list.getAdapter() != null && list.getChildCount() > 0 && top(list).equals("1 黄磊 50"));
            // The ranking has one row per member of jd_member, not one row per score entry.
            assertEquals(Store.table("jd_member").size(), list.getCount());

            pm.findViewById(R.id.last).performClick();
            // After the tap, the month label shows before formatted as yyyy-MM, and the list
            // reloads for that month.
            assertEquals(new SimpleDateFormat("yyyy-MM").format(before.getTime()), ((TextView) pm.findViewById(R.id.year)).getText().toString());
            Waits.until(() -> top(list).equals("1 周九 40"));
            pm.findViewById(R.id.next).performClick();
            Waits.until(() -> top(list).equals("1 黄磊 50"));

            // The title's right button starts WebviewActivity with keytype "4".
            pm.findViewById(R.id.button_title_right).performClick();
            Intent rules = shadowOf(pm).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), rules.getComponent().getClassName());
            assertEquals("4", rules.getStringExtra("keytype"));
        } finally {
            // Removal matches the map returned by insert, so exactly the added rows go.
            Store.table("jd_fen").remove(a);
            Store.table("jd_fen").remove(b);
        }
    }

    /** A page of the ranking that failed to load shows when its retry footer is tapped. */
    @Test
    public void failedPageLoadsOnRetry() {
        LoggedIn.as("1003");
        // Adds members 7001 to 7005 ("700" + i for i = 1 to 5), each with cj "2", so the ranking
        // needs more than one page.
        List<Map<String, String>> added = new ArrayList<Map<String, String>>();
        for (int i = 1; i <= 5; i++) {
            Map<String, String> member = new LinkedHashMap<String, String>();
            member.put("uid", "700" + i);
            member.put("cj", "2");
            added.add(Store.insert("jd_member", member));
        }
        try {
            JdpmActivity pm = Robolectric.buildActivity(JdpmActivity.class).setup().get();
            ListView list = (ListView) pm.findViewById(R.id.listview);
            View layout = pm.findViewById(R.id.refreshLoadmoreLayout);
            // The first page holds 10 rows; the wait also needs a laid-out row before scrolling.
            Waits.until(() -> list.getCount() == 10 && list.getChildCount() > 0);
            // The helper receives the layout and the action that triggers load-more: selecting
            // index 9, the last row of the first page.
            Network.failLoadmoreThenRetry(layout, () -> list.setSelection(9));
            // Every page has loaded once the count equals the whole member table.
            Waits.until(() -> list.getCount() == Store.table("jd_member").size());
        } finally {
            Store.table("jd_member").removeAll(added);
        }
    }
}
