/*
 * Exercises the home page in MainActivity as user 1001: the banner, the rotating notice ticker,
 * the grid of entries, and the list of newest posts, all filled from the stub backend. Tests add
 * posts through newestPost, and they put back the likes and notices they change in finally blocks.
 * pull sends a touch drag to the refresh layout to reload the page, and advancing the main
 * looper's clock by three seconds moves the ticker on. The w360dp-h1600dp qualifier gives a tall
 * screen, so the header and posts are all laid out as children.
 */
package cn.syraren.jg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;
import cn.syraren.jg.activity.BbsInfoActivity;
import cn.syraren.jg.activity.BbsListActivity;
import cn.syraren.jg.activity.CgsTypeActivity;
import cn.syraren.jg.activity.DhListActivity;
import cn.syraren.jg.activity.DyjdzActivity;
import cn.syraren.jg.activity.JdpmActivity;
import cn.syraren.jg.activity.JianbuzouActivity;
import cn.syraren.jg.activity.MainActivity;
import cn.syraren.jg.activity.NoticeActivity;
import cn.syraren.jg.activity.NoticeDetailActivity;
import cn.syraren.jg.activity.WebviewActivity;
import cn.syraren.jg.view.banner.Banner;

import java.time.Duration;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeFragmentTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /** Logged in as 1001 (saved as after login), MainActivity with the home page loaded. */
    static MainActivity home(String lx) {
        LoggedIn.as("1001");
        // The saved lx decides what the last grid entry opens.
        BaseSharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "lx", lx);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        // More than five children means the header and the posts are laid out.
        Waits.until(() -> list != null && list.getAdapter() != null && list.getChildCount() > 5);
        return a;
    }

    /** The post row whose title is (or starts with) title. */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.title);
            // Titles are trimmed and matched by prefix, so a longer displayed title still matches.
            if (t != null && t.getText().toString().trim().startsWith(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + Waits.texts(list));
    }

    private static String ticker(MainActivity a) {
        return ((TextView) a.findViewById(R.id.tv_notice)).getText().toString();
    }

    private static int iconOf(TextView zan) {
        // Returns the resource id of the left compound drawable, which shows whether the post is
        // liked.
        return shadowOf(zan.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** A text post of 1004 in column 3, newer than any other post, stored until removed. */
    private static Map<String, String> newestPost(String title) {
        Map<String, String> post = new LinkedHashMap<String, String>();
        post.put("id", Store.nextId("bbs"));
        post.put("pid", "3");
        post.put("uid", "1004");
        post.put("title", title);
        post.put("nr", title + "，详见通知。");
        post.put("lx", "1");
        // The time is now plus 100000 plus the table size, so the post sorts above the others and
        // each later call gets a larger time. For example, with now 1000 and 20 rows the first
        // call gives 101020 and the next 101021.
        post.put("time", String.valueOf(Long.parseLong(Store.now()) + 100000 + Store.table("bbs").size()));
        return Store.insert("bbs", post);
    }

    private static String firstPost(ListView list) {
        // Child 0 is the header, so child 1 is the newest post.
        return ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString();
    }

    /** Job 1: banner titles, ticker, grid and newest posts from the backend; a pull asks again and shows the change. */
    @Test
    public void homeShowsBackendAndRefreshes() {
        Map<String, String> post = newestPost("班车时间调整");
        try {
            MainActivity a = home("1");
            ListView list = (ListView) a.findViewById(R.id.listview);
            assertTrue(Waits.texts(a.findViewById(R.id.banner)).contains("周末骑行活动召集"));
            assertEquals("五一劳动节放假", ticker(a));
            String grid = Waits.texts(a.findViewById(R.id.viewpager));
            for (String name : new String[] {"职工论坛", "通知公告", "闯关赛", "职工健步走", "兑换中心", "党员监督长"})
                assertTrue(name, grid.contains(name));
            // The added post comes first, and the list holds one header and five posts.
            assertEquals("班车时间调整", firstPost(list));
            assertEquals(1 + 5, list.getCount());

            // Changing the stored title and pulling must show the new title, which proves the
            // refresh asks the backend again.
            post.put("title", "班车时间再调整");
            pull(a);
            Waits.until(() -> "班车时间再调整".equals(firstPost(list)));
            // Refreshing does not add a second header.
            assertEquals(1, list.getHeaderViewsCount());
        } finally {
            Store.table("bbs").remove(post);
        }
    }

    /** Job 2: a like raises the count and marks the post liked; a post liked meanwhile elsewhere is refused. */
    @Test
    public void likeCountsOnceAndShowsRefusal() {
        Map<String, String> first = newestPost("点赞测试一");
        Map<String, String> second = newestPost("点赞测试二");
        try {
            MainActivity a = home("1");
            ListView list = (ListView) a.findViewById(R.id.listview);
            TextView zan = (TextView) row(list, "点赞测试一").findViewById(R.id.zan);
            // A new post starts at 0 likes with the plain icon.
            assertEquals("0", zan.getText().toString());
            assertEquals(R.drawable.img_zan, iconOf(zan));
            zan.performClick();
            Waits.until(() -> "1".equals(((TextView) row(list, "点赞测试一").findViewById(R.id.zan)).getText().toString()));
            assertEquals(R.drawable.img_zan_s, iconOf((TextView) row(list, "点赞测试一").findViewById(R.id.zan)));
            // The like is stored for user 1001 against the post's id.
            assertEquals("1001", Store.find("bbs_zan", "bid", first.get("id")).get("uid"));

            // A like for the second post is written straight into bbs_zan, so the screen still
            // shows 0 when its button is tapped.
            Map<String, String> elsewhere = new LinkedHashMap<String, String>();
            elsewhere.put("id", Store.nextId("bbs_zan"));
            elsewhere.put("bid", second.get("id"));
            elsewhere.put("uid", "1001");
            Store.insert("bbs_zan", elsewhere);
            row(list, "点赞测试二").findViewById(R.id.zan).performClick();
            Waits.until(() -> ShadowDialog.getLatestDialog() != null
                    && Waits.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已经点过赞了"));
            // The refused like leaves the count at 0.
            assertEquals("0", ((TextView) row(list, "点赞测试二").findViewById(R.id.zan)).getText().toString());
        } finally {
            Store.table("bbs").remove(first);
            Store.table("bbs").remove(second);
            // Likes are cleaned up by post id, which covers both the tapped like and the one
            // inserted directly.
            Store.table("bbs_zan").removeAll(Store.findAll("bbs_zan", "bid", first.get("id")));
            Store.table("bbs_zan").removeAll(Store.findAll("bbs_zan", "bid", second.get("id")));
        }
    }

    /** Job 3: the ticker opens the notice it shows, "more" the notice list, each banner by its lx. */
    @Test
    public void tickerMoreAndBannersOpenTheirScreens() {
        MainActivity a = home("1");
        // The ticker starts on notice 13 and opens it. After three seconds it shows the next
        // notice, whose id is 12.
        a.findViewById(R.id.tv_notice).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("13", open.getStringExtra("id"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("食堂调整通知", ticker(a));
        a.findViewById(R.id.tv_notice).performClick();
        assertEquals("12", shadowOf(a).getNextStartedActivity().getStringExtra("id"));

        a.findViewById(R.id.iv_more).performClick();
        assertEquals(NoticeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Banner banner = (Banner) a.findViewById(R.id.banner);
        Intent[] opened = new Intent[3];
        for (int p = 0; p < 3; p++) {
            ((ViewPager) banner.getChildAt(0)).setCurrentItem(p, false);
            shadowOf(Looper.getMainLooper()).idle();
            long t = SystemClock.uptimeMillis();
            banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
            banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 50, 0));
            shadowOf(Looper.getMainLooper()).idle();
            opened[p] = shadowOf(a).getNextStartedActivity();
            assertNotNull("banner " + p, opened[p]);
        }
        // Page 0 opens post 1 with the title 详情, page 1 opens notice 13, and page 2 opens the web
        // view with keytype 3 and the backend's cj_map.php.
        assertEquals(BbsInfoActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("1", opened[0].getStringExtra("id"));
        assertEquals("详情", opened[0].getStringExtra("title"));
        assertEquals(NoticeDetailActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals("13", opened[1].getStringExtra("id"));
        assertEquals(WebviewActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals("3", opened[2].getStringExtra("keytype"));
        assertEquals(System.getProperty("jg.host") + "cj_map.php", opened[2].getStringExtra("keyid"));
    }

    /** Job 4: each grid entry opens its part; the last one the ranking for saved lx "0", else the supervisor hub. */
    @Test
    public void gridEntriesOpenTheirParts() {
        MainActivity a = home("0");
        // The first page of the grid pager holds the six entries in order.
        ViewGroup grid = (ViewGroup) ((ViewGroup) a.findViewById(R.id.viewpager)).getChildAt(0);
        Class<?>[] parts = {BbsListActivity.class, NoticeActivity.class, CgsTypeActivity.class, JianbuzouActivity.class,
                DhListActivity.class, JdpmActivity.class};
        for (int i = 0; i < parts.length; i++) {
            grid.getChildAt(i).performClick();
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(parts[i].getName(), open.getComponent().getClassName());
            if (i == 0) {
                assertEquals("1", open.getStringExtra("id"));
                assertEquals("职工论坛", open.getStringExtra("title"));
            }
        }
        // With lx changed to 1, the same last entry opens DyjdzActivity instead, so the preference
        // is read at each click.
        BaseSharedPreferencesUtil.save(a, "lx", "1");
        grid.getChildAt(5).performClick();
        assertEquals(DyjdzActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Pulls the home list down far enough to refresh it. */
    private static void pull(MainActivity a) {
        // Sends a down at y 10, moves to 60 and then 500, and an up: a 490-pixel drag over 30 ms
        // of event time.
        View layout = a.findViewById(R.id.refreshLoadmoreLayout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 60, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 500, 0));
    }

    /** A refresh restarts the one ticker at the first notice; with no notices it shows and opens nothing. */
    @Test
    public void refreshRestartsTickerAndNoNoticesLeaveItEmpty() {
        MainActivity a = home("1");
        // Three seconds move the ticker to the second notice before the pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("食堂调整通知", ticker(a));
        pull(a);
        // The refresh puts the ticker back on the first notice, and tapping it opens id 13 again.
        Waits.until(() -> "五一劳动节放假".equals(ticker(a)));
        a.findViewById(R.id.tv_notice).performClick();
        assertEquals("13", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("食堂调整通知", ticker(a));

        // The notices are copied, the table is emptied for the refresh, and the copies are put
        // back in finally.
        List<Map<String, String>> notices = new ArrayList<Map<String, String>>(Store.table("tz"));
        Store.table("tz").clear();
        try {
            pull(a);
            // With no notices the ticker is empty, stays empty after three seconds, and tapping it
            // starts nothing.
            Waits.until(() -> ticker(a).isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            a.findViewById(R.id.tv_notice).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            Store.table("tz").addAll(notices);
        }
    }
}
