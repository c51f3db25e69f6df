/*
 * Runs the app end to end under Robolectric against the exam server, one scenario per test: the
 * start and automatic login, the server-address dialog, the stored code tables and the hint
 * banner, the update offer and the version check, pushed notices, and a failed push poll. Each
 * test starts from the splash screen and follows the activities it opens with next(). Checks that
 * depend on a server answer wait in waitFor() before they assert. Assertions compare visible text,
 * toasts, stored preferences and the DictionaryRepository singleton.
 */
package com.android.jfstulevel;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.jfstulevel.cache.ServerAddrPrefs;
import com.android.jfstulevel.service.PushMessageService;
import com.android.jfstulevel.service2.SystemServiceImpl;
import com.android.jfstulevel.ui.activity.AboutUsActivity_;
import com.android.jfstulevel.ui.activity.FunctionMainActivity_;
import com.android.jfstulevel.ui.activity.PubDetailsActivity_;
import com.android.jfstulevel.ui.activity.SetupActivity_;
import com.android.jfstulevel.ui.activity.SplashActivity_;
import com.android.jfstulevel.util.DictionaryRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3, 9 and 12: the start, base data, update, about and pushed notices. */
public class StartTest extends AppTestBase {

    @Test
    public void startLogsInWithTheCachedAccountAndShowsHome() throws Exception {
        FunctionMainActivity_ home = startLoggedIn();
        // The info block is awaited first, because the name and card number are read only after
        // the block is visible.
        waitFor(() -> home.findViewById(R.id.func_layout_info).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(home.getWindow().getDecorView(), R.id.func_user_name));
        assertEquals(CARD, text(home.getWindow().getDecorView(), R.id.func_user_card));
    }

    @Test
    public void serverAddressDialogTakesOnlyAnHttpAddressAndRetriesTheStart() throws Exception {
        // An address with nothing listening makes the splash's version check fail. The failure
        // hint is awaited before the setup dialog is opened.
        new ServerAddrPrefs(RuntimeEnvironment.getApplication()).edit().serverAddr().put("http://127.0.0.1:1").apply();
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        waitFor(() -> text(splash.getWindow().getDecorView(), R.id.tvLoginHint).startsWith("版本检测失败！"));

        click(splash, R.id.setup);
        View input = dialog(splash);
        ((TextView) input.findViewById(R.id.serverIpInput)).setText("127.0.0.1:" + server.getPort());
        input.findViewById(R.id.serverIpSubmit).performClick();
        assertEquals("地址非http://或https://", toast());
        ((TextView) input.findViewById(R.id.serverIpInput)).setText(address());
        // The full http address is accepted and the start is retried until it reaches home. The
        // address must then be the one stored in ServerAddrPrefs.
        input.findViewById(R.id.serverIpSubmit).performClick();
        next(splash, FunctionMainActivity_.class);
        assertEquals(address(), new ServerAddrPrefs(splash).serverAddr().get());
    }

    @Test
    public void homeStoresTheCodeTablesAndShowsTheScrollingHint() throws Exception {
        FunctionMainActivity_ home = startApp();
        // Lookups go through the DictionaryRepository singleton that home fills. An unknown code
        // gives an empty string rather than null, for both the registration-point and the school
        // lookup.
        assertEquals("物理", DictionaryRepository.getInstance().getKmName("0070"));
        assertEquals("北山市-东区-东区报名点", DictionaryRepository.getInstance().getBmdBycode("010101"));
        assertEquals("", DictionaryRepository.getInstance().getBmdBycode("999999"));
        assertEquals("", DictionaryRepository.getInstance().getByxxBycode("999999"));
        // The hint row must be visible, and its scrolling text must begin with the exam title.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_hint).getVisibility());
        assertTrue(text(home.getWindow().getDecorView(), R.id.atsTv).startsWith("2027年学业水平合格性考试报名"));
    }

    @Test
    public void newVersionIsOfferedOnHomeAndItsDownloadIsCheckedBeforeInstall() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the installed versionCode to 0 lets the server's release be offered as newer.
        // Marking external storage as mounted lets the download be attempted at all.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 0;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FunctionMainActivity_ home = startApp();
        View offer = dialog(home);
        assertEquals("发现新版本", text(offer, R.id.tv_dialog_title));
        assertEquals("1.0", text(offer, R.id.dialog_content_setup_newVer));
        // tv_tow_button accepts the offer and starts the download.
        offer.findViewById(R.id.tv_tow_button).performClick();
        // The server serves the app's own unsigned package, so the signature check refuses it.
        waitFor(() -> ("下载APK失败！APK签名校验失败").equals(toast()));
    }

    @Test
    public void setupFindsNoNewerVersionAndAboutShowsTheVersion() throws Exception {
        FunctionMainActivity_ home = startLoggedIn();
        click(home, R.id.func_btn_setup);
        SetupActivity_ checking = next(home, SetupActivity_.class);
        // setup_lay_thr starts the version check, which must answer that the app is already the
        // newest version.
        click(checking, R.id.setup_lay_thr);
        // Turned during the check: its loading dialog closes, and the answer still comes.
        SetupActivity_ setup = turn(checking);
        assertNull(shownDialog(setup));
        waitFor(() -> "已经是最新版本了！".equals(toast()));
        // setup_lay_four opens the about screen, which must show versionName 1.0.
        click(setup, R.id.setup_lay_four);
        AboutUsActivity_ about = next(setup, AboutUsActivity_.class);
        assertEquals("1.0", text(about.getWindow().getDecorView(), R.id.versionNo));
    }

    @Test
    public void pushedNoticeBecomesANotificationThatOpensItsDetails() throws Exception {
        FunctionMainActivity_ home = startApp();
        // Robolectric only records the service intent that home starts. The test therefore builds
        // PushMessageService from that intent and sends one start command itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushMessageService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushMessageService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 1 is awaited. Its content intent must carry pubInfoId 12 and a
        // title that the details screen shows unchanged.
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        Notification shown = shadowOf(manager).getNotification(1);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("12", tap.getStringExtra("pubInfoId"));
        Activity details = Robolectric.buildActivity(PubDetailsActivity_.class, tap).setup().get();
        waitFor(() -> details.findViewById(R.id.publicinfo_details_title) != null);
        assertEquals(tap.getStringExtra("pubInfoTitle"), text(details.getWindow().getDecorView(), R.id.publicinfo_details_title));
    }

    @Test
    public void failedPushPollIsReportedAsThePushFailure() throws Exception {
        startApp();
        // With the server stopped, loadPushMsg's request cannot succeed. The one-element array
        // lets the anonymous handler hand msg.what back to the test, where 0 means no message has
        // come yet.
        server.stop();
        final int[] what = new int[1];
        new SystemServiceImpl(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        }).loadPushMsg("imei");
        waitFor(() -> what[0] != 0);
        // The failed poll must arrive as what 3921.
        assertEquals(3921, what[0]);
    }
}
