/*
 * Robolectric tests of the problem detail screen JdInfoActivity, whose private header view is read
 * by reflection. The first opens problem 2 from NewJdwtListActivity, likes it, checks that a
 * dislike after that is refused with a dialog and changes no count, then posts a reply. The second
 * checks the screen while the network is down, then adds ten replies to problem 1 and drives a
 * failed load-more and its retry. Added rows are removed in a finally.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JdInfoActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Job 3: a problem opened from the list; a like counts and lists the voter, a second vote is refused; a reply counts. */
    @Test
    public void voteOnceAndReply() {
        LoggedIn.as("1001");
        // The row is found by problem 2's text, so the test does not rely on list order.
        String nr = Store.find("jd_wt", "id", "2").get("nr");
        NewJdwtListActivity list = Robolectric.buildActivity(NewJdwtListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        View[] row = new View[1];
        // Each poll scans the visible rows; the one-element array carries the match out, because a
        // lambda can capture only effectively final locals.
        Waits.until(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (nr.equals(text(rows.getChildAt(i), R.id.title))) row[0] = rows.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.allitem).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        JdInfoActivity a = Robolectric.buildActivity(JdInfoActivity.class, open).setup().get();
        // header is a private field read by reflection; the problem's text, counts and vote
        // controls are inside it.
        View h = ReflectionHelpers.getField(a, "header");
        Waits.until(() -> nr.equals(text(h, R.id.tv_title)) && text(h, R.id.reply_count).startsWith("全部评论"));
        assertEquals("0", text(h, R.id.tv_zan));
        assertEquals("设备设施", text(h, R.id.tv_lx));

        // A like sets tv_zan to 1, adds one voter row and switches iv_zan to the img_zan_s
        // drawable.
        h.findViewById(R.id.iv_zan).performClick();
        LinearLayout voters = (LinearLayout) h.findViewById(R.id.ll_item);
        Waits.until(() -> "1".equals(text(h, R.id.tv_zan)) && voters.getChildCount() == 1);
        assertEquals("张三", text(voters.getChildAt(0), R.id.tv_1));
        assertEquals(R.drawable.img_zan_s, shadowOf(((ImageView) h.findViewById(R.id.iv_zan)).getDrawable()).getCreatedFromResId());

        // A dislike after the like brings a dialog saying the user has already rated; tv_cai stays
        // 0 and jd_zan still holds the one vote.
        h.findViewById(R.id.iv_cai).performClick();
        Waits.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Waits.texts(d.getWindow().getDecorView()).contains("您已经评价过了");
        });
        assertEquals("0", text(h, R.id.tv_cai));
        assertEquals(1, Store.findAll("jd_zan", "wid", "2").size());

        ((EditText) a.findViewById(R.id.et_comment)).setText("明天安排修补");
        a.findViewById(R.id.tv_fabu).performClick();
        // The expected label is built from the store, so one reply gives 全部评论(1).
        Waits.until(() -> ("全部评论(" + Store.findAll("jd_hf", "wid", "2").size() + ")").equals(text(h, R.id.reply_count))
                && Waits.texts(a.findViewById(R.id.listview)).contains("明天安排修补"));
        assertEquals(1, Store.findAll("jd_hf", "wid", "2").size());
    }

    /** Replies that fail to load leave the problem shown with no replies; a page of replies that failed shows on retry. */
    @Test
    public void failedRepliesLoadOnRetry() {
        LoggedIn.as("1001");
        Intent open = new Intent().putExtra("id", "1");
        JdInfoActivity a;
        // The lock covers both building the activity and Network.down, so nothing synchronized on
        // Store.class can run between them.
        synchronized (Store.class) { // the stand-in answers the problem only once the network is gone
            a = Robolectric.buildActivity(JdInfoActivity.class, open).setup().get();
            Network.down();
        }
        View h = ReflectionHelpers.getField(a, "header");
        try {
            // Passes only when the title is filled while the reply list shows its empty message.
            Waits.until(() -> !text(h, R.id.tv_title).isEmpty() && Waits.texts(a.findViewById(R.id.listview)).contains("没有回复信息"));
        } finally {
            // Network.up sits in a finally so a timeout here does not leave later steps and tests
            // offline.
            Network.up();
        }

        List<Map<String, String>> added = new ArrayList<Map<String, String>>();
        for (int i = 0; i < 10; i++) {
            Map<String, String> hf = new LinkedHashMap<String, String>();
            hf.put("uid", "1002");
            hf.put("wid", "1");
            hf.put("nr", "回复" + i);
            added.add(Store.insert("jd_hf", hf));
        }
        try {
            JdInfoActivity b = Robolectric.buildActivity(JdInfoActivity.class, open).setup().get();
            ListView list = (ListView) b.findViewById(R.id.listview);
            View layout = b.findViewById(R.id.refreshLoadmoreLayout);
            // 1 + 10 is the header plus a full first page of replies.
            Waits.until(() -> list.getCount() == 1 + 10 && list.getChildCount() > 0);
            // Position 10 is the last row loaded, since the header takes position 0.
            Network.failLoadmoreThenRetry(layout, () -> list.setSelection(10));
            // The total includes every reply of problem 1, so the retried page must bring those
            // past the tenth.
            Waits.until(() -> list.getCount() == 1 + Store.findAll("jd_hf", "wid", "1").size());
        } finally {
            Store.table("jd_hf").removeAll(added);
        }
    }
}
