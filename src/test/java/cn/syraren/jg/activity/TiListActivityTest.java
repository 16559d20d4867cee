/*
 * Opens contest levels on the question screen as user 1001 or 1003 and answers them by clicking
 * options in rows the adapter builds. It then checks the scores the stub backend stores in bs_cj
 * and what the score screen shows. Advancing the main looper's clock runs the countdown, so no
 * test waits in real time. The open, confirm and result helpers are shared by all three tests, and
 * open is package-visible.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.time.Duration;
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
public class TiListActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /** Logs the seeded user in as the app would, then opens a level as the contest list does. */
    static TiListActivity open(String uid, String contest, String level) {
        LoggedIn.as(uid);
        // id is the contest, g the level, and title the heading text, passed as the contest list
        // would pass them.
        Intent open = new Intent().putExtra("id", contest).putExtra("title", "闯关赛").putExtra("g", level);
        return Robolectric.buildActivity(TiListActivity.class, open).setup().get();
    }

    /** Option o of question q, in a row the list's adapter builds. */
    private static View option(ListView list, int q, int o) {
        // getView with a null convertView builds a fresh row for question q, so any question can
        // be reached whether or not it is laid out.
        View row = list.getAdapter().getView(q, null, list);
        return ((LinearLayout) row.findViewById(R.id.ll_wt)).getChildAt(o);
    }

    /** Confirms the submit dialog with its "确定" button. */
    private static void confirm(TiListActivity a) {
        a.findViewById(R.id.confirm).performClick();
        // The submit button opens a dialog, and the 确定 view is searched for anywhere in that
        // dialog's view tree.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private static void click(View view, String text) {
        // Clicks every TextView whose text equals text, buttons included, and keeps searching
        // after a match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), text);
        }
    }

    static Map<String, String> result(String uid, String contest, String level) {
        // Returns the first bs_cj row of uid for contest pid and level g, or null when there is
        // none.
        for (Map<String, String> row : Store.findAll("bs_cj", "uid", uid)) {
            if (contest.equals(row.get("pid")) && level.equals(row.get("g"))) return row;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Job 2: single choice keeps one option, multiple choice toggles, the server scores, my score shows it and the time. */
    @Test
    public void answerLevelOneThenMyScoreShowsIt() {
        final TiListActivity a = open("1001", "1", "1");
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // The counter reads 0/3 once the three questions have loaded.
        Waits.until(() -> "已答: 0/3".equals(text(a, R.id.t_left)));
        assertEquals("第1关", text(a, R.id.text_title));

        // Two clicks on the single choice leave only the second option picked.
        option(list, 0, 0).performClick();
        option(list, 0, 1).performClick();
        // All four options of the multiple choice are picked, then the third is clicked again to
        // unpick it.
        for (int o = 0; o < 4; o++) option(list, 1, o).performClick();
        option(list, 1, 2).performClick();
        // Two of the three questions have answers and the third has none.
        assertEquals("已答: 2/3", text(a, R.id.t_left));

        // 30.5 seconds of looper time take the countdown from 10:00 to 09:30, that is 600 - 30 =
        // 570 s left. The extra half second makes sure the 30th tick has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("09:30", text(a, R.id.t_right));
        confirm(a);
        // A finished submission starts the score screen, which is then built from that intent.
        Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Only 六月 kept on the single choice and 安全帽, 防护手套, 安全带 on the multiple one: 40 + 40.
        assertEquals("80", result("1001", "1", "1").get("f"));
        // ys is the time used, in seconds.
        assertEquals("30", result("1001", "1", "1").get("ys"));

        MyChengjiActivity my = Robolectric.buildActivity(MyChengjiActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final LinearLayout levels = (LinearLayout) my.findViewById(R.id.ll_item);
        // Two level rows are listed. The first is the level just played, with ys in tv_2 and the
        // score in tv_3.
        Waits.until(() -> levels.getChildCount() == 2);
        assertEquals("第一关", text(levels.getChildAt(0), R.id.tv_1));
        assertEquals("30", text(levels.getChildAt(0), R.id.tv_2));
        assertEquals("80", text(levels.getChildAt(0), R.id.tv_3));
        assertEquals("80", text(my, R.id.t_zong));
    }

    /** Job 4: when the countdown runs out the answers go in by themselves, with the whole 600 s used. */
    @Test
    public void timeRunningOutSubmitsTheAnswers() {
        final TiListActivity a = open("1001", "3", "1");
        final ListView list = (ListView) a.findViewById(R.id.listview);
        Waits.until(() -> "已答: 0/2".equals(text(a, R.id.t_left)));
        option(list, 0, 1).performClick();

        // 601 seconds pass the 600-second limit, so the timer stops at 00:00 and the answers are
        // submitted without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        assertEquals("00:00", text(a, R.id.t_right));
        Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("50", result("1001", "3", "1").get("f"));
        assertEquals("600", result("1001", "3", "1").get("ys"));
    }

    /** The server refuses a finished contest and a level whose previous one did not score over 80. */
    @Test
    public void closedLevelsAreRefused() {
        // Each case is uid, contest, level, and the start of the refusal message.
        String[][] cases = {{"1001", "2", "1", "比赛已结束"}, {"1003", "1", "2", "上一关超过80分才能挑战本关"}};
        for (final String[] c : cases) {
            final TiListActivity a = open(c[0], c[1], c[2]);
            // The submit button becomes visible only after the questions load.
            Waits.until(() -> a.findViewById(R.id.confirm).getVisibility() == View.VISIBLE);
            confirm(a);
            Waits.until(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d.isShowing() && Waits.texts(d.getWindow().getDecorView()).startsWith(c[3]);
            });
        }
        // The ended contest still reads a score of 50, and user 1003 has no row for level 2.
        assertEquals("50", result("1001", "2", "1").get("f"));
        assertEquals(null, result("1003", "1", "2"));
    }
}
