/*
 * Works the appointment screens for project 2 as user 1002: the list, the detail screen that
 * notifies one appointment, and the selection screen for batch notify and batch expire. Each
 * screen is built from the intent its parent started, and results are read back from the backend's
 * yy table. The h1280dp qualifier gives a tall screen, so the rows searched by name are laid out
 * as list children. Pausing and resuming the list controller is how the tests make the list show
 * changed states.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** Job 2: notifying one appointment, batch notify and batch expire, on project 2 of the seed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class YYKYActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    @Before
    public void courtLogin() {
        LoggedIn.as("1002");
    }

    private static ActivityController<YYKYActivity> project2() {
        ActivityController<YYKYActivity> c = Robolectric.buildActivity(YYKYActivity.class, new Intent().putExtra("id", "2")).setup();
        final ListView rows = (ListView) c.get().findViewById(R.id.listview);
        // More than one child means rows beyond the first have been laid out.
        Waits.until(() -> rows.getChildCount() > 1);
        return c;
    }

    /** The list row whose name TextView shows name. */
    private static View row(ListView list, String name) {
        // Only laid-out children are searched. On failure the error lists every text in the list
        // to show what was there.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.name);
            if (t != null && name.equals(t.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + Waits.texts(list));
    }

    private static void tap(ListView list, String name) {
        // Taps the row's allitem view, then runs queued main-thread work so the resulting start or
        // selection change is recorded.
        row(list, name).findViewById(R.id.allitem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long seconds(String time) throws Exception {
        // Parses the shown time in the default zone to epoch seconds, the unit stored in k. Text
        // in any other pattern throws ParseException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
    }

    @Test
    public void notifyOneNeedsTimeNameAndPhone() throws Exception {
        ActivityController<YYKYActivity> c = project2();
        ListView rows = (ListView) c.get().findViewById(R.id.listview);
        tap(rows, "周九");
        YYKYDetailActivity d = Robolectric.buildActivity(YYKYDetailActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        EditText name = (EditText) d.findViewById(R.id.et_name);
        EditText phone = (EditText) d.findViewById(R.id.et_phone);
        // Contact name and phone arrive already filled in.
        assertEquals("钱书记员", name.getText().toString());
        assertEquals("0574-87112233", phone.getText().toString());

        // Checks run in order: time first, then contact, then phone. Each one that fails shows its
        // own toast.
        d.findViewById(R.id.bt_left).performClick();
        assertEquals("请选择通知时间", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.select_time).performClick();
        // Accepting the picker with 确定 writes the chosen time into select_time.
        DialogButtons.click("确定");
        String time = ((TextView) d.findViewById(R.id.select_time)).getText().toString();
        name.setText("");
        d.findViewById(R.id.bt_left).performClick();
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        name.setText("钱书记员");
        phone.setText("");
        d.findViewById(R.id.bt_left).performClick();
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        phone.setText("0574-87119999");
        d.findViewById(R.id.bt_left).performClick();
        // Sending sets appointment 6 to state 1 and stores the chosen time and the edited phone.
        Waits.until(() -> "1".equals(Store.find("yy", "id", "6").get("state")));
        assertEquals(String.valueOf(seconds(time)), Store.find("yy", "id", "6").get("k"));
        assertEquals("0574-87119999", Store.find("yy", "id", "6").get("tphone"));

        // After pause and resume, the list must show 已通知 on that row.
        c.pause().resume();
        Waits.until(() -> "已通知".equals(((TextView) row(rows, "周九").findViewById(R.id.state)).getText().toString()));
    }

    /** Batch notify changes every selected appointment, and only those selected at the second tap; batch expire likewise. */
    @Test
    public void batchNotifyAndExpire() throws Exception {
        ActivityController<YYKYActivity> c = project2();
        ListView rows = (ListView) c.get().findViewById(R.id.listview);
        c.get().findViewById(R.id.bt_left).performClick();
        YYSelectActivity s = Robolectric.buildActivity(YYSelectActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        ListView list = (ListView) s.findViewById(R.id.listview);
        shadowOf(Looper.getMainLooper()).idle();
        // A first tap selects 吴十, and sending without a time gives the time toast.
        tap(list, "吴十");
        s.findViewById(R.id.send).performClick();
        assertEquals("请选择通知时间", ShadowToast.getTextOfLatestToast());
        // A second tap deselects 吴十, leaving 郑十一 and 褚十六 selected, hence 已选2人.
        tap(list, "吴十");
        tap(list, "郑十一");
        tap(list, "褚十六");
        assertEquals("已选2人", ((TextView) s.findViewById(R.id.title)).getText().toString());
        // The time picker sits in the last adapter item, which is built here with getView.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.select_time).performClick();
        DialogButtons.click("确定");
        String time = ((TextView) footer.findViewById(R.id.select_time)).getText().toString();
        s.findViewById(R.id.send).performClick();
        // Waits on id 13, then checks that ids 8 and 13 both have state 1 and the same time k.
        Waits.until(() -> "1".equals(Store.find("yy", "id", "13").get("state")));
        for (String id : new String[] {"8", "13"}) {
            assertEquals("1", Store.find("yy", "id", id).get("state"));
            assertEquals(String.valueOf(seconds(time)), Store.find("yy", "id", id).get("k"));
        }
        // Appointment 7 must not have been notified.
        assertNotEquals("1", Store.find("yy", "id", "7").get("state"));

        c.pause().resume();
        Waits.until(() -> "已通知".equals(((TextView) row(rows, "郑十一").findViewById(R.id.state)).getText().toString()));
        // The right button opens the selection screen used for expiring.
        c.get().findViewById(R.id.bt_right).performClick();
        YYSelectActivity e = Robolectric.buildActivity(YYSelectActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        ListView expire = (ListView) e.findViewById(R.id.listview);
        shadowOf(Looper.getMainLooper()).idle();
        tap(expire, "冯十二");
        tap(expire, "韩十七");
        e.findViewById(R.id.send).performClick();
        // Expiring first asks for confirmation with 确认过期？.
        assertTrue(DialogButtons.latestTexts().contains("确认过期？"));
        DialogButtons.click("确认");
        // Expired appointments get state -1.
        Waits.until(() -> "-1".equals(Store.find("yy", "id", "14").get("state")));
        assertEquals("-1", Store.find("yy", "id", "9").get("state"));
    }
}
