/*
 * Tests the screen where user 1002 looks up an appointment by its code and confirms arrival; the
 * appointments live in the stub store's yy table. lookUp types a code, taps confirm and returns
 * once the details section is visible. The tests cover an empty and an unknown code, an arrival
 * that hides the details and sets the row's state to "2", and an arrival refused because the row
 * changed after lookup. A last test looks up a cancelled code right after a notified one.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class KyyzActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    @Before
    public void courtLogin() {
        LoggedIn.as("1002");
    }

    /**
     * Returns only after ll_middle is visible, so the code must match an appointment.
     */
    private static KyyzActivity lookUp(String code) {
        KyyzActivity a = Robolectric.buildActivity(KyyzActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_sn_cha)).setText(code);
        a.findViewById(R.id.bt_confirm).performClick();
        Waits.until(() -> a.findViewById(R.id.ll_middle).getVisibility() == View.VISIBLE);
        return a;
    }

    /** Job 3: an empty code, a wrong code, then a notified appointment's code found and its arrival confirmed. */
    @Test
    public void checkCodeAndConfirmArrival() {
        KyyzActivity a = Robolectric.buildActivity(KyyzActivity.class).setup().get();
        EditText code = (EditText) a.findViewById(R.id.et_sn_cha);
        // The empty-code prompt appears without a wait because no request is made.
        a.findViewById(R.id.bt_confirm).performClick();
        assertTrue(DialogButtons.latestTexts().contains("请输入预约码"));
        code.setText("999999");
        a.findViewById(R.id.bt_confirm).performClick();
        Waits.until(() -> DialogButtons.latestTexts().contains("预约码不存在"));
        // An unknown code also clears the input field.
        assertEquals("", code.getText().toString());

        KyyzActivity b = lookUp("336601");
        assertEquals("温州市鹿城区车站大道地下车位", ((TextView) b.findViewById(R.id.project_name)).getText().toString());
        assertEquals("预约人：   卫十三", ((TextView) b.findViewById(R.id.name)).getText().toString());
        assertEquals("预约状态：已通知", ((TextView) b.findViewById(R.id.state)).getText().toString());
        b.findViewById(R.id.bt_yidaoda).performClick();
        assertTrue(DialogButtons.latestTexts().contains("确认到场？"));
        DialogButtons.click("确定");
        // A confirmed arrival hides the details, and row 10 in the store becomes state "2".
        Waits.until(() -> b.findViewById(R.id.ll_middle).getVisibility() == View.GONE);
        assertEquals("2", Store.find("yy", "id", "10").get("state"));
        assertTrue(DialogButtons.latestTexts().contains("操作成功"));
    }

    /** An appointment expired after it was looked up: confirming arrival is refused with the backend's message. */
    @Test
    public void arrivalOfNoLongerNotifiedIsRefused() {
        KyyzActivity a = lookUp("336603");
        // The row changes after the lookup, so the screen still offers arrival while the backend
        // now sees an expired appointment.
        Store.find("yy", "id", "15").put("state", "-1");
        a.findViewById(R.id.bt_yidaoda).performClick();
        DialogButtons.click("确定");
        Waits.until(() -> DialogButtons.latestTexts().contains("该预约已过期"));
        // The details are hidden, and the state stays "-1" because the backend did not overwrite
        // it.
        assertEquals(View.GONE, a.findViewById(R.id.ll_middle).getVisibility());
        assertEquals("-1", Store.find("yy", "id", "15").get("state"));
    }

    /** A cancelled appointment's code, looked up after a notified one, shows as cancelled and offers no arrival. */
    @Test
    public void cancelledAfterNotifiedShowsCancelled() {
        // Rows 11 and 12 are set to "1" and "-2" for this test and reset to "0" and "2" in
        // finally.
        Store.find("yy", "id", "11").put("state", "1");
        Store.find("yy", "id", "12").put("state", "-2");
        try {
            KyyzActivity a = lookUp("336602");
            ((EditText) a.findViewById(R.id.et_sn_cha)).setText("448801");
            a.findViewById(R.id.bt_confirm).performClick();
            Waits.until(() -> "预约人：   沈十五".equals(((TextView) a.findViewById(R.id.name)).getText().toString()));
            assertEquals("预约状态：已取消", ((TextView) a.findViewById(R.id.state)).getText().toString());
            assertEquals(View.GONE, a.findViewById(R.id.bt_yidaoda).getVisibility());
        } finally {
            Store.find("yy", "id", "11").put("state", "0");
            Store.find("yy", "id", "12").put("state", "2");
        }
    }
}
