/*
 * Drives the sign-in screen under Robolectric against the stub backend, logged in as user 1001
 * before each test, and checks the results both on screen and in the backend's qd table. Tests
 * that add rows to qd remove them again in a finally block, so the table the tests share is back
 * to its earlier contents for the next test. Two private helpers support the tests: one reads the
 * first listed record's place, the other finds a dialog button by its label with a depth-first
 * search of the view tree.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.BaseUtil;
import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.Network;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;
import cn.syraren.jg.widget.calendar.month.MonthCalendarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    @Before
    public void loggedIn() {
        LoggedIn.as("1001");
    }

    /** The location text of the list's first record (row 1, under the header), or "". */
    private static String firstPlace(ListView list) {
        // Child 0 is the header, so the first record is child 1. A list holding only the header, a
        // missing row or a missing place view gives an empty string instead of throwing, which
        // lets Waits.until keep polling.
        View row = list.getChildCount() > 1 ? list.getChildAt(1) : null;
        TextView place = row == null ? null : (TextView) row.findViewById(R.id.tv_location);
        return place == null ? "" : place.getText().toString();
    }

    /**
     * Depth-first search for a Button whose text equals text exactly. It returns the first match
     * in child order, or null when there is none.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Job 1: sign in today with a location, confirm, and the new record is listed with its place and time. */
    @Test
    public void signInTodayWithLocation() {
        // Both location permissions are granted before the activity starts, so the sign button
        // goes straight to locating instead of taking the permission path tested below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        // Waits for the first load to finish so that the click below acts on a ready screen.
        Waits.until(() -> list.getAdapter() != null);
        // The test expects the new record at index before, after the existing rows. Everything
        // from that index on is removed again in the finally block.
        int before = Store.table("qd").size();
        try {
            a.findViewById(R.id.tv_sign).performClick();
            // The locating dialog must already be showing right after the click, before any
            // location has arrived.
            assertTrue(LoginActivityTest.dialogShows("定位中"));
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(30.2783);
            here.setLongitude(120.1305);
            here.setTime(System.currentTimeMillis());
            // Feeding one GPS fix through the shadow LocationManager is what moves the screen from
            // locating to the confirmation dialog.
            shadowOf((LocationManager) a.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
            Waits.until(() -> LoginActivityTest.dialogShows("确定要签到吗？"));
            button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            Waits.until(() -> LoginActivityTest.dialogShows("签到成功"));
            // The first row must show the place text the backend returned once the list has
            // reloaded.
            Waits.until(() -> "单位本部（文三路 90 号）".equals(firstPlace(list)));
            Map<String, String> saved = Store.table("qd").get(before);
            // Coordinates are stored as strings with the same four decimals that were sent.
            assertEquals("30.2783", saved.get("lat"));
            assertEquals("120.1305", saved.get("lng"));
            // Column a holds seconds, as the next test shows by dividing milliseconds by 1000.
            // Formatted to the minute, it must match the row's date-time text exactly.
            assertEquals(BaseUtil.timeStamp2Date(Long.parseLong(saved.get("a")), "yyyy-MM-dd HH:mm"),
                    ((TextView) list.getChildAt(1).findViewById(R.id.tv_datetime)).getText().toString());
        } finally {
            while (Store.table("qd").size() > before) Store.table("qd").remove(before);
        }
    }

    /** Job 2: without permission the button leads to the settings page; a past day hides it and lists that day. */
    @Test
    public void withoutPermissionAndPastDay() {
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        // No permission is granted in this test, so the request made at start is checked and then
        // left unanswered.
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        a.findViewById(R.id.tv_sign).performClick();
        // Tapping sign without permission shows this toast and a dialog whose positive button
        // leads to the app's details settings.
        assertEquals("请先允许定位所需要的权限", ShadowToast.getTextOfLatestToast());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the queued main-thread work lets the start of the settings activity be recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is package: followed by the app's package name.
        assertEquals("package:cn.syraren.jg", settings.getDataString());

        // Builds a row for yesterday at 9 o'clock in the local time zone, so it falls inside
        // yesterday whatever the current time is.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 9);
        // The calendar cells are tagged with this yyyy-MM-dd string, and the title shows the same
        // string after the day is picked.
        String day = BaseUtil.timeStamp2Date(yesterday.getTimeInMillis() / 1000, "yyyy-MM-dd");
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("id", Store.nextId("qd"));
        row.put("uid", "1001");
        row.put("addr", "东站工地");
        row.put("a", String.valueOf(yesterday.getTimeInMillis() / 1000));
        // insert returns the row that the finally block removes, so exactly this row is taken out
        // afterwards.
        row = Store.insert("qd", row);
        try {
            Waits.until(() -> list.getAdapter() != null);
            a.findViewById(R.id.button_title_right).performClick();
            MonthCalendarView calendar = (MonthCalendarView) a.findViewById(R.id.mcvCalendar);
            // When yesterday is in the previous month, as it is on the first of a month, the pager
            // moves back one page before looking for the cell.
            if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
                calendar.setCurrentItem(calendar.getCurrentItem() - 1);
            }
            Waits.until(() -> calendar.findViewWithTag(day) != null);
            calendar.findViewWithTag(day).performClick();
            a.findViewById(R.id.confirm).performClick();
            // A past day hides the sign button and puts its date in the title.
            assertEquals(View.GONE, a.findViewById(R.id.tv_sign).getVisibility());
            assertEquals(day, ((TextView) a.findViewById(R.id.text_title)).getText().toString());
            Waits.until(() -> "东站工地".equals(firstPlace(list)));
        } finally {
            Store.table("qd").remove(row);
        }
    }

    /** Location granted in the prompt shown at start: the sign button then locates at once. */
    @Test
    public void permissionGrantedInPromptLetsSign() {
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        // The request made during setup is replayed with every permission granted, both in the
        // shadow application and through the activity callback.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // all PERMISSION_GRANTED (0)
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        a.findViewById(R.id.tv_sign).performClick();
        assertTrue(LoginActivityTest.dialogShows("定位中"));
    }

    /** 11 sign-ins today: a failed load-more, retried, brings the 11th. */
    @Test
    public void failedLoadmoreRetriesTheSamePage() {
        // All eleven rows are timed from today at 8 o'clock, 60 seconds apart. Minutes and seconds
        // are kept from now, so at 14:55 the first is 08:55 and the last 09:05, all still today.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 8);
        List<Map<String, String>> added = new ArrayList<Map<String, String>>();
        for (int i = 0; i < 11; i++) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("id", Store.nextId("qd"));
            row.put("uid", "1001");
            row.put("addr", "东站工地");
            row.put("a", String.valueOf(today.getTimeInMillis() / 1000 + i * 60));
            added.add(Store.insert("qd", row));
        }
        try {
            SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
            ListView list = (ListView) a.findViewById(R.id.listview);
            // The adapter counts the header row too, so 11 means ten records arrived on the first
            // page and one is still to come.
            Waits.until(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 11);
            // The helper makes a load-more fail and then retries it. Scrolling to the last row is
            // the action it is given to trigger load-more.
            Network.failLoadmoreThenRetry(a.findViewById(R.id.refreshLoadmoreLayout), () -> list.setSelection(list.getCount() - 1));
            // Exactly one more row means the retry fetched the same page again and brought the
            // eleventh record.
            Waits.until(() -> list.getAdapter().getCount() == 12);
        } finally {
            // Removes the eleven inserted rows by the maps that insert returned.
            Store.table("qd").removeAll(added);
        }
    }
}
