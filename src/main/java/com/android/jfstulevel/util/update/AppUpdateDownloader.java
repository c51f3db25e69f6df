/*
 * Downloads an APK over HTTP into external storage and shows its progress in a system
 * notification. When the file's signatures match the installed app's, it opens the package
 * installer on the file. execute first posts the notification and starts a timer, then starts a
 * worker thread. The worker reads the stream into the file, updates downloadedSize and totalSize,
 * and sends numbered messages to an optional caller handler. The timer thread posts progress
 * refreshes through this object's own handler. Both the refreshes and finishDownload lock on this
 * object, so once downloading is false no refresh re-posts the cancelled notification.
 */
package com.android.jfstulevel.util.update;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.widget.RemoteViews;

import com.android.jfstulevel.R;
import com.android.jfstulevel.ui.activity.BaseActivity;
import com.android.jfstulevel.util.AppHelper;
import com.android.jfstulevel.util.HandlerMsgUtil;
import com.common.core.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Usage: APP更新下载管理，同时提供下载管理须要的UI
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AppUpdateDownloader {

    private final String apkName;
    private final String apkPath;
    private final BaseActivity activity;
    /**
     * Bound to the Looper of the thread that constructs this object, so construction must happen
     * on a thread with a Looper. Work from the worker and timer threads is posted here.
     */
    private final Handler handler = new Handler();

    /**
     * Volatile because the worker, timer and handler threads all read it; it goes true in execute
     * and false only in finishDownload.
     */
    private volatile boolean downloading = false;
    private int downloadedSize = 0;
    /**
     * Starts at 100 and is replaced by the response's content length, which is -1 when the server
     * gives none; percent messages are sent only while it is positive.
     */
    private int totalSize = 100;

    private Timer timer;
    private Notification notification;
    private NotificationManager notificationManager;

    @SuppressWarnings("deprecation")
    public AppUpdateDownloader(BaseActivity activity) {
        this.activity = activity;
        apkName = activity.getString(R.string.apk_update);
        // The file sits at the root of external storage under the name from the apk_update string
        // resource, so every download reuses the same path.
        apkPath = Environment.getExternalStorageDirectory().getPath() + File.separator + apkName;
    }

    public void execute(String apkUrl, final Handler handler) {
        downloading = true;
        // The notification and the timer exist before the download thread can finish.
        startDownload();
        downloadApk(apkUrl, handler);
    }

    private void downloadApk(final String urlStr, final Handler handler) {
        // When checkHandler returns false, as with the null handler UpdateChecker passes, the user
        // gets a notice instead of handler messages.
        if (!HandlerMsgUtil.checkHandler(handler)) {
            activity.showNotice("转入后台下载！");
        }

        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                HttpURLConnection httpConnection = null;
                // Messages sent to the caller's handler: 1 on start, 2 with a percent after each
                // chunk, 3 after a verified download, 4 on failure.
                HandlerMsgUtil.handleMsg(handler, 1);
                try {
                    URL url = new URL(urlStr);
                    httpConnection = (HttpURLConnection) url.openConnection();
                    httpConnection.setConnectTimeout(5000);

                    totalSize = httpConnection.getContentLength();
                    Logger.i("maxProgress is :" + totalSize);

                    is = httpConnection.getInputStream();

                    File apkFile = new File(apkPath);
                    Logger.i("update app filPath :" + apkPath);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }

                    apkFile.createNewFile();
                    fos = new FileOutputStream(apkFile);
                    bis = new BufferedInputStream(is);

                    byte[] bytes = new byte[1024];
                    int len = 0;
                    while ((len = bis.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                        // A field rather than a local so the timer's refresh can read it; nothing
                        // resets it, so each download needs a fresh instance to count from zero.
                        downloadedSize += len;
                        Logger.i("download finished size is :" + downloadedSize);
                        if (totalSize > 0) {
                            // The percent is computed in long to avoid int overflow past about 21
                            // MB: 512000 bytes of 2048000 gives 512000*100/2048000 = 25.
                            HandlerMsgUtil.handleMsgObj(handler, 2, (int) (downloadedSize * 100L / totalSize));
                        }
                    }

                    fos.flush();
                    // Checked after flush so the package manager parses the complete file. A
                    // mismatch deletes the file and throws an IOException, so the caller sees the
                    // same failure handling as a network error.
                    if (!isSignedLikeInstalledApp()) {
                        apkFile.delete();
                        throw new IOException("APK签名校验失败");
                    }

                    HandlerMsgUtil.handleMsg(handler, 3);
                    // Reached only when the signatures matched; the install intent itself is
                    // posted to the handler thread.
                    installApk(); // 安装新版本APK
                } catch (final IOException e) {
                    // Posted so the notice or message 4 runs on the handler's thread rather than
                    // on the worker thread.
                    AppUpdateDownloader.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!HandlerMsgUtil.checkHandler(handler)) {
                                activity.showNotice("下载APK失败！" + e.getMessage());
                            } else {
                                HandlerMsgUtil.handleMsg(handler, 4);
                            }
                        }
                    });
                    AppHelper.logToFile(e);
                } finally {
                    // Runs on success and on failure, clearing downloading and removing the
                    // notification before the connection and streams are closed.
                    finishDownload();
                    if (httpConnection != null) {
                        httpConnection.disconnect();
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                        if (bis != null) {
                            bis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private void startDownload() {
        showDownloadNotification();
        startProgressTimer();
    }

    @SuppressWarnings("deprecation")
    private void showDownloadNotification() {
        Intent intent = new Intent();
        // An empty Intent, so the notification carries a content intent but names no target
        // component.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);

        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = "正在下载更新...";
        notification.contentView = new RemoteViews(activity.getPackageName(), R.layout.notification_inflate_updateversion);
        notification.contentIntent = pendingIntent;

        notification.contentView.setTextViewText(R.id.title_tview, notification.tickerText);
        // Id 0 is shared with the refresh notify calls and with cancelNotification, so all of them
        // act on this one notification.
        notificationManager.notify(0, notification);
    }

    private void cancelNotification() {
        notificationManager.cancel(0);
    }

    private void startProgressTimer() {
        timer = new Timer();
        // Fires immediately and then every 2000 ms on the Timer's own thread; that thread only
        // posts and leaves the RemoteViews work to the handler thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateProgressNotification();
            }
        }, 0, 2000);
    }

    @SuppressWarnings("deprecation")
    private void updateProgressNotification() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same monitor as finishDownload, so a refresh either completes before the
                // cancellation or sees downloading false and returns.
                synchronized (AppUpdateDownloader.this) {
                    try {
                        if (!downloading) {
                            return;
                        }
                        // If totalSize is 0, the percent division throws ArithmeticException; the
                        // catch below logs it and that tick's update is skipped.
                        notification.contentView.setProgressBar(R.id.content_view_progress, totalSize, downloadedSize, false);
                        notification.contentView.setTextViewText(R.id.progress_tview, downloadedSize * 100L / totalSize + "%");
                        notificationManager.notify(0, notification);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("Cause by: maxProgress == 0 ");
                    }
                }
            }
        });
    }

    private synchronized void finishDownload() {
        // Cleared before the cancel, so refreshes already queued on the handler return without
        // notifying again.
        downloading = false;
        cancelNotification();
        if (timer != null) {
            timer.cancel();
            // cancel stops future runs; purge drops the cancelled task from the timer's queue.
            timer.purge();
        }
    }

    private void installApk() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(getApkUri(), "application/vnd.android.package-archive");
                // Started from the activity returned by AppHelper.getActivityInstance, not from
                // the activity held by this object.
                AppHelper.getActivityInstance().startActivity(intent);
            }
        });
    }

    private Uri getApkUri() {
        return Uri.fromFile(new File(apkPath));
    }

    @SuppressWarnings("deprecation")
    private boolean isSignedLikeInstalledApp() {
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        // Reads the downloaded archive's signatures without installing it; a null result means the
        // file could not be parsed as a package.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // Rejects a file from another package, or one with no signatures, before any comparison.
        if (archiveInfo == null || !packageName.equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            Signature[] installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // Compared as sets, so order and duplicates do not matter: archive [A, B] against
            // installed [B, A] matches, while [A] against [A, B] does not.
            return installed != null && new HashSet<Signature>(Arrays.asList(installed))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // Treated as a mismatch, so the caller deletes the file and reports failure.
            return false;
        }
    }

    public boolean isDownLoading() {
        // True from execute until finishDownload; read without locking since the field is
        // volatile.
        return downloading;
    }
}
