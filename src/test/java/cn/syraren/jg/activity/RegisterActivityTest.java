/*
 * Tests registration and password reset, both done in RegisterActivity opened from a link on the
 * login screen. open taps that link and builds RegisterActivity from the exact Intent the login
 * screen started, so whatever sets one flow apart from the other comes along. fill types the four
 * fields and taps confirm, and awaitMain checks that MainActivity is started next. Outcomes are
 * read from the stub Store and shared preferences. One test swaps in a proxy listener on the
 * screen's network worker to read the parameters of the task sent.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import base.frame.net.BaseNetTask;
import base.frame.net.TBaseNetWorker;
import base.frame.util.BaseSharedPreferencesUtil;

import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @BeforeClass
    public static void backend() {
        StubServer.ensureStarted();
    }

    /** Opens RegisterActivity from the login screen's link, as the user does. */
    private static RegisterActivity open(int link) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        // The started Intent is reused unchanged, so the extras the login link sets reach
        // RegisterActivity.
        Intent it = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, it).setup().get();
    }

    private static void fill(RegisterActivity screen, String nickname, String id, String pass, String pass2) {
        ((EditText) screen.findViewById(R.id.nickname)).setText(nickname);
        ((EditText) screen.findViewById(R.id.login_username)).setText(id);
        ((EditText) screen.findViewById(R.id.login_password)).setText(pass);
        ((EditText) screen.findViewById(R.id.repeat_password)).setText(pass2);
        // The four fields are set before this single click. The forgotten-password test leaves the
        // nickname empty.
        screen.findViewById(R.id.login_confirm).performClick();
    }

    private static void awaitMain(RegisterActivity screen) {
        // peekNextStartedActivity leaves the intent queued, so the call below can still read and
        // consume it.
        Waits.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerLogsTheNewAccountIn() {
        RegisterActivity screen = open(R.id.register);
        fill(screen, "赵六", "2001", "abc123", "abc123");
        awaitMain(screen);
        assertEquals("2001", BaseSharedPreferencesUtil.get(screen, "uid"));
        assertEquals("赵六", Store.find("users", "id", "2001").get("nc"));
    }

    @Test
    public void registerSendsTheSmsCodeField() {
        RegisterActivity screen = open(R.id.register);
        List<Object> sent = new ArrayList<Object>();
        // A dynamic proxy implements OnTaskExecuteListener without naming its callbacks. Every
        // callback returns null and records args[1], so each callback must take at least two
        // arguments.
        screen.getNetWorker().setOnTaskExecuteListener((TBaseNetWorker.OnTaskExecuteListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {TBaseNetWorker.OnTaskExecuteListener.class},
                (proxy, method, args) -> {
                    sent.add(args[1]); // the task of each callback
                    return null;
                }));
        fill(screen, "吴十", "2003", "abc123", "abc123");
        // The check runs straight after the click with no wait, so the first recorded task must
        // already exist. Only the presence of the code key is tested, not its value.
        assertEquals("reg", ((BaseNetTask) sent.get(0)).getParams().get("act"));
        assertTrue(((BaseNetTask) sent.get(0)).getParams().containsKey("code"));
    }

    @Test
    public void registerRefusalsShowTheBackendMessage() {
        RegisterActivity screen = open(R.id.register);
        // Id 1001 is already registered, so the backend's refusal is shown. A second attempt with
        // passwords that differ in one character gives the mismatch message, and user 2002 is
        // never created.
        fill(screen, "钱七", "1001", "abc123", "abc123");
        Waits.until(() -> LoginActivityTest.dialogShows("该编号已注册"));
        fill(screen, "钱七", "2002", "abc123", "abc124");
        Waits.until(() -> LoginActivityTest.dialogShows("两次输入的密码不一致"));
        assertEquals(null, Store.find("users", "id", "2002"));
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("id", "3001");
        row.put("pass", "old111");
        row.put("nc", "孙八");
        // The account is inserted straight into the store, so 3001 exists with pass old111 before
        // the reset runs.
        Store.insert("users", row);
        RegisterActivity screen = open(R.id.login_forgetpwd);
        // The reset succeeds with an empty nickname and leaves 3001 as the saved uid.
        fill(screen, "", "3001", "new222", "new222");
        awaitMain(screen);
        assertEquals("3001", BaseSharedPreferencesUtil.get(screen, "uid"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A login with the old password must now be refused with 密码错误 and start no activity, which
        // shows new222 replaced it.
        LoginActivityTest.login(login, "3001", "old111");
        Waits.until(() -> LoginActivityTest.dialogShows("密码错误"));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
