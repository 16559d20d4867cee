/*
 * Tests start-up and login against the stub backend. The logo screen routes either to the login
 * screen or, with saved credentials that the server accepts, straight to the main screen. The
 * login screen checks empty fields locally and shows server refusals in a dialog. On success it
 * opens the main screen and saves the account in shared preferences. The helpers login and
 * dialogShows are package-visible and reused by other tests here.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /** Types the ID and password into the login screen and presses the login button. */
    static void login(Activity login, String id, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(id);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The tap sends the request; its outcome arrives asynchronously, so callers wait on the
        // result.
        login.findViewById(R.id.login_confirm).performClick();
    }

    /** Whether the latest dialog is showing and its text starts with the given message. */
    static boolean dialogShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns false rather than throwing when no dialog exists yet, so it can be polled inside
        // Waits.until; startsWith matches the message at the start of the dialog's collected text.
        return dialog != null && dialog.isShowing() && Waits.texts(dialog.getWindow().getDecorView()).startsWith(message);
    }

    @Test
    public void firstStartGoesThroughBaseToLogin() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place; getNextStartedActivity on the next
        // line consumes it.
        Waits.until(() -> shadowOf(logo).peekNextStartedActivity() != null);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built with the intent the logo screen sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("客服电话:0571-88886666", ((TextView) login.findViewById(R.id.tv_tel)).getText().toString());
    }

    @Test
    public void loginWithSeededAccountOpensMainAndSavesIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "1002", "123456");
        Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login saves username, password, uid and type; for account 1002 the type is
        // "s".
        assertEquals("1002", BaseSharedPreferencesUtil.get(login, "username"));
        assertEquals("123456", BaseSharedPreferencesUtil.get(login, "password"));
        assertEquals("1002", BaseSharedPreferencesUtil.get(login, "uid"));
        assertEquals("s", BaseSharedPreferencesUtil.get(login, "type"));
    }

    @Test
    public void refusedOrEmptyLoginShowsMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "1001", "wrong");
        Waits.until(() -> dialogShows("密码错误"));
        // A refused login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        login(login, "", "123456");
        // An empty ID or password is reported at once, without a request, so no wait is needed.
        assertTrue(dialogShows("请输入编号"));
        login(login, "1001", "");
        assertTrue(dialogShows("请输入密码"));
    }

    @Test
    public void savedLoginSkipsTheLoginScreen() {
        // An unstarted bare Activity serves only as a Context for the preferences.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        BaseSharedPreferencesUtil.save(app, "username", "1001");
        BaseSharedPreferencesUtil.save(app, "password", "123456");
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Waits.until(() -> shadowOf(logo).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        // Automatic login also stores the uid.
        assertEquals("1001", BaseSharedPreferencesUtil.get(logo, "uid"));

        // A saved password the server refuses sends the logo screen to the login screen instead.
        BaseSharedPreferencesUtil.save(app, "password", "stale");
        LogoActivity refused = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Waits.until(() -> shadowOf(refused).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
    }
}
