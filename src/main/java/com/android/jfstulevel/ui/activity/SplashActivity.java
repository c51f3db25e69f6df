/*
 * Startup screen that shows the app version, sets the server address from cache or a default, and
 * once created checks the network, then the app version, then tries auto login before opening the
 * main screen. With no network it shows a notice and the server-address dialog, whose confirm
 * stores the address and retries the same check. A successful version check initialises app
 * helpers and logs in with the cached card number and password. The login result arrives on
 * messageHandler, which calls startApp whatever the message. A failed version check only shows the
 * error in the hint text and stays here.
 */
package com.android.jfstulevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.ApiEndpoints;
import com.android.jfstulevel.util.AppHelper;
import com.android.jfstulevel.util.update.UpdateChecker;
import com.android.jfstulevel.entity.UserInfo;
import com.android.jfstulevel.service.PushMessageService;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.service2.AccountService;
import com.common.core.util.AppUtils;
import com.common.core.util.Logger;
import com.common.ui.dialog.FragmentSvrIpSetupDialog;

/*
 * 闪屏页面
 * 版本检测、自动登录后进入主界面
 */
public class SplashActivity
    extends BaseActivity
{

    TextView       loginHint;
    TextView       versionText;
    private AccountService userManager;
    private UpdateChecker     versionChecker = null;

    /**
     * 处理自动登录结果
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 241:
                    Logger.d("自动登录: " + msg.obj);
                    break;
                case 242:
                    // For this code obj must be a String array of at least two entries; with
                    // {"500","timeout"} the log reads timeout(500).
                    String[] arrays = (String[]) msg.obj;
                    String errorStr = String.format("%s(%s)", arrays[1], arrays[0]);
                    Logger.e("自动登录出错!" + errorStr);
                    break;
            }
            startApp();
        }
    };

    @Override
    public void init() {
        // Runs before onPostCreate, so the handler-backed account manager exists before any login
        // and the server address is set before the version check.
        initVersionText();
        initLoader();
        exitCleanup();
        initServerIp();
    }

    void initVersionText() {
        versionText.setText(String.format("当前版本: %s", AppUtils.getVerName(this)));
    }

    void initServerIp() {
        String svr_ip = ApiEndpoints.getCachedAddress();
        // An empty or missing cached address falls back to a fixed default.
        ApiEndpoints.setServerIp(TextUtils.isEmpty(svr_ip) ? "http://203.0.113.10:81" : svr_ip);
    }

    /**
     * Click target for the setup view; opens the server-address dialog at any time.
     */
    public void sysSetting(View source) {
        showDialog(createServerIpDialog());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Version checking waits for onPostCreate, after init has set the server address.
        if (checkNetwork()) {
            loginHint.setText("版本检测中，请稍候...");
            checkVersion();
        }
    }

    /**
     * 检测网络状态
     */
    private boolean checkNetwork() {
        if (!AppUtils.isNetworkAvailable(this)) {
            loginHint.setText("");
            showNotice("网络未开启,请检测网络设置后重试!");
            // Also offers the address dialog, whose confirm runs this check again.
            showDialog(createServerIpDialog());
            return false;
        }

        return true;
    }

    private void exitCleanup() {
        AppHelper.releaseByExit();
    }

    private void initLoader() {
        userManager = new AccountManager(messageHandler);
    }

    void startPushService() {
        startService(new Intent(this, PushMessageService.class));
    }

    void startApp() {
        startPushService();
        ActivityNavigator.goActivity(this, FunctionMainActivity_.class);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        // Finishing the splash keeps back on the main screen from returning here.
        finish();
    }

    void onInitFailed(Exception e) {
        super.showException(e);
        finish();
    }

    private void autoLogin() {
        UserInfo userInfo = userManager.getCachedInfo();
        String cardNum = userInfo.getCardNum();
        String userPwd = userInfo.getUserPwd();
        // Login is tried only when both cached values are non-empty; otherwise the app starts at
        // once without logging in.
        if ((!TextUtils.isEmpty(cardNum)) && (!TextUtils.isEmpty(userPwd))) {
            userManager.login(false, cardNum, userPwd);
        } else {
            startApp();
        }
    }

    /***
     * 版本检测
     */
    void checkVersion()
    {
        versionChecker = UpdateChecker.getInstance(this);
        versionChecker.checkVersion(new UpdateChecker.VersionCallback()
        {
            @Override
            public void getVerSucc() {
                // App helpers are initialised only after a successful version check, just before
                // the login attempt.
                AppHelper.init();
                autoLogin();
            }
            @Override
            public void getVerFail(int code, String msg) {
                String error = String.format("%s(%s)", msg, code);
                // No retry or exit follows; the screen stays with the error shown, e.g. msg
                // timeout and code 500 add timeout(500) to the hint.
                loginHint.setText("版本检测失败！" + error);
            }
        });
    }

    /**
     * 闪屏页不调整状态栏
     */
    @Override
    protected void applyStatusBar() {
    }

    private FragmentSvrIpSetupDialog createServerIpDialog() {
        FragmentSvrIpSetupDialog serverIpDialog = new FragmentSvrIpSetupDialog();

        serverIpDialog.setTitleText("设置服务器地址").setCancleText("退出").setSubmitText("确定");

        String svr_ip = ApiEndpoints.getCachedAddress();
        // Pre-fills the dialog only when an address is cached.
        if (!TextUtils.isEmpty(svr_ip)) {
            serverIpDialog.setIpRecord(svr_ip);
        }
        serverIpDialog.setOnSureCallback(new FragmentSvrIpSetupDialog.SetupCallback() {
            @Override
            public void onSure(String svr_ip) {
                // The entered address replaces the current one before the network and version
                // checks are retried.
                ApiEndpoints.setServerIp(svr_ip);
                if (checkNetwork()) {
                    loginHint.setText("版本检测中，请稍候...");
                    checkVersion();
                }
            }
            @Override
            public void onCancle() {
                System.exit(0);
                finish();
            }
        });

        return serverIpDialog;
    }

}
