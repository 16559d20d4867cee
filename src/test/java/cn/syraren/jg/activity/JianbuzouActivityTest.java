/*
 * Tests the walking screen, whose daily step count comes from the device's step-counter sensor and
 * is stored per user and day in the stub store's zou_bu table. The first test registers a shadow
 * step counter and restarts the application so it listens. It feeds cumulative readings, waits for
 * today's row to receive the upload, then reopens the screen to read the figures and the progress
 * ring's arc. The second test taps yesterday in the sign calendar, checks its figures and check-in
 * mark, and opens the introduction dialog. Every test runs as user 1001.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;
import cn.syraren.jg.view.ArcProgress;
import cn.syraren.jg.view.SignCalendar;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSensor;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JianbuzouActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /**
     * Runs before each test so every screen opens as user 1001.
     */
    @Before
    public void loggedIn() {
        LoggedIn.as("1001");
    }

    private static String text(JianbuzouActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The sweep of the ring's progress arc (the second arc drawn), or 0 when only the track is drawn. */
    private static float ringSweep(JianbuzouActivity a) {
        ArcProgress ring = (ArcProgress) a.findViewById(R.id.complete_view);
        // Under Robolectric's legacy graphics a plain Canvas records draw calls instead of
        // painting pixels, so the arcs can be read back from its shadow.
        Canvas canvas = new Canvas();
        ring.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // Arc 0 is the track and arc 1 the progress; with fewer than two arcs recorded, no
        // progress has been drawn and 0 is returned.
        return drawn.getArcPaintHistoryCount() < 2 ? 0 : drawn.getDrawnArc(1).sweepAngle;
    }

    /** Job 1: steps the step counter reports today (across a device restart) are uploaded; the next visit shows them. */
    @Test
    public void sensorStepsUploadedThenShownOnRingAndFigures() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The counter must be registered before app.onCreate runs, or the application finds no
        // sensor to listen to.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        app.onCreate(); // the app starting on a device with a step counter
        // Readings are cumulative totals. 52000 to 53845 adds 1845, and the drop to 500 is a
        // restart whose 500 steps add on, giving the 1845 + 500 = 2345 the test waits for.
        for (float total : new float[] {52000, 53845, 500}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {total}).build());
        }

        // Today's row is matched by ISO date or by the literal "today"; get() throws if neither
        // exists.
        Map<String, String> today = Store.findAll("zou_bu", "uid", "1001").stream()
                .filter(r -> r.get("date").equals(LocalDate.now().toString()) || r.get("date").equals("today"))
                .findFirst().get();
        // The upload writes into this same map, so its value is saved here and put back in
        // finally.
        String seeded = today.get("bu");
        try {
            // The first visit triggers the upload; the wait polls the map held by the store and
            // sees the server's write.
            Robolectric.buildActivity(JianbuzouActivity.class).setup();
            Waits.until(() -> "2345".equals(today.get("bu")));

            JianbuzouActivity a = Robolectric.buildActivity(JianbuzouActivity.class).setup().get();
            // A second visit reads the uploaded count back; the ring's arc is drawn only after the
            // data arrives.
            Waits.until(() -> "1.64".equals(text(a, R.id.tv_gl)) && ringSweep(a) > 0);
            assertEquals("94", text(a, R.id.tv_k));
            assertEquals("12", text(a, R.id.tv_p));
            // The sweep is 360 × steps / 10000, so 2345 steps give 84.42 degrees.
            assertEquals(360f * 2345 / 10000, ringSweep(a), 0.01f);
        } finally {
            today.put("bu", seeded);
        }
    }

    /** Job 2: a tap on yesterday marks it and shows its figures; "活动简介" shows the introduction. */
    @Test
    public void pastDayFiguresAndIntroduction() {
        JianbuzouActivity a = Robolectric.buildActivity(JianbuzouActivity.class).setup().get();
        TextView intro = (TextView) a.findViewById(R.id.button_title_right);
        // Waits until the day's figures have loaded and the introduction button has become
        // visible.
        Waits.until(() -> text(a, R.id.tv_gl).length() > 0 && intro.getVisibility() == View.VISIBLE);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // On the first day of a month, yesterday belongs to the previous month, so the calendar is
        // moved back once to show its cell.
        if (yesterday.getMonthValue() != LocalDate.now().getMonthValue()) {
            a.findViewById(R.id.last).performClick();
        }
        SignCalendar calendar = (SignCalendar) a.findViewById(R.id.popupwindow_calendar);
        // Day cells are tagged with LocalDate.toString(), the yyyy-MM-dd form.
        View day = calendar.findViewWithTag(yesterday.toString());
        day.performClick();
        Waits.until(() -> "6.30".equals(text(a, R.id.tv_gl)));
        assertEquals("360", text(a, R.id.tv_k));
        assertEquals("2", text(a, R.id.tv_p));
        // The check-in mark is the cell's first child, identified by the resource it was created
        // from.
        ImageView mark = (ImageView) ((ViewGroup) day).getChildAt(0);
        assertEquals(R.drawable.qiandao, shadowOf(mark.getDrawable()).getCreatedFromResId());

        assertEquals("活动简介", intro.getText().toString());
        intro.performClick();
        // The dialog must contain the js field of the first row of the zou table.
        assertTrue(Waits.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(Store.table("zou").get(0).get("js")));
    }
}
