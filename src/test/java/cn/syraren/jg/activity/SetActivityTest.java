/*
 * Tests the settings screen and the screens it opens, always as seeded account 1004. loggedIn
 * saves that account's nickname and phone in preferences before each test. follow taps a control,
 * checks which activity was started and builds it from that Intent, so each child screen runs with
 * what SetActivity handed it. Results are read back from the stub Store, shared preferences,
 * dialogs and toasts. The two tests that change shared data, the password and the base version,
 * put the seeded values back in finally blocks. dialogButton and find locate a dialog button by
 * its label in the latest dialog's view tree.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /** Seeded account 1004 logged in, as LogoActivity and LoginActivity leave the preferences. */
    @Before
    public void loggedIn() {
        // A bare Activity is built, without setup, only to serve as a Context for writing
        // preferences.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        LoggedIn.as("1004");
        // SetActivity reads nc and phone from these preferences, so the display checks compare
        // against exactly these two values.
        BaseSharedPreferencesUtil.save(app, "nc", "周九");
        BaseSharedPreferencesUtil.save(app, "phone", "0571-88886666");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The button of the latest dialog that shows the given text. */
    private static Button dialogButton(String label) {
        // Only the newest dialog is searched. The result is null when no Button in it carries that
        // label.
        Dialog d = ShadowDialog.getLatestDialog();
        return find(d.getWindow().getDecorView(), label);
    }

    private static Button find(View v, String label) {
        // Depth-first match on a Button's whole text. Children are tried in index order and the
        // first hit wins.
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * The assertion fails the test before any build if the click started a different screen. The
     * matching Intent is then used to build and set up the target.
     */
    private static <T extends Activity> T follow(Activity from, int click, Class<T> screen) {
        from.findViewById(click).performClick();
        Intent it = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    /** Job 1: the page shows version, avatar, nickname, cache and phone; a password change checks the old one. */
    @Test
    public void showsProfileAndChangesPassword() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // These fields are read without waits, so the screen fills them during setup. tv_clear
        // only has to end in B because the cache size varies between runs.
        assertEquals("1.0", text(set, R.id.rjbb));
        assertEquals("周九", text(set, R.id.tv_nickname));
        assertEquals("0571-88886666", text(set, R.id.tv_telnum));
        assertTrue(text(set, R.id.tv_clear).endsWith("B"));
        assertTrue(((ImageView) set.findViewById(R.id.avatar)).getDrawable() != null);

        ResetPwdActivity reset = follow(set, R.id.changepwd, ResetPwdActivity.class);
        // The same map is read after each save and written in the finally block, which is how the
        // seeded password 123456 is put back.
        Map<String, String> user = Store.find("users", "id", "1004");
        try {
            ((EditText) reset.findViewById(R.id.old_pass)).setText("wrong");
            ((EditText) reset.findViewById(R.id.login_password)).setText("654321");
            ((EditText) reset.findViewById(R.id.repeat_password)).setText("654321");
            reset.findViewById(R.id.login_confirm).performClick();
            Waits.until(() -> LoginActivityTest.dialogShows("原密码错误"));
            // A wrong old password must leave the stored pass at 123456 and show the backend's
            // refusal.
            assertEquals("123456", user.get("pass"));

            ((EditText) reset.findViewById(R.id.old_pass)).setText("123456");
            // Only the old password has changed. The new and repeat fields still hold 654321 from
            // the first attempt.
            reset.findViewById(R.id.login_confirm).performClick();
            Waits.until(() -> LoginActivityTest.dialogShows("保存成功"));
            assertEquals("654321", user.get("pass"));
            // Besides the store, the new password must also be saved locally under the password
            // key.
            assertEquals("654321", BaseSharedPreferencesUtil.get(reset, "password"));

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // A fresh login that reaches MainActivity with 654321 shows the backend accepts the
            // new password.
            LoginActivityTest.login(login, "1004", "654321");
            Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs whether or not an assertion above failed, so the seeded password survives for
            // later tests.
            user.put("pass", "123456");
        }
    }

    /** Job 2: an empty nickname is refused on the spot; a new one is saved and shown back in settings. */
    @Test
    public void changesNickname() {
        // The controller is kept so the settings screen can later be paused and resumed, and its
        // nickname checked again.
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class).setup();
        MineNameActivity mine = follow(controller.get(), R.id.changenickname, MineNameActivity.class);
        EditText name = (EditText) mine.findViewById(R.id.nametxt);
        assertEquals("周九", name.getText().toString());
        // A space-only name is refused by a dialog right after the click, with no wait, so no
        // request is needed for this check.
        name.setText(" ");
        mine.findViewById(R.id.button_title_right).performClick();
        assertTrue(LoginActivityTest.dialogShows("请输入昵称"));

        // A full field's text replaced by a shorter name takes the new name.
        name.setText("一二三四五六七八");
        // The field holds 8 characters here, so the range from 0 to name.length() covers all of
        // it.
        name.getText().replace(0, name.length(), "小周");
        assertEquals("小周", name.getText().toString());
        mine.findViewById(R.id.button_title_right).performClick();
        Waits.until(() -> LoginActivityTest.dialogShows("保存成功"));
        assertEquals("小周", Store.find("users", "id", "1004").get("nc"));
        // Pausing and resuming the same SetActivity must show the new nickname. This means the
        // screen refreshes tv_nickname when it comes back, not only when it is created.
        controller.pause().resume();
        assertEquals("小周", text(controller.get(), R.id.tv_nickname));
    }

    /** Job 3: a picked image is uploaded, the app logs in again and shows it as the avatar. */
    @Test
    public void uploadsPickedAvatar() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        ImageView avatar = (ImageView) set.findViewById(R.id.avatar);
        // Before any upload the avatar bitmap comes from the default_avatar resource.
        assertEquals(R.drawable.default_avatar, shown(avatar).getCreatedFromResId());
        set.findViewById(R.id.ll_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A41");
        // The shadow ContentResolver serves the PNG bytes for this content Uri, so the screen can
        // open the picked image as it would with a real picker.
        shadowOf(set.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PNG));
        // The picker's answer carries the Uri in the Intent's data, not in ClipData as the photo
        // grid test does.
        shadowOf(set).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The success toast marks the end of upload and save. The stored URL must then start with
        // the jg.host files/ prefix and equal the value saved under pic.
        Waits.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String pic = Store.find("users", "id", "1004").get("pic");
        assertTrue(pic.startsWith(System.getProperty("jg.host") + "files/"));
        assertEquals(pic, BaseSharedPreferencesUtil.get(set, "pic"));
        // The default avatar gives way to the picture Glide loaded from that URL.
        Waits.until(() -> shown(avatar) != null && shown(avatar).getCreatedFromResId() == -1);
    }

    /** A 1x1 PNG, as the system picker would hand it over. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    private static ShadowBitmap shown(ImageView view) {
        // Returns the shadow of the bitmap behind a BitmapDrawable. It returns null for any other
        // drawable or for no drawable. A created-from resource id of -1 means the bitmap did not
        // come from a resource.
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) d).getBitmap()) : null;
    }

    /** Job 4: clearing the cache empties Glide's folder and shows 0; the update check answers by base.php's version. */
    @Test
    public void clearsCacheAndChecksUpdate() throws Exception {
        // Glide outlives a test: drop the instance an earlier test made, with that test's cache folder.
        Glide.tearDown();
        // The file goes into Glide's photo cache directory for a fresh Glide instance, so the size
        // SetActivity measures includes it.
        File cached = new File(Glide.getPhotoCacheDir(Robolectric.buildActivity(Activity.class).get()), "test.0");
        FileOutputStream out = new FileOutputStream(cached);
        // 2048 bytes make the shown size more than zero, so the label cannot be 0B before
        // clearing.
        out.write(new byte[2048]);
        out.close();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertNotEquals("0B", text(set, R.id.tv_clear));
        set.findViewById(R.id.ll_clear).performClick();
        // The wait needs both the completion dialog and the file's removal, because the label
        // alone would not prove the folder was emptied.
        Waits.until(() -> LoginActivityTest.dialogShows("清除完成") && !cached.exists());
        // After clearing the label reads 0, without the B that non-empty sizes carry.
        assertEquals("0", text(set, R.id.tv_clear));

        // The base table starts at version 1.0, the same as rjbb shows, so the check reports there
        // is nothing newer.
        set.findViewById(R.id.ll_update).performClick();
        Waits.until(() -> LoginActivityTest.dialogShows("当前已经是最新版本了哦！"));
        Map<String, String> base = Store.table("base").get(0);
        // Raising the first base row's v to 2.0 makes the app's 1.0 the older version, so the
        // check offers an upgrade.
        base.put("v", "2.0");
        try {
            set.findViewById(R.id.ll_update).performClick();
            Waits.until(() -> LoginActivityTest.dialogShows("有新的软件版本\n是否升级？"));
            assertTrue(dialogButton("升级") != null);
        } finally {
            // The base version goes back to 1.0 even if an assertion above failed.
            base.put("v", "1.0");
        }
    }

    /** Job 5: log out asks first, then clears the saved login and opens the login screen. */
    @Test
    public void logsOutAfterConfirming() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.logout).performClick();
        assertTrue(LoginActivityTest.dialogShows("您确定要退出吗？"));
        // The exit tap is handled at once, so the checks below run without waiting.
        dialogButton("退出").performClick();
        // Each of the three saved login keys must read back as an empty string.
        assertEquals("", BaseSharedPreferencesUtil.get(set, "username"));
        assertEquals("", BaseSharedPreferencesUtil.get(set, "password"));
        assertEquals("", BaseSharedPreferencesUtil.get(set, "uid"));
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // SetActivity must finish itself after starting the login screen.
        assertTrue(set.isFinishing());
    }
}
