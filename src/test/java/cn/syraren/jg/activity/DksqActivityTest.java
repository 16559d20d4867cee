/*
 * Robolectric tests of the loan-application screens backed by the stub server's Store. One test
 * reads the per-project list, opens a project's applicants and handles one through the confirm
 * dialog. The other inserts extra "dk" rows, makes a load-more fail and then retry on both lists,
 * and removes the rows in a finally. Each test logs in as "1002" first.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.Network;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class DksqActivityTest {
    /**
     * Runs once for the class, before any test builds an activity.
     */
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    /** Job 4: loan applications by project, a project's applicants, and one handled after confirming. */
    @Test
    public void applicationsByProjectAndHandleOne() {
        LoggedIn.as("1002");
        DksqActivity a = Robolectric.buildActivity(DksqActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // Two projects have applications in the seed, so two rows; the expected text lists them in
        // adapter order with counts 1 and 3.
        Waits.until(() -> list.getChildCount() == 2);
        assertEquals("宁波市鄞州区天童南路商铺一间\n申请数1\n杭州市西湖区文三路88号2幢301室住宅\n申请数3\n", Waits.texts(list));

        // Row 1 is the project with three applications; its click starts DksqDetailActivity, whose
        // intent is then used to build that activity.
        list.getChildAt(1).findViewById(R.id.allitem).performClick();
        DksqDetailActivity d = Robolectric.buildActivity(DksqDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) d.findViewById(R.id.listview);
        // Four rows are the case number and address row plus three applicants, so child 3 is the
        // last applicant, 韩一.
        Waits.until(() -> rows.getChildCount() == 4);
        String shown = Waits.texts(rows);
        assertTrue(shown, shown.startsWith("案号：(2024)浙0106执1021号\n杭州市西湖区文三路88号2幢301室住宅\n朱三   13800000003\n"));
        assertTrue(shown, shown.contains("杨二   13800000002\n"));
        final View first = rows.getChildAt(3);
        assertEquals("韩一   13800000001", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // operate only opens the confirm dialog; the store changes after 确定 is clicked.
        first.findViewById(R.id.operate).performClick();
        assertTrue(DialogButtons.latestTexts().contains("确定处理？"));
        DialogButtons.click("确定");
        // Checks both the backend row and the view, so neither passes alone; once the state label
        // shows, operate must be hidden.
        Waits.until(() -> "1".equals(Store.find("dk", "id", "1").get("state")) && first.findViewById(R.id.state).getVisibility() == View.VISIBLE);
        assertEquals("已处理", ((TextView) first.findViewById(R.id.state)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.operate).getVisibility());
    }

    /** 11 projects with applications and 11 applicants of project 1: a failed load-more, retried, brings page 2 on both lists. */
    @Test
    public void failedLoadmoreRetriesTheSamePage() {
        LoggedIn.as("1002");
        List<Map<String, String>> added = new ArrayList<Map<String, String>>();
        // i from 3 to 19 gives 17 rows: i 3..11 add one applicant to each of projects 3..11 (nine
        // new projects, eleven in all), and i 12..19 add eight to project 1, making eleven.
        for (int i = 3; i <= 19; i++) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("id", Store.nextId("dk"));
            row.put("xid", i <= 11 ? String.valueOf(i) : "1");
            row.put("name", "申请人" + i);
            // Each row gets a distinct a, from 1715100003 to 1715100019.
            row.put("a", String.valueOf(1715100000 + i));
            row.put("state", "0");
            added.add(Store.insert("dk", row));
        }
        // The finally removes the inserted rows even when an assertion fails, so other tests see
        // the seed data.
        try {
            DksqActivity a = Robolectric.buildActivity(DksqActivity.class).setup().get();
            ListView list = (ListView) a.findViewById(R.id.listview);
            // The first page holds 10 projects, so the eleventh can arrive only through load-more.
            Waits.until(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 10);
            // Scrolling to the last row starts load-more; reaching 11 after the failed attempt and
            // its retry shows page 2 was loaded, not skipped.
            Network.failLoadmoreThenRetry(a.findViewById(R.id.refreshLoadmoreLayout), () -> list.setSelection(list.getCount() - 1));
            Waits.until(() -> list.getAdapter().getCount() == 11);

            DksqDetailActivity d = Robolectric.buildActivity(DksqDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
            ListView rows = (ListView) d.findViewById(R.id.listview);
            // 11 is the address row plus the first 10 of project 1's eleven applicants; the
            // retried page adds the last one, giving 12.
            Waits.until(() -> rows.getChildCount() > 0 && rows.getAdapter().getCount() == 11);
            Network.failLoadmoreThenRetry(d.findViewById(R.id.refreshLoadmoreLayout), () -> rows.setSelection(rows.getCount() - 1));
            Waits.until(() -> rows.getAdapter().getCount() == 12);
        } finally {
            Store.table("dk").removeAll(added);
        }
    }
}
