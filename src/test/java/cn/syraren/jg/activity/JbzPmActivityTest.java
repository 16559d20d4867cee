package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.Network;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.time.LocalDate;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JbzPmActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The user's own steps in the seed's records of the month (or quarter) of today. */
    private static int ownTotal(boolean quarter) {
        LocalDate now = LocalDate.now();
        int sum = 0;
        for (Map<String, String> row : Store.findAll("zou_bu", "uid", "1001")) {
            LocalDate d = LocalDate.parse(row.get("date"));
            // A quarter is (month - 1) / 3. May gives 1, as April and June do. The year must match
            // too, so totals depend on the day the test runs.
            boolean in = quarter ? (d.getMonthValue() - 1) / 3 == (now.getMonthValue() - 1) / 3 : d.getMonthValue() == now.getMonthValue();
            if (in && d.getYear() == now.getYear()) sum += Integer.parseInt(row.get("bu"));
        }
        return sum;
    }

    /** Job 3: from the walk screen to the ranking; each tab lists users by steps of its period with the user's own row on top; a failed page loads on retry. */
    @Test
    public void rankingsOfDayMonthQuarterWithLoadMore() {
        LoggedIn.as("1001");
        // Today's row is stored either under today's ISO date or as "today". Its bu is overwritten
        // below and restored from seeded in finally.
        Map<String, String> today = Store.findAll("zou_bu", "uid", "1001").stream()
                .filter(r -> r.get("date").equals(LocalDate.now().toString()) || r.get("date").equals("today"))
                .findFirst().get();
        String seeded = today.get("bu");
        try {
            ranking(today);
        } finally {
            today.put("bu", seeded);
        }
    }

    private void ranking(Map<String, String> today) {
        // the walk screen uploads the pedometer's count for today: none on this device
        JianbuzouActivity walk = Robolectric.buildActivity(JianbuzouActivity.class).setup().get();
        // today is the store's own row map, so this wait sees the walk screen's upload of 0 steps
        // land.
        Waits.until(() -> "0".equals(today.get("bu")));
        walk.findViewById(R.id.ll_pm).performClick();
        Intent open = shadowOf(walk).getNextStartedActivity();
        assertEquals(LocalDate.now().toString(), open.getStringExtra("date"));
        JbzPmActivity a = Robolectric.buildActivity(JbzPmActivity.class, open).setup().get();

        View[] pages = new View[3];
        for (int i = 0; i < 3; i++) {
            final int tab = i;
            // Each tab's view is kept only once it exists and its list has an adapter.
            Waits.until(() -> a.fragments.get(tab).getView() != null
                    && ((ListView) a.fragments.get(tab).getView().findViewById(R.id.listview)).getAdapter() != null);
            pages[i] = a.fragments.get(i).getView();
        }
        // The tab strip is the first child of R.id.tabs, and its children are the tab titles.
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("每日排名", ((TextView) strip.getChildAt(0)).getText().toString());

        // the day: 12 walkers, 10 a page, the user last with 0 steps
        ListView day = (ListView) pages[0].findViewById(R.id.listview);
        // The user's own row on top plus a first page of 10.
        assertEquals(1 + 10, day.getCount());
        assertEquals("12", text(pages[0], R.id.tv_pm));
        assertEquals("0", text(pages[0], R.id.tv_3));
        // Position 1 is the first ranked walker, right after the user's own row.
        View first = day.getAdapter().getView(1, null, day);
        assertEquals("赵一", text(first, R.id.tv_2));
        assertEquals("15200", text(first, R.id.tv_3));
        day.setSelection(10);
        // 13 is the own row plus all 12 walkers, with the user last at position 12.
        Waits.until(() -> day.getCount() == 1 + 12);
        assertEquals("张三", text(day.getAdapter().getView(12, null, day), R.id.tv_2));

        // the month and the quarter add up each user's days of the period
        strip.getChildAt(1).performClick();
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals(String.valueOf(ownTotal(false)), text(pages[1], R.id.tv_3));
        // The quarter page is read without opening its tab, through the view kept above.
        assertEquals(String.valueOf(ownTotal(true)), text(pages[2], R.id.tv_3));

        // a month page that failed to load shows when its retry footer is tapped
        ListView month = (ListView) pages[1].findViewById(R.id.listview);
        View layout = pages[1].findViewById(R.id.refreshLoadmoreLayout);
        Network.failLoadmoreThenRetry(layout, () -> month.setSelection(10));
        // Only more than one page is required, since the month's walker count follows the seed.
        Waits.until(() -> month.getCount() > 1 + 10);
    }
}
