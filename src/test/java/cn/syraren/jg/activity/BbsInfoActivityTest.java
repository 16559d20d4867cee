package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
        return Robolectric.buildActivity(BbsInfoActivity.class, it).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last reply (below the post) and tells whether the rows on screen show the text. */
    private static boolean replyShown(ListView list, String reply) {
        list.setSelection(list.getCount() - 1);
        return Waits.texts(list).contains(reply);
    }

    /** Job 1: text, pictures and replies show; an empty reply is not sent; a reply and a like are counted. */
    @Test
    public void postRepliesAndLike() {
        LoggedIn.as("1002");
        BbsInfoActivity a = open("1");
        View h = ReflectionHelpers.getField(a, "header");
        ListView list = (ListView) a.findViewById(R.id.listview);
        Waits.until(() -> replyShown(list, "几点回来？") && replyShown(list, "算我一个！"));
        assertEquals("周末骑行活动召集", text(h, R.id.tv_title));
        assertEquals(Store.find("bbs", "id", "1").get("nr"), text(h, R.id.nr));
        assertEquals("张三", text(h, R.id.username));
        assertEquals(2, ((LinearLayout) h.findViewById(R.id.ll_image)).getChildCount());
        assertEquals("全部评论(2)", text(h, R.id.reply_count));
        assertEquals("回复2/点赞1", text(h, R.id.other));

        EditText box = (EditText) a.findViewById(R.id.et_comment);
        box.setText("  ");
        a.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        box.setText("我也报名");
        a.findViewById(R.id.tv_fabu).performClick();
        Waits.until(() -> "全部评论(3)".equals(text(h, R.id.reply_count)) && replyShown(list, "我也报名"));
        assertEquals(3, Store.findAll("bbs_hf", "bid", "1").size());
        assertEquals("", box.getText().toString());

        ImageView zan = (ImageView) a.findViewById(R.id.iv_zan);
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
}
