/*
 * Robolectric tests of the growth-tree screen against the stub backend. The first test seeds mood
 * rows into "qdxq" for two users, opens CzzsActivity as 1001 and checks the points, the sign-in
 * figures, the tree image and size, and the calendar face marks for this month and last. It
 * removes the rows in a finally block. The second test logs in as an unknown account and expects
 * the server's refusal message.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;
import cn.syraren.jg.view.SignCalendar;

import java.time.LocalDate;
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
public class CzzsActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    private static Map<String, String> mood(String uid, LocalDate day, String xq) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("uid", uid);
        // LocalDate.toString gives yyyy-MM-dd, the same string the calendar uses as a cell tag in
        // mark.
        row.put("data", day.toString());
        row.put("xq", xq);
        return Store.insert("qdxq", row);
    }

    /** The drawable resource marking the day (yyyy-MM-dd) in the calendar, 0 for none. */
    private static int mark(SignCalendar calendar, String day) {
        FrameLayout cell = (FrameLayout) calendar.findViewWithTag(day);
        Drawable d = cell == null ? null : ((ImageView) cell.getChildAt(0)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private static String text(CzzsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 3: points, the tree figures and stage, this month's mood marks, month paging and the redeem list. */
    @Test
    public void growthTreeCalendarAndRedeem() {
        LoggedIn.as("1001");
        LocalDate today = LocalDate.now();
        // Day 15 exists in every month, so withDayOfMonth never fails here.
        LocalDate lastMonth = today.minusMonths(1).withDayOfMonth(15);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        rows.add(mood("1001", today.minusDays(2), "1"));
        rows.add(mood("1001", today.minusDays(1), "2"));
        rows.add(mood("1001", today, "3"));
        rows.add(mood("1002", today.minusDays(1), "2"));
        rows.add(mood("1002", today, "4"));
        // This row falls in last month, so it shows only after paging back.
        rows.add(mood("1001", lastMonth, "4"));
        try {
            CzzsActivity a = Robolectric.buildActivity(CzzsActivity.class).setup().get();
            SignCalendar calendar = (SignCalendar) a.findViewById(R.id.popupwindow_calendar);
            String sm = Store.find("users", "id", "1001").get("sm");
            // The points must equal the user's sm in the store, the sign-in text must be filled
            // and today's cell must carry a mark before anything is asserted.
            Waits.until(() -> sm.equals(text(a, R.id.num)) && text(a, R.id.lq).length() > 0
                    && mark(calendar, today.toString()) != 0);
            // 1001 and 1002 signed yesterday and today; only 1001 also the day before, so yesterday's 2 yuan are 1001's.
            assertEquals("连签人数:2人", text(a, R.id.lq));
            assertEquals("可分金额:2.00元", text(a, R.id.q));
            assertEquals("我已分得:2.00元", text(a, R.id.my));
            ImageView tree = (ImageView) a.findViewById(R.id.iv_tree);
            // The test expects tree02 at a height of 160 dp for this user's points.
            assertEquals(R.drawable.tree02, shadowOf(tree.getDrawable()).getCreatedFromResId());
            assertEquals(BaseUtil.dip2px(a, 160), tree.getLayoutParams().height);
            // Today's row has xq "3", which shows as face3.
            assertEquals(R.drawable.face3, mark(calendar, today.toString()));

            a.findViewById(R.id.last).performClick();
            // The month header is the first seven characters of the ISO date, yyyy-MM.
            assertEquals(lastMonth.toString().substring(0, 7), text(a, R.id.year));
            // Last month's marks load after paging, so the test waits for face4 from the xq "4"
            // row on day 15.
            Waits.until(() -> mark(calendar, lastMonth.toString()) == R.drawable.face4);
            a.findViewById(R.id.next).performClick();
            assertEquals(today.toString().substring(0, 7), text(a, R.id.year));

            a.findViewById(R.id.tv_dhzx).performClick();
            // The redeem entry opens the redeem list.
            assertEquals(DhListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even if an assertion fails, so other tests see an unchanged "qdxq" table.
            Store.table("qdxq").removeAll(rows);
        }
    }

    /** The tree request refused (an account the server does not know): its message is shown. */
    @Test
    public void refusedTreeShowsServerMessage() {
        // 9999 has no row in users, so the tree request is refused.
        LoggedIn.as("9999");
        Robolectric.buildActivity(CzzsActivity.class).setup();
        Waits.until(() -> LoginActivityTest.dialogShows("用户不存在"));
    }
}
