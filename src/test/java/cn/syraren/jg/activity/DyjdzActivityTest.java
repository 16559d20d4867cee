/*
 * Robolectric tests of the hub screen DyjdzActivity and the problem lists it opens. One test logs
 * in as three users in turn and checks which sections each sees and which list activity a tap on
 * ll_problem starts. The other inserts eight "jd_wt" rows, drives a failed load-more and its retry
 * in NewJdwtListActivity and in the first tab of JdwtListActivity, and removes the rows in a
 * finally.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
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
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DyjdzActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /**
     * Returns a visibility constant such as View.VISIBLE or View.GONE, compared with assertEquals
     * rather than as a boolean.
     */
    private static int shown(DyjdzActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Load-more with the network down fails; a tap on the retry footer then loads that page, all rows in the end. */
    private static void failedPageShowsOnRetry(View layout, ListView list, int all) {
        // A full first page is 10 rows; the action scrolls to row 9, the last of that page, and
        // all is the expected total after the retry, so callers need more than 10 rows.
        Waits.until(() -> list.getCount() == 10 && list.getChildCount() > 0);
        Network.failLoadmoreThenRetry(layout, () -> list.setSelection(9));
        Waits.until(() -> list.getCount() == all);
    }

    /** Job 1: lx "3" posts and self-deducts; lx "1" also sees the workshop score tables; others get the plain list. */
    @Test
    public void hubByRole() {
        // User 1005 sees the upload and self-deduction sections but not the workshop tables, and
        // ll_problem opens JdwtListActivity.
        LoggedIn.as("1005");
        DyjdzActivity poster = Robolectric.buildActivity(DyjdzActivity.class).setup().get();
        assertEquals(View.VISIBLE, shown(poster, R.id.ll_upload));
        assertEquals(View.VISIBLE, shown(poster, R.id.ll_wz));
        assertEquals(View.GONE, shown(poster, R.id.ll_bottom));
        poster.findViewById(R.id.ll_problem).performClick();
        assertEquals(JdwtListActivity.class.getName(), shadowOf(poster).getNextStartedActivity().getComponent().getClassName());

        // User 1006 sees the workshop tables instead of the upload and self-deduction sections.
        LoggedIn.as("1006");
        DyjdzActivity workshop = Robolectric.buildActivity(DyjdzActivity.class).setup().get();
        assertEquals(View.GONE, shown(workshop, R.id.ll_upload));
        assertEquals(View.GONE, shown(workshop, R.id.ll_wz));
        assertEquals(View.VISIBLE, shown(workshop, R.id.ll_bottom));
        LinearLayout items = (LinearLayout) workshop.findViewById(R.id.ll_item);
        // One block per jd_cj row; the count comes from Store, not a fixed number.
        Waits.until(() -> items.getChildCount() == Store.table("jd_cj").size());
        LinearLayout first = (LinearLayout) items.getChildAt(0);
        assertEquals("机务车间", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // A block's children are its title plus one row per member of workshop 1, so three members
        // would give four children.
        assertEquals(1 + Store.findAll("jd_member", "cj", "1").size(), first.getChildCount());
        assertEquals("张三", ((TextView) first.getChildAt(1).findViewById(R.id.tv_11)).getText().toString());

        // User 1001 gets neither section; ll_problem opens NewJdwtListActivity, which lists every
        // jd_wt row and hides the send icon.
        LoggedIn.as("1001");
        DyjdzActivity plain = Robolectric.buildActivity(DyjdzActivity.class).setup().get();
        assertEquals(View.GONE, shown(plain, R.id.ll_bottom));
        plain.findViewById(R.id.ll_problem).performClick();
        Intent open = shadowOf(plain).getNextStartedActivity();
        assertEquals(NewJdwtListActivity.class.getName(), open.getComponent().getClassName());
        NewJdwtListActivity list = Robolectric.buildActivity(NewJdwtListActivity.class, open).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        Waits.until(() -> rows.getAdapter() != null && rows.getCount() == Store.table("jd_wt").size());
        assertEquals(View.GONE, list.findViewById(R.id.iv_bbs_send).getVisibility());
    }

    /** A page of problems that failed to load shows when its retry footer is tapped, in the plain list and in the tabs. */
    @Test
    public void failedPageLoadsOnRetry() {
        List<Map<String, String>> added = new ArrayList<Map<String, String>>();
        // Eight more problems by user 1005 give both lists a second page together with the seeded
        // rows.
        for (int i = 0; i < 8; i++) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("id", Store.nextId("jd_wt"));
            row.put("uid", "1005");
            row.put("nr", "问题" + i);
            row.put("time", Store.now());
            added.add(Store.insert("jd_wt", row));
        }
        try {
            LoggedIn.as("1001");
            NewJdwtListActivity plain = Robolectric.buildActivity(NewJdwtListActivity.class).setup().get();
            failedPageShowsOnRetry(plain.findViewById(R.id.refreshLoadmoreLayout),
                    (ListView) plain.findViewById(R.id.listview), Store.table("jd_wt").size());
            JdwtListActivity tabs = Robolectric.buildActivity(JdwtListActivity.class).setup().get();
            // fragments.get(0) is the first tab; its view holds its own list and refresh layout.
            View all = tabs.fragments.get(0).getView();
            failedPageShowsOnRetry(all.findViewById(R.id.refreshLoadmoreLayout),
                    (ListView) all.findViewById(R.id.listview), Store.table("jd_wt").size());
        } finally {
            // Removes only the rows this test inserted, even when an assertion fails.
            Store.table("jd_wt").removeAll(added);
        }
    }
}
