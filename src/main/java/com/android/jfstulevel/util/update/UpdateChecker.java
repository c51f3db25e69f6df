/*
 * Asks the server whether a newer app version exists and reacts in one of three ways. Results go
 * to a caller's VersionCallback, or to dialogs and notices when the user started the check, or
 * nowhere for an automatic check with no callback. A single instance is shared, but the activity,
 * the force-exit listener and the latest VersionInfo are static, and each getInstance call
 * replaces the activity. Dialogs therefore appear on whichever activity asked last. Accepting an
 * update starts a new AppUpdateDownloader on the VersionInfo URL, and refusing a forced update
 * calls the force-exit listener.
 */
package com.android.jfstulevel.util.update;

import android.os.Environment;

import com.android.jfstulevel.R;
import com.android.jfstulevel.service2.SystemServiceImpl;
import com.android.jfstulevel.entity.VersionInfo;
import com.android.jfstulevel.ui.activity.BaseActivity;
import com.android.jfstulevel.util.DialogFactory;
import com.common.core.task.HandlerTask;
import com.common.core.task.ListenableTask;
import com.common.core.task.TaskListener;
import com.common.core.util.AppUtils;
import com.common.core.util.Logger;
import com.common.ui.dialog.DialogAction;
import com.common.ui.dialog.DialogAlertInfo;
import com.common.ui.dialog.FragmentAlertDialogSupport;
import com.common.ui.dialog.FragmentDialogBaseSupport;

/**
 * Usage: 版本检测、提示
 */
public class UpdateChecker {

    /**
     * Overwritten by every getInstance call; all dialogs and notices use whichever activity was
     * passed last.
     */
    private static BaseActivity activity;
    /**
     * Holds the result of the latest check and backs isHasNewVersion and getVersionInfo; null
     * until a check's task has run.
     */
    private static VersionInfo versionInfo;
    private static ForceExitListener forceExitListener;

    /**
     * Set by each check method just before its request, so a second check started before the first
     * finishes changes how the first one's result is shown.
     */
    private boolean manualCheck;
    private final AppUpdateDownloader downloader;
    private FragmentDialogBaseSupport updateDialog, loadingDialog;

    private static class InstanceHolder {
        /**
         * Created on the first access to InstanceHolder, which happens in getInstance after
         * activity is assigned, so the constructor sees the activity just passed in.
         */
        static UpdateChecker INSTANCE = new UpdateChecker();
    }

    private UpdateChecker() {
        // Built once with the first activity passed to getInstance; later activities do not reach
        // this downloader.
        downloader = new AppUpdateDownloader(activity);
    }

    public static UpdateChecker getInstance(BaseActivity activity, ForceExitListener forceExitListener) {
        UpdateChecker.activity = activity;
        UpdateChecker.forceExitListener = forceExitListener;
        return InstanceHolder.INSTANCE;
    }

    /**
     * Leaves forceExitListener as an earlier call set it, which may be null.
     */
    public static UpdateChecker getInstance(BaseActivity activity) {
        UpdateChecker.activity = activity;
        return InstanceHolder.INSTANCE;
    }

    /**
     * 自动检测
     */
    public void checkVersion() {
        manualCheck = false;
        requestVersion(null);
    }

    public void checkVersion(VersionCallback callback) {
        manualCheck = false;
        // With a callback, results go to the callback and no dialog is shown, even for a newer
        // version.
        requestVersion(callback);
    }

    /**
     * 手动检测
     */
    public void checkVersionByBtn() {
        manualCheck = true;
        requestVersion(null);
    }

