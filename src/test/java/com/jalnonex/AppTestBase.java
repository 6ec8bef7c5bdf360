package com.jalnonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendServer;
import backend.TestBackend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.data.phonelogin.PhoneLoginBody;
import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Starts the app as Android does and drives it: launcher intent, main looper, started screens. */
@RunWith(AppRunner.class)
public abstract class AppTestBase {
    /** A 1x1 picture, the content of the files a test uploads. */
    protected static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4bx0DAAPTAZfPVYLxAAAAAElFTkSuQmCC");

    protected final BackendServer server = TestBackend.get();

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher activity, then the main screen it opens after its delay. */
    protected Activity startApp() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = InstrumentationRegistry.getInstrumentation().startActivitySync(launch);
        idle(1600);
        return follow();
    }

    /** Opens the screen the app asked for last, as the system would. */
    protected Activity follow() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = InstrumentationRegistry.getInstrumentation().startActivitySync(next);
        idle(0);
        return activity;
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view under root (root included) that matches, or null. */
    protected static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown row of the list that holds this text, or null. */
    protected static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row of the list that shows this text, once the list has loaded. */
    protected View waitForRow(RecyclerView list, String text) {
        waitFor("a row with " + text, () -> rowWith(list, text) != null);
        return rowWith(list, text);
    }

    /** The texts of the shown views under root, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Logs the app in as the owner of this phone (made on first use), as LoginPresenter stores it. */
    protected UserInfoBean loginAs(String phone) {
        UserInfoBean user = account(phone);
        PreferenceUtils.putString("USER_INFO", new Gson().toJson(user));
        return user;
    }

    /** An account made through the backend's phone login, without touching the app's login state. */
    protected UserInfoBean account(String phone) {
        RetrofitManager.getmApiService().getCode(phone).blockingFirst();
        PhoneLoginBody body = new PhoneLoginBody();
        body.phone = phone;
        body.code = server.lastSmsCode(phone);
        return RetrofitManager.getmApiService().phoneLogin(body).blockingFirst().data;
    }

    /** Calls the backend as another client would; body null for GET. Answers the envelope. */
    protected JsonObject call(UserInfoBean user, String pathAndQuery, JsonObject body) {
        return new Gson().fromJson(new String(http(body == null ? "GET" : "POST", server.apiUrl() + pathAndQuery,
                user == null ? null : user.getLogin_info().getToken(),
                body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Publishes a picture post (type 0) or a video post (type 1) for user, files uploaded; answers its id. */
    protected String publishPost(UserInfoBean user, String title, int type) {
        JsonObject body = new Gson().fromJson("{\"type\":" + type + ",\"content\":\"正文\",\"videos\":{\"width\":720,\"height\":1280},"
                + "\"pics\":[{\"width\":720,\"height\":960,\"order\":0}]}", JsonObject.class);
        body.addProperty("title", title);
        JsonObject data = call(user, "api/post/add", body).getAsJsonObject("data");
        String postId = data.get("post_id").getAsString();
        JsonObject upload = data.getAsJsonObject("upload");
        java.util.List<String> keys = new ArrayList<>();
        keys.add(upload.getAsJsonArray("pics").get(0).getAsJsonObject().getAsJsonObject("bd").get("url").getAsString());
        if (upload.has("videos")) {
            keys.add(upload.getAsJsonObject("videos").getAsJsonObject("bd").get("url").getAsString());
        }
        for (String key : keys) {
            http("PUT", server.apiUrl() + "ks3/jalnonex/" + key, null, PNG);
            call(user, "api/post/report_upload?status=1&post_id=" + postId + "&file_name=" + key, null);
        }
        return postId;
    }

    protected static byte[] http(String method, String url, String token, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void forgetSubscribers() {
        // The default bus outlives each test's screens; a fresh one keeps them from hearing later tests.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }
}
