package com.android.jfstulevel;

import android.app.Activity;
import android.view.View;

import com.android.jfstulevel.cache.ServerAddrPrefs;
import com.android.jfstulevel.ui.activity.FunctionMainActivity_;
import com.android.jfstulevel.ui.activity.SplashActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): the launcher under Robolectric against the replacement
 * server (in-process, or the one given by -Dserver=http://127.0.0.1:PORT), printing what the start reaches.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String address = System.getProperty("server", address());
        new ServerAddrPrefs(RuntimeEnvironment.getApplication()).edit().serverAddr().put(address).apply();
        System.out.println("server: " + address);
        Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        System.out.println("splash: " + text(splash.getWindow().getDecorView(), R.id.tvVersionNo) + ", "
                + text(splash.getWindow().getDecorView(), R.id.tvLoginHint));
        FunctionMainActivity_ home = next(splash, FunctionMainActivity_.class);
        waitFor(() -> !text(home.getWindow().getDecorView(), R.id.atsTv).isEmpty());
        System.out.println("home: " + home.getClass().getSimpleName() + ", logged in: "
                + (home.findViewById(R.id.func_layout_info).getVisibility() == View.VISIBLE)
                + ", hint: " + text(home.getWindow().getDecorView(), R.id.atsTv));
    }
}
