/*
 * Robolectric tests of the forum board screen, run against a stub backend started once for the
 * class. Each test seeds text posts into the stub store's "bbs" table, opens BbsListActivity for
 * board "1", switches to a column tab and pages or refreshes its list. Each test removes every row
 * it added in a finally block, so later tests see the table as before. Loads finish
 * asynchronously, so each step is followed by a Waits.until on the state that shows it is done.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BbsListActivityTest {
    @BeforeClass
    public static void backend() {
        // Runs before any test in the class, so the activities' requests have the stub backend to
        // answer them.
        StubServer.ensureStarted();
    }

    /**
     * The column index is the tab position. The fragment's view must already exist, because
     * Fragment.getView() returns null before the view is created.
     */
    private static ListView list(BbsListActivity a, int column) {
        return (ListView) a.fragments.get(column).getView().findViewById(R.id.listview);
    }

    /**
     * The position is a child index among the rows currently laid out, not an adapter position, so
     * 0 means the first visible row.
     */
    private static String title(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    /** Stores a text post of uid in column pid, dated now; it stays until removed from the table. */
    static Map<String, String> textPost(String pid, String uid, String title) {
        Map<String, String> post = new LinkedHashMap<String, String>();
        // The id comes from the store's own counter, so the returned row matches what removeAll
        // looks for at cleanup.
        post.put("id", Store.nextId("bbs"));
        post.put("pid", pid);
        post.put("uid", uid);
        post.put("title", title);
        // The body is the title plus a full stop. lx "1" is the kind the doc comment calls a text
        // post.
        post.put("nr", title + "。");
        post.put("lx", "1");
        // Dated now, so posts seeded later sort ahead. Of the ten added as 建议1 to 建议10, the test
        // expects 建议10 in the first row.
        post.put("time", Store.now());
        return Store.insert("bbs", post);
    }

    /** Job 5: the board's tabs; a column's posts with load more and refresh, a new post among them; ride badges. */
    @Test
    public void boardColumnsListPagesAndRides() {
        LoggedIn.as("1002");
        List<Map<String, String>> added = new ArrayList<Map<String, String>>();
        // Ten posts by another user fill the first page of column pid "3", so scrolling to its end
        // needs a load-more.
        for (int i = 1; i <= 10; i++) added.add(textPost("3", "1004", "建议" + i));
        try {
            Intent it = new Intent(RuntimeEnvironment.getApplication(), BbsListActivity.class)
                    .putExtra("id", "1").putExtra("title", "职工论坛");
            BbsListActivity a = Robolectric.buildActivity(BbsListActivity.class, it).setup().get();
            // The send button becoming visible is taken as the sign that the board and its tabs
            // have loaded.
            Waits.until(() -> a.findViewById(R.id.iv_bbs_send).getVisibility() == View.VISIBLE);
            ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
            // The three tab labels, each followed by a newline as Waits.texts joins them. The
            // third tab is the column the posts were seeded into.
            assertEquals("交流天地\n顺风车\n建言献策\n", Waits.texts(tabs));

            tabs.getChildAt(2).performClick();
            ListView column = list(a, 2);
            Waits.until(() -> column.getCount() == 10 && column.getChildCount() > 0);
            assertEquals("建议10", title(column, 0));
            // Selecting row 9, the last loaded row, triggers load-more.
            column.setSelection(9);
            // Counted after seeding, so it covers the ten new posts plus any rows the store
            // already held for pid "3"; the list must grow to exactly that.
            int all = Store.findAll("bbs", "pid", "3").size();
            Waits.until(() -> column.getCount() == all);

            // The send button passes the current column's id and title, not the board's, as the
            // next three asserts check.
            a.findViewById(R.id.iv_bbs_send).performClick();
            Intent send = shadowOf(a).getNextStartedActivity();
            assertEquals(BbsSendActivity.class.getName(), send.getComponent().getClassName());
            assertEquals("3", send.getStringExtra("id"));
            assertEquals("建言献策", send.getStringExtra("title"));
            BbsSendActivity s = Robolectric.buildActivity(BbsSendActivity.class, send).setup().get();
            ((EditText) s.findViewById(R.id.et_title)).setText("建议延长午休时间");
            ((EditText) s.findViewById(R.id.et_nr)).setText("夏季午休延长半小时。");
            s.findViewById(R.id.button_title_right).performClick();
            Waits.until(() -> !Store.findAll("bbs", "title", "建议延长午休时间").isEmpty());
            // The published post goes into added, so the finally block removes it along with the
            // seeded ones.
            added.addAll(Store.findAll("bbs", "title", "建议延长午休时间"));

            // The list must be at its top before the drag, or the pull-down would scroll the list
            // instead of refreshing.
            column.setSelection(0);
            Waits.until(() -> column.getFirstVisiblePosition() == 0);
            View layout = a.fragments.get(2).getView().findViewById(R.id.refreshLoadmoreLayout);
            // A synthetic drag: down at y 10, moves to 60 and 500, then up, all within 30 ms,
            // enough to pull the layout into a refresh.
            long t = SystemClock.uptimeMillis();
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 60, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 500, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 500, 0));
            Waits.until(() -> column.getChildCount() > 0 && "建议延长午休时间".equals(title(column, 0)));
            // Refresh resets the list to one page of ten, with the newly published post now first.
            assertEquals(10, column.getCount());

            tabs.getChildAt(1).performClick();
            ListView rides = list(a, 1);
            Waits.until(() -> Waits.texts(rides).contains("车找人：城西银泰—单位本部"));
            View ride = null;
            // If several rows match, the last one found wins.
            for (int i = 0; i < rides.getChildCount(); i++)
                if (title(rides, i).startsWith("车找人：城西银泰—单位本部")) ride = rides.getChildAt(i);
            assertTrue(Waits.texts(ride).contains("剩余座位 ：3个"));
            assertTrue(Waits.texts(ride).contains("出发时间 ：工作日 7:30"));
            Spanned badge = (Spanned) ((TextView) ride.findViewById(R.id.title)).getText();
            // Exactly one ImageSpan in a ride's title, which is the badge.
            assertEquals(1, badge.getSpans(0, badge.length(), ImageSpan.class).length);
            assertEquals(View.GONE, ride.findViewById(R.id.zan).getVisibility());
        } finally {
            // Runs even when an assertion fails, removing the seeded rows and any published post.
            Store.table("bbs").removeAll(added);
        }
    }

    /** A top post's title shows as typed after its badge; a column page that failed to load shows on retry. */
    @Test
    public void topTitleAsTypedAndFailedPageRetried() {
        LoggedIn.as("1002");
        List<Map<String, String>> added = new ArrayList<Map<String, String>>();
        for (int i = 1; i <= 10; i++) added.add(textPost("3", "1004", "提议" + i));
        // The angle brackets check that the title is shown as typed rather than read as markup.
        Map<String, String> top = textPost("3", "1004", "建议<B区>加装路灯");
        top.put("t", "1");
        // Added before the try, so cleanup also covers this row once it is marked.
        added.add(top);
        try {
            Intent it = new Intent(RuntimeEnvironment.getApplication(), BbsListActivity.class)
                    .putExtra("id", "1").putExtra("title", "职工论坛");
            BbsListActivity a = Robolectric.buildActivity(BbsListActivity.class, it).setup().get();
            Waits.until(() -> a.findViewById(R.id.iv_bbs_send).getVisibility() == View.VISIBLE);
            ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
            ListView column = list(a, 2);
            Waits.until(() -> column.getCount() == 10 && column.getChildCount() > 0);
            // The top post comes first; a space separates its badge from the raw title.
            assertTrue(title(column, 0).endsWith(" 建议<B区>加装路灯"));

            View layout = a.fragments.get(2).getView().findViewById(R.id.refreshLoadmoreLayout);
            // The action scrolls to the last row of the first page to trigger load-more, while the
            // helper makes that load fail and then retries it.
            Network.failLoadmoreThenRetry(layout, () -> column.setSelection(9));
            int all = Store.findAll("bbs", "pid", "3").size();
            // The retried page must bring the list to every pid "3" row.
            Waits.until(() -> column.getCount() == all);
        } finally {
            Store.table("bbs").removeAll(added);
        }
    }
}
