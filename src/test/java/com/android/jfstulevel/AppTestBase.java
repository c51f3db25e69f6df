package com.android.jfstulevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jfstulevel.cache.ServerAddrPrefs;
import com.android.jfstulevel.cache.UserPrefs;
import com.android.jfstulevel.ui.activity.FunctionMainActivity_;
import com.android.jfstulevel.ui.activity.SplashActivity_;
import com.android.jfstulevel.util.AppHelper;
import com.common.core.util.Base64Utils;
import com.common.ui.dialog.DialogHelper;
import com.common.ui.dialog.FragmentHintDialog;

import examserver.ExamServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the replacement server of stubs/server, started in-process
 * on a free port; the app is pointed at it through its own server-address setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The sample card of stubs/server/data.json (sex 1), with its own scores, sittings and re-exam subjects. */
    protected static final String CARD = "110101200801011230";
    protected static final String PASSWORD = "abc123";
    protected ExamServer server;

    @Before
    public void startServer() throws Exception {
        server = ExamServer.start(0, "stubs/server/data.json");
        new ServerAddrPrefs(RuntimeEnvironment.getApplication()).edit().serverAddr().put(address()).apply();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String address() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Runs the main looper, advancing its clock, until the condition holds (background threads keep going). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Waits for the activity that {@code from} starts and brings it up. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The launcher, through the version check and the auto-login, to the home screen. */
    protected FunctionMainActivity_ startApp() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        FunctionMainActivity_ home = next(splash, FunctionMainActivity_.class);
        // As a person would, wait until the start's replies are in (each one closes the dialog shown then):
        // the scrolling hint and the base data, or the update offer.
        waitFor(() -> home.versionInfo != null && (home.versionInfo.isHasNewVersion()
                || !text(home.getWindow().getDecorView(), R.id.atsTv).isEmpty()
                && MyApplication.getDaoSession().getKmInfoDao().count() > 0));
        return home;
    }

    /** Recreates the activity, as a turn of the screen does, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T turn(T activity) {
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) AppHelper.getActivityInstance();
    }

    /** A registered student whose account the app has cached, so that the start logs in. */
    protected FunctionMainActivity_ startLoggedIn() throws Exception {
        return startLoggedIn(CARD);
    }

    protected FunctionMainActivity_ startLoggedIn(String card) throws Exception {
        register(card, PASSWORD);
        new UserPrefs(RuntimeEnvironment.getApplication()).edit().CardNum().put(card)
                .UserPwd().put(Base64Utils.getBase64Encode(PASSWORD)).apply();
        FunctionMainActivity_ home = startApp();
        waitFor(() -> !token(home).isEmpty());
        return home;
    }

    protected static String token(Activity activity) {
        return new UserPrefs(activity).Token().get();
    }

    /** Stores an application for the logged-in card on the server, as the app's submit would (subjects 2, 3, 7). */
    protected void saveApplication(Activity home) throws Exception {
        JSONObject answer = post("/register/savebasicinfo", "Xm", "李雷", "Xbdm", "1", "CardNum", new UserPrefs(home).CardNum().get(),
                "Lxdh", "13800001111", "GddhQH", "", "Gddh", "", "CardType", "1", "Xxdm", "010101", "Bmdbh", "010101", "Zzmm", "01",
                "Mzdm", "01", "Mzyy", "0", "Wyyz", "1", "Kslb", "2", "Njxx", "2", "Bjxx", "01", "Xjh", "AB123456", "Bkbj", "9",
                "ExamNum", "202701", "Token", token(home), "Km2", "0020", "Km3", "0031", "Km7", "0070");
        assertTrue(answer.toJSONString(), answer.getBooleanValue("IsSuccess"));
    }

    protected void register(String card, String password) throws Exception {
        JSONObject answer = post("/register/register", "KsName", "张三", "Sex", "1", "CardType", "1", "CardNum", card,
                "UserPwd", password, "Bmdbh", "010101", "PwdQuestion1", "1", "PwdAnswer1", "李四");
        assertTrue(answer.toJSONString(), answer.getBooleanValue("IsSuccess"));
    }

    /** A direct call to the server, for preparing its state. */
    protected JSONObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(address() + "/api" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return JSON.parseObject(in.useDelimiter("\\A").next());
        }
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog the activity shows now (one at a time, under DialogHelper's tag), or null. */
    protected static DialogFragment shownDialog(FragmentActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DialogHelper.DIALOG_TAG);
    }

    /** The content of the dialog the activity shows now, or null. */
    protected static View dialog(FragmentActivity activity) {
        DialogFragment shown = shownDialog(activity);
        return shown == null ? null : shown.getView();
    }

    /** The text of the permission dialog the home screen shows; the dialog is then closed with 确定. */
    protected String refusal(FunctionMainActivity_ home) throws Exception {
        waitFor(() -> shownDialog(home) instanceof FragmentHintDialog);
        String message = text(dialog(home), R.id.tv);
        dialog(home).findViewById(R.id.tv_tow_button).performClick();
        waitFor(() -> dialog(home) == null);
        return message;
    }

    /** Taps the row {@code entry} of the list or grid {@code id} on screen, once it offers it. */
    protected void pick(Activity activity, int id, String entry) throws Exception {
        tap(list(activity, id, entry), entry);
    }

    /** The list or grid {@code id} that is on screen (hidden fragments keep theirs) once it offers {@code entry}. */
    protected AbsListView list(Activity activity, int id, String entry) throws Exception {
        waitFor(() -> {
            AbsListView list = shown(activity, id);
            return list != null && list.getAdapter() != null && items(list).contains(entry);
        });
        return shown(activity, id);
    }

    private static AbsListView shown(Activity activity, int id) {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v.getId() == id && v.isShown()) {
                return (AbsListView) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    protected static List<String> items(AbsListView list) {
        List<String> items = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    protected static void tap(AbsListView list, String entry) {
        int i = items(list).indexOf(entry);
        if (i < 0) {
            fail(entry + " not in " + items(list));
        }
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Builds the screen again from its intent, turns it, and counts the views in its container. */
    protected int childrenAfterRecreate(Activity activity, int container) {
        Activity again = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup().get();
        return ((ViewGroup) turn(again).findViewById(container)).getChildCount();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
