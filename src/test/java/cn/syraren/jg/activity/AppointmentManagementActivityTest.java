/*
 * Drives AppointmentManagementActivity against the stub backend, logged in as account 1002. The
 * first test checks the waiting list grouped by project with its counts per state, a keyword
 * search sent with the Enter key, and the appointment screen YYKYActivity that a project row
 * opens, with case number, names, states and codes. The second seeds eight more waiting
 * appointments so that eleven projects wait, one more than the first page of ten, and checks that
 * a load-more failed by a lost network brings the eleventh once retried.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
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

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class AppointmentManagementActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    @Before
    public void courtLogin() {
        // Runs before each test, so every test starts from the same saved login.
        LoggedIn.as("1002");
    }

    /** Job 1: the waiting list by project, a keyword search, and a project's appointments with codes and states. */
    @Test
    public void waitingProjectsSearchAndAppointments() {
        AppointmentManagementActivity a = Robolectric.buildActivity(AppointmentManagementActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // The seeded data gives three waiting projects; the first row shows its address and the
        // counts 待通知2 and 待看样1.
        Waits.until(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertTrue(Waits.texts(list).contains("杭州市西湖区文三路88号2幢301室住宅\n待通知2\n待看样1\n"));

        EditText search = (EditText) a.findViewById(R.id.et_search);
        // The search field gets focus, then a full Enter press (down and up) submits the keyword
        // "西湖", which narrows the list to one project.
        shadowOf(a).setCurrentFocus(search);
        search.setText("西湖");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Waits.until(() -> list.getChildCount() == 1);
        assertEquals("杭州市西湖区文三路88号2幢301室住宅", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // The row's click target is its allitem view; the screen it starts is built from the
        // captured intent, so the extras choose the project.
        list.getChildAt(0).findViewById(R.id.allitem).performClick();
        YYKYActivity y = Robolectric.buildActivity(YYKYActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) y.findViewById(R.id.listview);
        Waits.until(() -> rows.getChildCount() == 6);
        String shown = Waits.texts(rows);
        assertTrue(shown, shown.startsWith("案号：(2024)浙0106执1021号\n杭州市西湖区文三路88号2幢301室住宅\n"));
        assertTrue(shown, shown.contains("张三\n未通知\n113501\n"));
        assertTrue(shown, shown.contains("陈六\n已通知\n113503\n"));
        assertTrue(shown, shown.contains("刘七\n已看样\n113504\n"));
        assertTrue(shown, shown.contains("孙八\n已过期\n113505\n"));
        // The bottom bar of the appointment screen must be visible for this project.
        assertEquals(View.VISIBLE, y.findViewById(R.id.ll_bottom).getVisibility());
    }

    /** 11 projects waiting: a failed load-more, retried, brings the 11th (project 1). */
    @Test
    @Config(qualifiers = "h470dp")
    public void failedLoadmoreRetriesTheSamePage() {
        List<Map<String, String>> added = new ArrayList<Map<String, String>>();
        // Projects 4 to 11 each get one appointment in state 0, with ids from Store.nextId so they
        // don't clash with seeded rows.
        for (int i = 4; i <= 11; i++) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("id", Store.nextId("yy"));
            row.put("xid", String.valueOf(i));
            row.put("name", "预约人" + i);
            row.put("state", "0");
            row.put("a", "1715000000");
            added.add(Store.insert("yy", row));
        }
        try {
            AppointmentManagementActivity a = Robolectric.buildActivity(AppointmentManagementActivity.class).setup().get();
            ListView list = (ListView) a.findViewById(R.id.listview);
            // The first page holds 10 of the 11 projects.
            Waits.until(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 10);
            // Selecting the last row scrolls to the end of the list, which is what starts the
            // load-more.
            Network.failLoadmoreThenRetry(a.findViewById(R.id.refreshLoadmoreLayout), () -> list.setSelection(list.getCount() - 1));
            // A count of 11 after the retry shows that the retried request asked for the page that
            // failed.
            Waits.until(() -> list.getAdapter().getCount() == 11);
        } finally {
            // The added rows are removed even when the test fails, so other tests see only the
            // seeded table.
            Store.table("yy").removeAll(added);
        }
    }
}
