/*
 * Robolectric tests of the post composer against the stub backend, with native graphics so bitmaps
 * hold real pixels. open logs in as 1002 and builds BbsSendActivity for board "1" with the title
 * and body filled in. Picker requests are answered through the shadow activity, with picture bytes
 * registered on the shadow content resolver. Results are checked in the stub store's "bbs" and
 * "bbs_pic" tables. The video test continues into BbsInfoActivity, and the last test makes one
 * picture upload fail by moving its file away, then restores it.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;
import cn.syraren.jg.videoplayer.QuanjingEasyJCVideoPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BbsSendActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /**
     * The fields are set after setup. Empty strings are allowed, so a test can check the
     * missing-title toast.
     */
    private static BbsSendActivity open(String title, String nr) {
        LoggedIn.as("1002");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), BbsSendActivity.class)
                .putExtra("id", "1").putExtra("title", "交流天地");
        BbsSendActivity a = Robolectric.buildActivity(BbsSendActivity.class, it).setup().get();
        ((EditText) a.findViewById(R.id.et_title)).setText(title);
        ((EditText) a.findViewById(R.id.et_nr)).setText(nr);
        return a;
    }

    private static Bitmap filled(int color) {
        // A 40 by 30 bitmap in one colour, so any pixel, including the centre one read later, has
        // that colour.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static byte[] png(int color) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so decoding these bytes gives back the same solid colour.
        filled(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps the picture button and answers the system's picker with a red and a blue picture (documents n and n + 1). */
    private static void pickTwoPictures(BbsSendActivity a, int n) {
        a.findViewById(R.id.iv_image).performClick();
        // The picture button must start an activity for result; this takes that request off the
        // shadow's queue.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        // Callers pass 51 and 61, so the two tests use four distinct URIs.
        Uri red = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + n);
        Uri blue = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + (n + 1));
        shadowOf(a.getContentResolver()).registerInputStream(red, new ByteArrayInputStream(png(Color.RED)));
        shadowOf(a.getContentResolver()).registerInputStream(blue, new ByteArrayInputStream(png(Color.BLUE)));
        // Multiple selection comes back as ClipData: red as the first item, blue as the second.
        ClipData clip = ClipData.newRawUri("pictures", red);
        clip.addItem(new ClipData.Item(blue));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Delivers RESULT_OK with the clip, as the system picker would.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, picked);
    }

    private static Map<String, String> stored(String title) {
        List<Map<String, String>> rows = Store.findAll("bbs", "title", title);
        // Gives null when no row has the title, which the failure test uses to show that nothing
        // was saved.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Job 2a: a post with a title, text and two picked pictures is stored with both pictures. */
    @Test
    public void postWithTwoPictures() {
        // Publishing with an empty title must stop at the toast before any request is made.
        BbsSendActivity a = open("", "");
        a.findViewById(R.id.button_title_right).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_title)).setText("春季运动会报名");
        ((EditText) a.findViewById(R.id.et_nr)).setText("四月底举行，请各车间报名。");
        pickTwoPictures(a, 51);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_image).getVisibility());
        // Two pictures give three grid cells, one more than the number of pictures.
        assertEquals(3, ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount());

        a.findViewById(R.id.button_title_right).performClick();
        Waits.until(() -> LoginActivityTest.dialogShows("保存成功"));
        Map<String, String> post = stored("春季运动会报名");
        assertEquals("1002", post.get("uid"));
        assertEquals("四月底举行，请各车间报名。", post.get("nr"));
        // Picture rows link to the post through bid; both pictures must be stored.
        List<Map<String, String>> pics = Store.findAll("bbs_pic", "bid", post.get("id"));
        assertEquals(2, pics.size());
        // Uploaded pictures are served under the host from the jg.host system property followed by
        // files/.
        assertTrue(pics.get(1).get("url").startsWith(System.getProperty("jg.host") + "files/"));
        Waits.until(() -> a.isFinishing());
    }

    /** Job 2b: a post with a picked video; the post then shows the player with the video's first frame as cover. */
    @Test
    public void postWithVideoShowsPlayerAndCover() throws Exception {
        BbsSendActivity a = open("车间安全演练", "消防演练视频。");
        // A small file is written so that a real path exists for the picker result and the frame
        // lookup.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "drill.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        out.close();
        // Registers a green frame at time 1 for this path, so extracting a frame from the video
        // yields a known bitmap.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, filled(Color.GREEN));
        a.findViewById(R.id.iv_video).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("video/*", pick.intent.getType());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_video).getVisibility());

        a.findViewById(R.id.button_title_right).performClick();
        Waits.until(() -> LoginActivityTest.dialogShows("保存成功"));
        Map<String, String> post = stored("车间安全演练");
        // The test expects lx "4" for a video post and an mp4 field ending in the file's name.
        assertEquals("4", post.get("lx"));
        assertTrue(post.get("mp4").endsWith("drill.mp4"));

        BbsInfoActivity info = BbsInfoActivityTest.open(post.get("id"));
        // The detail screen's header view is private, so it is read by reflection.
        View h = ReflectionHelpers.getField(info, "header");
        QuanjingEasyJCVideoPlayer player = (QuanjingEasyJCVideoPlayer) h.findViewById(R.id.videoplayer);
        Waits.until(() -> h.findViewById(R.id.video_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, h.findViewById(R.id.ll_image).getVisibility());
        assertEquals(post.get("mp4"), String.valueOf(player.getCurrentUrl()));
        // The cover counts as set only once the thumbnail is a BitmapDrawable whose centre pixel
        // is green, which is the frame registered above.
        Waits.until(() -> {
            Drawable d = player.thumbImageView.getDrawable();
            if (!(d instanceof BitmapDrawable)) return false;
            Bitmap shown = ((BitmapDrawable) d).getBitmap();
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == Color.GREEN;
        });
    }

    /** A picture that fails to upload keeps the screen and its pictures: publishing again saves every picture. */
    @Test
    public void failedPictureUploadRetriedWithAllPictures() throws Exception {
        BbsSendActivity a = open("食堂窗口调整", "二楼新开两个窗口。");
        pickTwoPictures(a, 61);
        // The paths the composer keeps for the picked pictures. Renaming the second one away makes
        // its upload fail while the first can still go.
        List<String> paths = ReflectionHelpers.getField(a, "mSelectPath");
        File second = new File(paths.get(1));
        File away = new File(second.getPath() + ".away");
        assertTrue(second.renameTo(away));

        a.findViewById(R.id.button_title_right).performClick();
        // Waits for both the failure dialog and the absence of a stored post.
        Waits.until(() -> LoginActivityTest.dialogShows("保存失败") && stored("食堂窗口调整") == null);
        // The pause and the empty wait give any late callback time to run, so the next asserts see
        // that the dialog still shows and the screen did not finish.
        Thread.sleep(300);
        Waits.until(() -> true);
        assertTrue(LoginActivityTest.dialogShows("保存失败"));
        assertFalse(a.isFinishing());

        // With the file restored, publishing again must save both pictures, not only the one that
        // failed.
        assertTrue(away.renameTo(second));
        a.findViewById(R.id.button_title_right).performClick();
        Waits.until(() -> LoginActivityTest.dialogShows("保存成功"));
        assertEquals(2, Store.findAll("bbs_pic", "bid", stored("食堂窗口调整").get("id")).size());
    }
}