    public boolean isHasNewVersion() {
        // False until a check has stored a result.
        return versionInfo == null ? false : versionInfo.isHasNewVersion();
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    private void requestVersion(final VersionCallback callback) {
        ListenableTask task = HandlerTask.getInstance_(activity);
        task.setListener(new TaskListener<VersionInfo>() {

            @Override
            public VersionInfo onExecute() {
                // The installed version code is sent as a string, and the server's answer decides
                // whether a newer version exists.
                String versionCode = String.valueOf(AppUtils.getVerCode(activity));
                versionInfo = new SystemServiceImpl().checkVersion(versionCode);
                return versionInfo;
            }

            @Override
            public void onBefore() {
                showLoadingDialog();
            }

            @Override
            public void onFinish(VersionInfo versionInfo) {
                dismissLoadingDialog();
                String errorCode = versionInfo.getErrorCode();
                String message = versionInfo.getReturnMessage();
                // On an error result the callback is tried first, otherwise a notice appears only
                // for a manual check; the error is logged in every case.
                if (versionInfo.isInErr()) {
                    if (callback != null) {
                        // errorCode is parsed with Integer.valueOf here, so a non-numeric code
                        // throws NumberFormatException.
                        callback.getVerFail(Integer.valueOf(errorCode), message);
                    } else if (manualCheck) {
                        activity.showNotice(String.format("检测新版本失败,请稍后重试(%s)", errorCode));
                    }
                    Logger.e(String.format("版本检测出现异常!%s(%s)", message, errorCode));
                } else if (callback != null) {
                    callback.getVerSucc();
                } else if (manualCheck) {
                    if (versionInfo.isHasNewVersion()) {
                        showUpdateDialog(versionInfo);
                    } else {
                        showLatestVersionToast();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                dismissLoadingDialog();
                // Unlike onFinish, manualCheck takes precedence over the callback here, and the
                // fixed code -1101 is reported for any exception.
                if (manualCheck) {
                    activity.showNotice(String.format("检测新版本失败,请稍后重试(%s)",
                            -1101));
                } else if (callback != null) {
                    callback.getVerFail(-1101, ex.getMessage());
                }
                Logger.e("版本检测出现异常!" + ex);
            }
        });
        task.execute();
    }

    private void showLatestVersionToast() {
        if (manualCheck) {
            activity.showNotice("已经是最新版本了！");
        }
    }

    private void showUpdateDialog(final VersionInfo versionInfo) {
        // The download writes to external storage, so the dialog is offered only while storage is
        // mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            activity.showNotice("存储卡已取出，更新功能将暂不可用！");
            return;
        }
        DialogAlertInfo info = new DialogAlertInfo();
        info.setMessage("检测到版本：" + versionInfo.getVersionName() + ",是否立即更新？");
        // For a forced update the negative button reads as exit instead of later.
        info.setNegativeTitleId(versionInfo.isForceUpdate() ? R.string.label_exit : R.string.update_later);
        info.setPositiveTitleId(R.string.update_now);
        info.setOnPositiveClickListener(new DialogAction() {
            @Override
            public void execute() {
                // updateDialog is assigned below before the dialog is shown, so it is already set
                // when this click runs.
                updateDialog.dismiss();
                // With the activity that shows the dialog, not the one the checker was first made with.
                new AppUpdateDownloader(activity).execute(versionInfo.getUrl(), null);
            }
        });
        info.setOnNegativeClickListener(new DialogAction() {

            @Override
            public void execute() {
                // A forced update keeps the dialog open and leaves only through forceExitListener;
                // with no listener the button does nothing.
                if (versionInfo.isForceUpdate()) {
                    if (forceExitListener != null) {
                        forceExitListener.forceExit();
                    }
                } else {
                    updateDialog.dismiss();
                }
            }
        });
        updateDialog = new FragmentAlertDialogSupport(info);
        // Uncancelable, so back presses and outside taps cannot dismiss it and skip a forced
        // update.
        activity.showUncancelableDialog(updateDialog);
    }

    private void showLoadingDialog() {
        // Automatic checks run without any loading UI.
        if (manualCheck) {
            loadingDialog = DialogFactory.createLoadingDialog("正在检测新版本...");
            activity.showDialog(loadingDialog);
        }
    }

    private void dismissLoadingDialog() {
        if (manualCheck) {
            activity.dismissDialog();
        }
    }

    public boolean isDownloading() {
        return downloader.isDownLoading();
    }

    public interface ForceExitListener {
        public void forceExit();
    }

    /**
     * getVerFail receives either the server's error code or -1101 for an exception, together with
     * a message.
     */
    public interface VersionCallback {

        public void getVerSucc();

        public void getVerFail(int errRet, String errMsg);
    }
}
