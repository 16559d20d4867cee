/*
 * Opens the ranking screen with a contest id and title, waits for its list to fill, then reads
 * each row's four text views as one string so both order and values can be compared. Row 0 is the
 * title header and rows 1 to 3 are the ranked users.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PmListActivityTest {
    @BeforeClass
    public static void backend() {
        // The stub backend is started once per class, before any activity is built, so requests
        // made during setup have something to answer them.
        StubServer.ensureStarted();
    }

    private static String row(View row) {
        // Joins the texts of tv_pm, tv_nc, tv_f and tv_ys, in that order, with single spaces. The
        // score and time texts carry their own units, so no extra formatting is added. Callers
        // pass only the rows after the title row.
        return ((TextView) row.findViewById(R.id.tv_pm)).getText() + " " + ((TextView) row.findViewById(R.id.tv_nc)).getText()
                + " " + ((TextView) row.findViewById(R.id.tv_f)).getText() + " " + ((TextView) row.findViewById(R.id.tv_ys)).getText();
    }

    /** Job 5: the contest's users by total score, equal scores by less time first. */
    @Test
    public void rankingListsUsersByScoreThenTime() {
        Intent open = new Intent().putExtra("id", "2").putExtra("title", "消防知识竞赛");
        PmListActivity a = Robolectric.buildActivity(PmListActivity.class, open).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // Four children are the title row plus three users. The two 100-point users are ordered by
        // time, 250 seconds before 300. The 50-point user comes last even though 100 seconds is
        // the shortest time.
        Waits.until(() -> list.getChildCount() == 4);
        assertEquals("消防知识竞赛", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1 王五 100分 250秒", row(list.getChildAt(1)));
        assertEquals("2 李四 100分 300秒", row(list.getChildAt(2)));
        assertEquals("3 张三 50分 100秒", row(list.getChildAt(3)));
    }
}
