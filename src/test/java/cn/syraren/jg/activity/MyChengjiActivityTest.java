/*
 * Tests the contest score screen, which shows one row per level with a start button that depends
 * on earlier scores and on whether the contest is finished. open logs in, starts the screen with
 * the contest id, and waits for the level rows. The test checks a user who passed level 1, a user
 * who scored exactly 80, and a finished contest.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyChengjiActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /**
     * Returns only after at least one level row has been added to ll_item.
     */
    private static MyChengjiActivity open(String uid, String contest) {
        LoggedIn.as(uid);
        MyChengjiActivity a = Robolectric.buildActivity(MyChengjiActivity.class, new Intent().putExtra("id", contest)).setup().get();
        final LinearLayout levels = (LinearLayout) a.findViewById(R.id.ll_item);
        Waits.until(() -> levels.getChildCount() > 0);
        return a;
    }

    /**
     * level is a 0-based index into ll_item, so 0 is the first level.
     */
    private static TextView start(MyChengjiActivity a, int level) {
        return (TextView) ((LinearLayout) a.findViewById(R.id.ll_item)).getChildAt(level).findViewById(R.id.tv_4);
    }

    /** Job 3: level 2 opens after level 1 scored over 80 (not at 80); a finished contest hides every start button. */
    @Test
    public void nextLevelOpensOnlyOverEightyAndFinishedContestHidesAll() {
        MyChengjiActivity passed = open("1002", "1");
        assertEquals("重新答题", start(passed, 0).getText().toString());
        assertEquals(View.VISIBLE, start(passed, 1).getVisibility());
        assertEquals("开始答题", start(passed, 1).getText().toString());
        start(passed, 1).performClick();
        Intent next = shadowOf(passed).getNextStartedActivity();
        assertEquals(TiListActivity.class.getName(), next.getComponent().getClassName());
        // Row index 1 starts TiListActivity with g "2", the level's 1-based number.
        assertEquals("2", next.getStringExtra("g"));

        MyChengjiActivity eighty = open("1003", "1");
        assertEquals(View.VISIBLE, start(eighty, 0).getVisibility());
        // INVISIBLE hides the button but keeps its space in the row.
        assertEquals(View.INVISIBLE, start(eighty, 1).getVisibility());

        MyChengjiActivity over = open("1002", "2");
        // In finished contest 2, the total shows 100 and even the first level's button is hidden.
        assertEquals("100", ((TextView) over.findViewById(R.id.t_zong)).getText().toString());
        assertEquals(View.INVISIBLE, start(over, 0).getVisibility());
    }
}
