/*
 * Settings screen: a title bar with a back button, rows that open the password and
 * security-question pages and the about page, a row that asks the update checker to check on
 * demand, and a logout row behind a confirm dialog. On every resume it fetches the shared update
 * checker and copies its current version info. createUpdateDialog later reads that copy to fill
 * the new-version dialog. That dialog's confirm button reaches doNext, which starts downloading
 * the version's URL unless a download is already running. The row clicks reach onClick through the
 * view-binding subclass, so the ids here must match those it wires.
 */
package com.android.jfstulevel.ui.activity;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jfstulevel.MyApplication;
import com.android.jfstulevel.R;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.service2.AccountService;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.AppHelper;
import com.android.jfstulevel.util.DialogFactory;
import com.android.jfstulevel.util.update.AppUpdateDownloader;
import com.android.jfstulevel.util.update.UpdateChecker;
import com.android.jfstulevel.format.SizeFormatter;
import com.android.jfstulevel.entity.VersionInfo;
import com.common.ui.dialog.DialogAction;
import com.common.ui.dialog.FragmentHintDialog;

/**
 * 设置界面
 */
public class SetupActivity extends BaseActivity implements FragmentHintDialog.NextCallback {

    ImageView tipsImage;
    TextView  newVersionTips;

    /**保存最新的版本信息 */
    private VersionInfo versionInfo;
    /**检测App更新的类*/
    private UpdateChecker versionChecker;

    /**
     * Runs once the views are bound and only sets up the title bar; the update checker is fetched
     * on every resume instead.
     */
    @Override
    public void init() {
        initTitleBar();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on each resume, so versionInfo is refreshed whenever the screen returns to the
        // front, such as after another settings page closes.
        initVersionChecker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initVersionChecker() {
        // The force-exit listener only closes whatever dialog this activity is currently showing.
        versionChecker = UpdateChecker.getInstance(this, new UpdateChecker.ForceExitListener() {
            @Override
            public void forceExit() {
                dismissDialog();
            }
        });
        // Snapshot of the checker's version info at resume time; createUpdateDialog and doNext
        // read this copy rather than asking the checker again.
        versionInfo = versionChecker.getVersionInfo();
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = super.findTitleBar(R.id.setup_titlebar);
        titleBar.setTitle(R.string.set_title);
        titleBar.changeBackDrawable(R.drawable.selector_icon_back);
        titleBar.addBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetupActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Shared handler for every clickable row; an id not listed in the switch falls through and
     * does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setup_lay_one: //修改密码
                ActivityNavigator.goActivity(this, ModifyPasswordActivity_.class);
                break;
            case R.id.setup_lay_two: //修改密保问题
                ActivityNavigator.goActivity(this, ModifySecrecyQuestion_.class);
                break;
            case R.id.setup_lay_thr: //Version update
                // Uses the checker fetched in onPostResume, so this relies on the screen having
                // resumed at least once.
                versionChecker.checkVersionByBtn();
                break;
            case R.id.setup_lay_four: //About us
                // Uses the app-wide current activity as the launching context rather than this.
                ActivityNavigator.goActivity(AppHelper.getActivityInstance(), AboutUsActivity_.class);
                break;
            case R.id.setup_exit: //Exit current user.
                confirmLogout();
                break;
        }
    }


    /**
     * 确认退出当前账号
     */
    private void confirmLogout() {
        // The action runs only if the user confirms; the third argument is passed to the factory
        // as null.
        showDialog(DialogFactory.createConfirmDialog("确定退出 当前账号？",
                                                     new DialogAction() {
                                                         @Override
                                                         public void execute() {
                                                             AccountService service = new AccountManager();
                                                             // Logs out by the card number of the cached account.
                                                             service.logout(service.getCachedInfo().getCardNum());
                                                             // Clearing the task keeps back from returning to
                                                             // settings; the fade animation and finish follow so
                                                             // this screen leaves without the default transition.
                                                             ActivityNavigator.goActivityByClearTask(SetupActivity.this, FunctionMainActivity_.class);
                                                             SetupActivity.this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                                             SetupActivity.this.finish();
                                                         }
                                                     }, null));
    }

    /**
     * Fills the dialog from versionInfo: name, size formatted by SizeFormatter, and description
     * parsed as HTML. A forced update gets one button, otherwise cancel and update. This activity
     * is set as the dialog's callback, so its confirm button reaches doNext.
     */
    public FragmentHintDialog createUpdateDialog() {
        View dialogView = View.inflate(MyApplication.getApplication(), R.layout.dialog_content_setup, null);

        ((TextView) dialogView.findViewById(R.id.dialog_content_setup_newVer)).setText(
                versionInfo.getVersionName());

        ((TextView) dialogView.findViewById(R.id.dialog_content_setup_size)).setText(
                SizeFormatter.formatSizeUnit(versionInfo.getVersionSize()));
        ((TextView) dialogView.findViewById(R.id.dialog_content_setup_newVer_content)).setText(
                Html.fromHtml(versionInfo.getDescription()));

        FragmentHintDialog dialogHint = new FragmentHintDialog();
        dialogHint.setCallBack(this);
        dialogHint.setTitle("发现新版本");
        dialogHint.setContent(dialogView);
        if (!versionInfo.isForceUpdate()) { // 非强制更新
            dialogHint.setButtonText("取消", "更新");
        } else { // 强制更新
            dialogHint.setButtonText("点击更新");
        }
        return dialogHint;
    }

    @Override
    public void doNext() {
        // A new downloader is made per confirm, and execute runs with the version URL and a null
        // second argument only when isDownLoading reports no download in progress.
        AppUpdateDownloader downloader = new AppUpdateDownloader(this);
        if (!downloader.isDownLoading()) {
            downloader.execute(versionInfo.getUrl(), null);
        }
    }
}
