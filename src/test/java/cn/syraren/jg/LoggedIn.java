package cn.syraren.jg;

import android.app.Application;

import base.frame.util.BaseSharedPreferencesUtil;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import stub.server.Store;

/**
 * Test helper: the saved login of a seeded account, as the app keeps it after logging in.
 */
public final class LoggedIn {
    private LoggedIn() {
    }

    /** Saves uid, username and password 123456, and, for a seeded account, its lx and its role ("type", from zt). */
    public static void as(String uid) {
        // The uid doubles as the username.
        Application app = RuntimeEnvironment.getApplication();
        BaseSharedPreferencesUtil.save(app, "uid", uid);
        BaseSharedPreferencesUtil.save(app, "username", uid);
        BaseSharedPreferencesUtil.save(app, "password", "123456");
        Map<String, String> user = Store.find("users", "id", uid);
        // A uid with no row in users saves only uid, username and password; lx and type keep
        // whatever they held.
        if (user != null) {
            BaseSharedPreferencesUtil.save(app, "lx", user.get("lx"));
            BaseSharedPreferencesUtil.save(app, "type", user.get("zt"));
        }
    }
}
