/*
 * Exercises the post detail screen BbsInfoActivity against the bbs tables of the stub backend.
 * Each test opens the screen with an intent carrying the post id, reads the post's header view
 * from the activity's private "header" field, and waits on the looper until the replies or
 * counters show. They cover the header fields, the reply and like counters, a blank reply refused
 * on the phone, a second like refused by the server, a ride post's own fields, a like tapped after
 * the details failed, and a reply page retried after a failed load-more. Rows added to the store
 * are removed or restored in finally blocks.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BbsInfoActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /** The post's detail screen, as the list rows open it. */
    static BbsInfoActivity open(String id) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), BbsInfoActivity.class)
                .putExtra("id", id).putExtra("title", "详情");
        // The screen is opened with the extras "id" and "title", the same way the list rows open
        // it.
        return Robolectric.buildActivity(BbsInfoActivity.class, it).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last reply (below the post) and tells whether the rows on screen show the text. */
    private static boolean replyShown(ListView list, String reply) {
        // A ListView lays out only the rows near its selection, so the list is scrolled to its end
        // before the texts of the last reply can be found.
        list.setSelection(list.getCount() - 1);
        return Waits.texts(list).contains(reply);
    }

    /** Job 1: text, pictures and replies show; an empty reply is not sent; a reply and a like are counted. */
    @Test
    public void postRepliesAndLike() {
        LoggedIn.as("1002");
        BbsInfoActivity a = open("1");
        // The header view holds the post's own fields; it is read by reflection from the activity.
        View h = ReflectionHelpers.getField(a, "header");
        ListView list = (ListView) a.findViewById(R.id.listview);
        Waits.until(() -> replyShown(list, "几点回来？") && replyShown(list, "算我一个！"));
        assertEquals("周末骑行活动召集", text(h, R.id.tv_title));
        assertEquals(Store.find("bbs", "id", "1").get("nr"), text(h, R.id.nr));
        assertEquals("张三", text(h, R.id.username));
        assertEquals(2, ((LinearLayout) h.findViewById(R.id.ll_image)).getChildCount());
        assertEquals("全部评论(2)", text(h, R.id.reply_count));
        // The counters read as 回复n/点赞m: post 1 is seeded with 2 replies and 1 like.
        assertEquals("回复2/点赞1", text(h, R.id.other));

        EditText box = (EditText) a.findViewById(R.id.et_comment);
        // A reply of only spaces counts as empty: the screen shows the toast 请输入内容, and the reply
        // count checked further down shows it was not sent.
        box.setText("  ");
        a.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        box.setText("我也报名");
        a.findViewById(R.id.tv_fabu).performClick();
        // Both the count going from 2 to 3 and the new reply row have to show before the store is
        // checked.
        Waits.until(() -> "全部评论(3)".equals(text(h, R.id.reply_count)) && replyShown(list, "我也报名"));
        assertEquals(3, Store.findAll("bbs_hf", "bid", "1").size());
        // A reply that was sent leaves the input box empty.
        assertEquals("", box.getText().toString());

        ImageView zan = (ImageView) a.findViewById(R.id.iv_zan);
        // The resource id the drawable was built from tells whether the like icon is in its before
        // or after state.
        assertEquals(R.drawable.zan_before, shadowOf(zan.getDrawable()).getCreatedFromResId());
        zan.performClick();
        Waits.until(() -> "回复3/点赞2".equals(text(h, R.id.other)));
        assertEquals(R.drawable.zan_after, shadowOf(zan.getDrawable()).getCreatedFromResId());
        assertEquals(2, Store.findAll("bbs_zan", "bid", "1").size());
    }

    /** A second like of the same post, from a screen opened before the first, is refused with the server's message. */
    @Test
    public void secondLikeIsRefused() {
        LoggedIn.as("1001");
        // Both screens load post 2 before either like is tapped, so the second still shows 0 likes
        // and sends its like; the server refuses it with 您已经点过赞了, that screen keeps 0, and the
        // store holds a single like.
        BbsInfoActivity first = open("2");
        BbsInfoActivity second = open("2");
        View h1 = ReflectionHelpers.getField(first, "header");
        View h2 = ReflectionHelpers.getField(second, "header");
        Waits.until(() -> "回复0/点赞0".equals(text(h1, R.id.other)) && "回复0/点赞0".equals(text(h2, R.id.other)));

        first.findViewById(R.id.iv_zan).performClick();
        Waits.until(() -> "回复0/点赞1".equals(text(h1, R.id.other)));
        second.findViewById(R.id.iv_zan).performClick();
        Waits.until(() -> LoginActivityTest.dialogShows("您已经点过赞了"));
        assertEquals("回复0/点赞0", text(h2, R.id.other));
        assertEquals(1, Store.findAll("bbs_zan", "bid", "2").size());
    }

    /** A ride shows its own fields and its title as typed; a like tapped after the details failed is not sent. */
    @Test
    public void rideFieldsAndLikeBeforeDetails() {
        LoggedIn.as("1002");
        Map<String, String> ride = Store.find("bbs", "id", "3");
        String title = ride.get("title");
        // The title with angle brackets checks that it is shown as typed; the original title is
        // put back in the finally block.
        ride.put("title", "车找人：城西银泰<B口>—单位本部");
        try {
            View h = ReflectionHelpers.getField(open("3"), "header");
            Waits.until(() -> "城西银泰".equals(text(h, R.id.et_cfdd)));
            assertEquals("工作日 7:30", text(h, R.id.et_cfsj));
            assertTrue(text(h, R.id.tv_title).startsWith("车找人：城西银泰<B口>—单位本部"));
        } finally {
            ride.put("title", title);
        }

        // The like count of post 1 is taken first; with the network down the details fail (dialog
        // 获取数据失败), so a tap on the like icon must add no row, which is checked after the network
        // is back.
        int likes = Store.findAll("bbs_zan", "bid", "1").size();
        Network.down();
        try {
            BbsInfoActivity a = open("1");
            Waits.until(() -> LoginActivityTest.dialogShows("获取数据失败"));
            a.findViewById(R.id.iv_zan).performClick();
        } finally {
            Network.up();
        }
        assertEquals(likes, Store.findAll("bbs_zan", "bid", "1").size());
    }

    /** A reply page that failed to load shows when its retry footer is tapped. */
    @Test
    public void failedReplyPageLoadsOnRetry() {
        LoggedIn.as("1002");
        List<Map<String, String>> added = new ArrayList<Map<String, String>>();
        // Post 4 gets eleven replies, one more than a first page holds.
        for (int i = 1; i <= 11; i++) {
            Map<String, String> hf = new LinkedHashMap<String, String>();
            hf.put("id", Store.nextId("bbs_hf"));
            hf.put("bid", "4");
            hf.put("uid", "1001");
            hf.put("nr", "附议" + i + "号");
            hf.put("time", Store.now());
            added.add(Store.insert("bbs_hf", hf));
        }
        try {
            BbsInfoActivity a = open("4");
            ListView list = (ListView) a.findViewById(R.id.listview);
            View layout = a.findViewById(R.id.refreshLoadmoreLayout);
            // A count of 11 means the first page of replies has loaded; the retry has to bring the
            // list to 12.
            Waits.until(() -> list.getCount() == 11);
            // Row 10 is the last row of the first page, so selecting it starts the load-more.
            Network.failLoadmoreThenRetry(layout, () -> list.setSelection(10));
            // The wait ends once the retried page has added its row and the reply 附议1号 shows on
            // screen.
            Waits.until(() -> list.getCount() == 12 && replyShown(list, "附议1号"));
        } finally {
            Store.table("bbs_hf").removeAll(added);
        }
    }
}
