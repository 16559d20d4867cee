/*
 * Tests the notice list and notice detail against the stub store's tz table. The first test loads
 * a page of 10, opens a notice, and changes a title in the store. It then checks that a synthetic
 * pull-down refresh shows the change, loads more to 13, and gets the end-of-list toast. Other
 * tests cover a failed load-more that is retried and a notice id the server rejects.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import base.frame.view.BaseRefreshLoadmoreLayout;

import cn.syraren.jg.Network;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    /**
     * Requires a laid-out first row; callers wait for getChildCount() > 0.
     */
    private static String firstTitle(ListView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    /** Job 1: first page, pull to refresh, load more to the end, and a notice opened from the list. */
    @Test
    public void listRefreshLoadmoreAndDetail() {
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        Waits.until(() -> list.getAdapter() != null && list.getCount() == 10 && list.getChildCount() > 0);
        assertEquals("五一劳动节放假", firstTitle(list));

        // Taps are handled by the row's allitem view, and the click starts the detail screen.
        list.getChildAt(0).findViewById(R.id.allitem).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        NoticeDetailActivity d = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        Waits.until(() -> "五一劳动节放假".equals(((TextView) d.findViewById(R.id.title)).getText().toString()));
        assertEquals("2024-04-26", ((TextView) d.findViewById(R.id.regdate)).getText().toString());
        // The web view receives the raw nr field of notice 13 through loadDataWithBaseURL.
        assertEquals(Store.find("tz", "id", "13").get("nr"), shadowOf((WebView) d.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);

        // The store's row is edited in place so a refresh returns the new title; finally restores
        // it.
        Map<String, String> newest = Store.find("tz", "id", "13");
        newest.put("title", "五一放假调整");
        try {
            BaseRefreshLoadmoreLayout layout = (BaseRefreshLoadmoreLayout) a.findViewById(R.id.refreshLoadmoreLayout);
            // A synthetic drag sharing down time t: down at y 10, moves to 60 and 400, up at 400,
            // a 390-pixel pull from the top.
            long t = SystemClock.uptimeMillis();
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 60, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 400, 0));
            Waits.until(() -> "五一放假调整".equals(firstTitle(list)));
        } finally {
            newest.put("title", "五一劳动节放假");
        }
        // The refresh replaces the first page instead of appending, so the count stays at 10.
        assertEquals(10, list.getCount());

        // Selecting the tenth row reaches the end of the first page and loads the next; the count
        // settles at 13.
        list.setSelection(9);
        Waits.until(() -> list.getCount() == 13);
        list.setSelection(12);
        // Reaching the end again requests a page with no rows; that shows the toast and leaves the
        // count at 13.
        Waits.until(() -> "已经到最后啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, list.getCount());
    }

    /** A load-more that fails (no network) asks for the same page again when its footer is tapped. */
    @Test
    public void failedLoadmoreRetriesTheSamePage() {
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        final ViewGroup layout = (ViewGroup) a.findViewById(R.id.refreshLoadmoreLayout);
        Waits.until(() -> list.getAdapter() != null && list.getCount() == 10 && list.getChildCount() > 0);
        // After the retry the count reaches the same 13 as an uninterrupted load.
        Network.failLoadmoreThenRetry(layout, () -> list.setSelection(9));
        Waits.until(() -> list.getCount() == 13);
    }

    /** A notice the server does not have: its refusal message is shown. */
    @Test
    public void unknownNoticeShowsServerMessage() {
        // Id 999 matches no notice, so the server's refusal text is shown in a dialog.
        Intent open = new Intent().putExtra("id", "999");
        Robolectric.buildActivity(NoticeDetailActivity.class, open).setup();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Waits.texts(dialog.getWindow().getDecorView()).contains("该通知不存在"));
    }
}
