/*
 * Walks a Robolectric test through the quiz flow against the stub backend: the category grid opens
 * a contest list, and the running contest's three actions each start an activity whose intent is
 * checked without building it. No login is set.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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
public class CgsTypeActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Job 1: a category opens its contests; a running one offers answering, my score and its ranking, a finished one no ranking. */
    @Test
    public void categoryOpensContestsAndRunningOneOffersAllThree() {
        CgsTypeActivity types = Robolectric.buildActivity(CgsTypeActivity.class).setup().get();
        final GridView grid = (GridView) types.findViewById(R.id.gridview);
        // The stub answers with two categories; the first must be 安全知识.
        Waits.until(() -> grid.getChildCount() == 2);
        assertEquals("安全知识", text(grid.getChildAt(0), R.id.title));
        // The click goes to the title view inside the cell, not to the cell.
        grid.getChildAt(0).findViewById(R.id.title).performClick();

        // Builds the contest list from the intent the grid actually started.
        BsListActivity contests = Robolectric.buildActivity(BsListActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        assertEquals("安全知识闯关赛", ((TextView) contests.findViewById(R.id.text_title)).getText().toString());
        final ListView list = (ListView) contests.findViewById(R.id.listview);
        Waits.until(() -> list.getChildCount() == 2);
        View running = list.getChildAt(0);
        View finished = list.getChildAt(1);
        // The status in brackets is part of the shown title.
        assertEquals("安全生产知识竞赛(进行中)", text(running, R.id.tv_title));
        assertEquals("消防知识竞赛(已结束)", text(finished, R.id.tv_title));
        // The ranking action tv_3 shows only for the running contest.
        assertEquals(View.VISIBLE, running.findViewById(R.id.tv_3).getVisibility());
        assertEquals(View.GONE, finished.findViewById(R.id.tv_3).getVisibility());

        running.findViewById(R.id.tv_1).performClick();
        Intent answer = shadowOf(contests).getNextStartedActivity();
        assertEquals(TiListActivity.class.getName(), answer.getComponent().getClassName());
        // Answering passes the contest id and g, both "1" here.
        assertEquals("1", answer.getStringExtra("id"));
        assertEquals("1", answer.getStringExtra("g"));
        running.findViewById(R.id.tv_2).performClick();
        Intent score = shadowOf(contests).getNextStartedActivity();
        assertEquals(MyChengjiActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("1", score.getStringExtra("id"));
        running.findViewById(R.id.tv_3).performClick();
        Intent ranking = shadowOf(contests).getNextStartedActivity();
        assertEquals(PmListActivity.class.getName(), ranking.getComponent().getClassName());
        // The ranking screen gets the contest title without the status suffix.
        assertEquals("安全生产知识竞赛", ranking.getStringExtra("title"));
    }
}
