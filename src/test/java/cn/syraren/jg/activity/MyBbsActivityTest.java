/*
 * Tests the screen listing the logged-in user's own posts, held in the stub store's bbs table. The
 * first test compares the activity's bbses list, read by reflection, with the user's store rows in
 * reverse order. It then deletes one post through the confirm dialog and checks that the post is
 * gone from the store and from the screen. The second test adds 11 posts so a second page exists
 * and drives a failed load-more through to its retry.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.Network;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;
import cn.syraren.jg.model.Bbs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyBbsActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /** Job 4: only the user's posts, newest first; deleting one after confirming removes it here and on the server. */
    @Test
    public void listsOwnPostsAndDeletesOne() {
        LoggedIn.as("1003");
        List<String> own = new ArrayList<String>();
        // Inserting each id at index 0 reverses store order, so ids a, b, c are expected as c, b,
        // a, newest first.
        for (Map<String, String> row : Store.findAll("bbs", "uid", "1003")) own.add(0, row.get("id"));
        MyBbsActivity a = Robolectric.buildActivity(MyBbsActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        Waits.until(() -> Waits.texts(list).contains("建议增设自行车停车棚"));
        // Reads the activity's private bbses field; this is the same list object that shrinks
        // after the delete.
        ArrayList<Bbs> shown = ReflectionHelpers.getField(a, "bbses");
        List<String> ids = new ArrayList<String>();
        for (Bbs b : shown) ids.add(b.getId());
        assertEquals(own, ids);
        // Another user's post must not appear.
        assertFalse(Waits.texts(list).contains("周末骑行活动召集"));

        View row = null;
        // Finds the visible row whose text starts with the post title; if none is laid out, row
        // stays null and the next line throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Waits.texts(list.getChildAt(i)).startsWith("建议增设自行车停车棚")) row = list.getChildAt(i);
        }
        row.findViewById(R.id.delete).performClick();
        assertTrue(LoginActivityTest.dialogShows("确定要删除？"));
        DialogButtons.click("确定");
        Waits.until(() -> LoginActivityTest.dialogShows("操作成功"));
        // Post 4 is removed from the store itself, not only from the screen.
        assertNull(Store.find("bbs", "id", "4"));
        Waits.until(() -> !Waits.texts(list).contains("建议增设自行车停车棚"));
        assertEquals(own.size() - 1, shown.size());
    }

    /** A page of the user's posts that failed to load shows when its retry footer is tapped. */
    @Test
    public void failedPageLoadsOnRetry() {
        LoggedIn.as("1004");
        List<Map<String, String>> added = new ArrayList<Map<String, String>>();
        // Eleven posts by user 1004, more than the 10 rows per page, force a second page.
        for (int i = 1; i <= 11; i++) added.add(BbsListActivityTest.textPost("1", "1004", "随笔" + i));
        try {
            MyBbsActivity a = Robolectric.buildActivity(MyBbsActivity.class).setup().get();
            ListView list = (ListView) a.findViewById(R.id.listview);
            View layout = a.findViewById(R.id.refreshLoadmoreLayout);
            Waits.until(() -> list.getCount() == 10 && list.getChildCount() > 0);
            Network.failLoadmoreThenRetry(layout, () -> list.setSelection(9));
            // The total is counted after the inserts, so it includes the user's existing posts as
            // well.
            int all = Store.findAll("bbs", "uid", "1004").size();
            Waits.until(() -> list.getCount() == all);
        } finally {
            Store.table("bbs").removeAll(added);
        }
    }
}
