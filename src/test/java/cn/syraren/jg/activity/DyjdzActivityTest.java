package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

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

    private static int shown(DyjdzActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Job 1: lx "3" posts and self-deducts; lx "1" also sees the workshop score tables; others get the plain list. */
    @Test
    public void hubByRole() {
        LoggedIn.as("1005");
        DyjdzActivity poster = Robolectric.buildActivity(DyjdzActivity.class).setup().get();
        assertEquals(View.VISIBLE, shown(poster, R.id.ll_upload));
        assertEquals(View.VISIBLE, shown(poster, R.id.ll_wz));
        assertEquals(View.GONE, shown(poster, R.id.ll_bottom));
        poster.findViewById(R.id.ll_problem).performClick();
        assertEquals(JdwtListActivity.class.getName(), shadowOf(poster).getNextStartedActivity().getComponent().getClassName());

        LoggedIn.as("1006");
        DyjdzActivity workshop = Robolectric.buildActivity(DyjdzActivity.class).setup().get();
        assertEquals(View.GONE, shown(workshop, R.id.ll_upload));
        assertEquals(View.GONE, shown(workshop, R.id.ll_wz));
        assertEquals(View.VISIBLE, shown(workshop, R.id.ll_bottom));
        LinearLayout items = (LinearLayout) workshop.findViewById(R.id.ll_item);
        Waits.until(() -> items.getChildCount() == Store.table("jd_cj").size());
        LinearLayout first = (LinearLayout) items.getChildAt(0);
        assertEquals("机务车间", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1 + Store.findAll("jd_member", "cj", "1").size(), first.getChildCount());
        assertEquals("张三", ((TextView) first.getChildAt(1).findViewById(R.id.tv_11)).getText().toString());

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
}
