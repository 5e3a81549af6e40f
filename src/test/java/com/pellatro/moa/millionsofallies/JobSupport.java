package com.pellatro.moa.millionsofallies;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.appconfig.LoginInfo;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.entity.LoginData;
import com.pellatro.moa.millionsofallies.util.MD5Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import moa.server.MoaServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the job tests: the server stand-in in-process, signed-in users, and waiting for callbacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {
    /**
     * One server lives in a static field and serves every test in the run, so accounts carry over
     * between tests; each test signs in with its own phone number.
     */
    protected static final MoaServer server = MoaServer.start(0);
    private static final OkHttpClient http = new OkHttpClient();

    static {
        // Set in the static initializer so the property holds the in-process server's address
        // before any test opens a screen.
        System.setProperty("moa.server", server.baseUrl());
    }

    /** Screens a test left open stop receiving the next test's events. */
    @After
    public void resetEventBus() throws Exception {
        // EventBus.getDefault() builds a new bus when this field is null, so subscribers
        // registered by one test's screens are dropped before the next test.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A server call as the app makes it (form POST to api/name); returns the answer. */
    protected static String call(String api, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds key, value pairs; an odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // execute() is synchronous; the body is read in full before try-with-resources closes the
        // response.
        try (Response r = http.newCall(new Request.Builder().url(server.baseUrl() + "api/" + api).post(form.build()).build()).execute()) {
            return r.body().string();
        }
    }

    /** Registers the phone as RegisterActivity does: an SMS code, then the account. */
    protected static void register(String mobile, String password) throws IOException {
        // The sign is MD5 of the phone followed by "sendPhoneSms", the same value the app sends.
        call("send_phone_code", "mobile", mobile, "type", "1", "stoken", "t", "authenticate", "a", "sign", MD5Utils.string2MD5(mobile + "sendPhoneSms"));
        // The code comes from the server's record of the last SMS for this phone, so no message is
        // needed.
        call("phone_register", "mobile", mobile, "password", password, "password2", password, "code", server.lastSmsCode(mobile));
    }

    protected static LoginData signIn(String mobile) throws Exception {
        return signIn(mobile, "123456");
    }

    /** Registers the phone if new, logs in and stores the login with its JXW utoken as LoginActivity does. */
    protected static LoginData signIn(String mobile, String password) throws Exception {
        // A null token means the phone is unknown. A known phone skips registering, so the
        // password must match the one first used.
        if (server.token(mobile) == null) register(mobile, password);
        LoginData data = new Gson().fromJson(call("phone_login", "mobile", mobile, "password", password), LoginInfo.class).getData();
        // A second call trades the login token for the utoken, which is stored alongside it.
        data.setUtoken(new JSONObject(call("login_jxw", "token", data.getToken())).getJSONObject("data").getString("utoken"));
        store(data);
        return data;
    }

    protected static void store(LoginData data) {
        SpConfig.getInstance(app()).saveUserInfo(data);
    }

    /** Stores a login that holds only this token; returns it. */
    protected static String storeToken(String token) {
        // All other login fields stay unset.
        LoginData data = new LoginData();
        data.setToken(token);
        store(data);
        return token;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(app(), cls));
    }

    /** Runs the main looper while requests to the server stand-in complete. */
    protected static void settle() {
        // Fifteen rounds of 40 ms give background HTTP threads about 600 ms to post their results.
        // The final idle runs whatever they posted during the last sleep.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is 10 s. The condition is checked before each idle, so one already true
        // returns at once.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                // fail throws an AssertionError, which is not an Exception, so the catch below
                // passes it on unwrapped.
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition become test failures.
            throw new AssertionError(e);
        }
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    protected static String screen(Activity a) {
        return screenText(root(a));
    }

    protected static View fragmentView(FragmentActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that class; its view is null if not yet created.
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles once so work the click posted runs; type() does not idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Searches each key in turn on a search screen; returns its history as shown, newest first. */
    protected static String searchHistory(View root, String... keys) {
        for (String key : keys) {
            type(root, R.id.et_search, key);
            click(root, R.id.iv_search);
        }
        return screenText(root.findViewById(R.id.flowlayout));
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen the activity starts next, once the request before it has answered. */
    protected static Intent started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it here rather
        // than asking twice.
        Intent[] next = new Intent[1];
        waitFor("a started screen", () -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String screenText(View root) {
        return StartScreen.screenText(root);
    }
}
