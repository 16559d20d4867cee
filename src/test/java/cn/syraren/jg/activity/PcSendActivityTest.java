/*
 * Tests posting and editing a ride offer. The screen opens with the board id "2", and an empty
 * form is rejected without adding a row. After the offer type is chosen and the fields are filled,
 * the post is stored as a bbs row and shown in BbsInfoActivity with its badge and fields. The
 * author then edits it through a for-result launch, and returning RESULT_OK makes the detail
 * screen show the new values, which also reach the stored row.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PcSendActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Job 3: a ride offering seats is stored and opens with its badge and fields; its author edits it from there. */
    @Test
    public void offerRideThenEditIt() {
        LoggedIn.as("1001");
        // The id extra "2" becomes the post's pid, as asserted below.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PcSendActivity.class)
                .putExtra("id", "2").putExtra("title", "顺风车");
        PcSendActivity send = Robolectric.buildActivity(PcSendActivity.class, it).setup().get();
        // Counted first so the rejected empty save can be shown to add no row.
        int rides = Store.findAll("bbs", "uid", "1001").size();
        send.findViewById(R.id.button_title_right).performClick();
        Waits.until(() -> LoginActivityTest.dialogShows("请输入出发地点"));
        assertEquals(rides, Store.findAll("bbs", "uid", "1001").size());

        // Choosing this offer type reveals the plate number row ll_cph.
        send.findViewById(R.id.tv_zck).performClick();
        assertEquals(View.VISIBLE, send.findViewById(R.id.ll_cph).getVisibility());
        type(send, R.id.et_cfdd, "文三路口");
        type(send, R.id.et_dddd, "单位本部");
        type(send, R.id.et_cfsj, "明天 8:00");
        type(send, R.id.et_syzw, "2");
        type(send, R.id.et_cph, "浙A54321");
        type(send, R.id.et_lxr, "张三");
        type(send, R.id.et_lxdh, "13800000001");
        send.findViewById(R.id.button_title_right).performClick();
        // Success shows a dialog and finishes the screen; both are waited for.
        Waits.until(() -> LoginActivityTest.dialogShows("保存成功") && send.isFinishing());
        List<Map<String, String>> mine = Store.findAll("bbs", "uid", "1001");
        // The new ride is taken as the user's last row in store order.
        Map<String, String> ride = mine.get(mine.size() - 1);
        // The title is "车找人：" + departure + "—" + destination.
        assertEquals("车找人：文三路口—单位本部", ride.get("title"));
        assertEquals("2", ride.get("pid"));

        // The detail screen's header view is a private field, read by reflection.
        BbsInfoActivity info = BbsInfoActivityTest.open(ride.get("id"));
        View h = ReflectionHelpers.getField(info, "header");
        Waits.until(() -> "文三路口".equals(BbsInfoActivityTest.text(h, R.id.et_cfdd)));
        assertEquals("明天 8:00", BbsInfoActivityTest.text(h, R.id.et_cfsj));
        // Seats show with the "个" suffix, so "2" displays as "2个".
        assertEquals("2个", BbsInfoActivityTest.text(h, R.id.et_syzw));
        assertEquals("浙A54321", BbsInfoActivityTest.text(h, R.id.et_cph));
        // The span range covers the whole title; the badge's source is its drawable resource id as
        // a string.
        ImageSpan[] badge = ((Spanned) ((TextView) h.findViewById(R.id.tv_title)).getText()).getSpans(0, 1000, ImageSpan.class);
        assertEquals(String.valueOf(R.drawable.badge_ride_seats_detail), badge[0].getSource());
        assertNotNull(badge[0].getDrawable());

        TextView edit = (TextView) info.findViewById(R.id.button_title_right);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        // Edit is started for a result, and its intent is reused to build the editor screen.
        ShadowActivity.IntentForResult open = shadowOf(info).getNextStartedActivityForResult();
        PcSendActivity editor = Robolectric.buildActivity(PcSendActivity.class, open.intent).setup().get();
        assertEquals("文三路口", ((EditText) editor.findViewById(R.id.et_cfdd)).getText().toString());
        type(editor, R.id.et_syzw, "3");
        type(editor, R.id.et_cfsj, "明天 7:45");
        editor.findViewById(R.id.button_title_right).performClick();
        Waits.until(() -> editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Returning RESULT_OK to the detail screen makes it reload the post.
        shadowOf(info).receiveResult(open.intent, Activity.RESULT_OK, null);
        Waits.until(() -> "3个".equals(BbsInfoActivityTest.text(h, R.id.et_syzw)));
        assertEquals("明天 7:45", BbsInfoActivityTest.text(h, R.id.et_cfsj));
        // The edit writes into the same stored row as pc_syzw instead of adding a new one.
        assertEquals("3", ride.get("pc_syzw"));
    }
}
