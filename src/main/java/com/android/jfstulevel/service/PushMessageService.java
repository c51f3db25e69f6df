/*
 * Runs a background service that polls for push messages on a single worker thread and shows a
 * notification for each valid result. The worker counts seconds up to the configured interval,
 * then pauses itself and asks the SystemService loader to fetch messages. The loader is built with
 * the handler, whose messages resume polling and either post a notification or log a failure. The
 * running and paused flags and pollCounter are shared between the worker and the handler.
 * initialize must run before the loop starts, and onDestroy stops it.
 */
package com.android.jfstulevel.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.android.jfstulevel.R;
import com.android.jfstulevel.service2.SystemService;
import com.android.jfstulevel.service2.SystemServiceImpl;
import com.android.jfstulevel.entity.PublicInfo;
import com.android.jfstulevel.ui.activity.PubDetailsActivity_;
import com.common.core.util.AppUtils;
import com.common.core.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PushMessageService extends Service {

    static final String LOG_TAG = PushMessageService.class.getSimpleName() + "<---->";
    private Context context = null;
    private int pushInterval;
    private String appName;
    private ExecutorService executor = null;
    private volatile boolean running = true;
    private volatile boolean paused = false;
    private SystemService loader = null;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, even one with an unknown what code, clears paused and resets
            // pollCounter. The next fetch therefore comes a full interval after this reply, not
            // after the request was sent.
            resumePolling();
            switch (msg.what) {
                // 加载推送消息完毕
                case 245: {
                    Logger.i(LOG_TAG + "推送消息捕获完成!");
                    // On success msg.obj is cast to PublicInfo. showNotification drops a null
                    // result or one whose id is "0".
                    PublicInfo pubInfo = (PublicInfo) msg.obj;
                    showNotification(pubInfo);
                    break;
                }
                // 加载推送消息失败
                case 3921: {
                    // On failure msg.obj must be a String array with at least two elements. The
                    // log shows element 1 with element 0 in parentheses, e.g. {"A", "B"} logs
                    // B(A).
                    String[] array = (String[]) msg.obj;
                    String message = String.format("%s(%s)", array[1], array[0]);
                    Logger.i(LOG_TAG + "推送消息捕获失败!" + message);
                    break;
                }
                default:
                    break;
            }
        }
    };
    // 当前轮询服务的计数器
    private int pollCounter;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the loop is driven only by start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, running would stay true and the executor thread would keep polling after
        // the service is destroyed.
        stopPushLoop(); // 关闭推送查询轮询
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, so resources are re-read and pollCounter is reset to
        // pushInterval each time. The next unpaused tick then fetches immediately.
        initialize(); // 初始化
        // A repeated start command while the loop exists starts no second worker. executor is null
        // only before the first start or after stopPushLoop.
        if (executor == null) {
            startPushLoop(); // 开始推送查询轮询
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY; // 始终保持此服务
    }

    private void initialize() {
        context = getApplicationContext();
        Resources res = context.getResources();
        appName = res.getString(R.string.app_name);
        pushInterval = res.getInteger(R.integer.push_msg_interval);
        pollCounter = pushInterval;
        // The loader is created once and reused across start commands, so it stays tied to the
        // same handler.
        if (loader == null) {
            loader = new SystemServiceImpl(handler);
        }
    }

    private void startPushLoop() {
        running = true;
        paused = false;
        // One worker thread runs the whole loop. Whether it fetches is decided only by running,
        // paused and pollCounter.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // While a fetch is outstanding, the worker just sleeps in one-second steps
                        // without counting.
                        if (paused) {
                            TimeUnit.SECONDS.sleep(1);
                            continue;
                        }
                        // Counts one second per pass. With pushInterval 60 and pollCounter reset
                        // to 0, the fetch begins after 60 sleeps.
                        if (pollCounter < pushInterval) {
                            TimeUnit.SECONDS.sleep(1);
                            pollCounter++;
                            continue;
                        }
                        // Pausing before the request keeps the worker from issuing another fetch
                        // while this one is in flight, until the handler clears paused.
                        pausePolling();
                        requestPushMessages();
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop keeps going until running is
                        // false.
                        e.printStackTrace();
                    }
                }
            }
        });
        Logger.i(LOG_TAG + "推送服务已开启!");
    }

    private void pausePolling() {
        paused = true;
        // The counter is zeroed here as well as on resume, so a reply cannot start the next wait
        // from a stale count.
        pollCounter = 0;
    }

    private void resumePolling() {
        paused = false;
        // Restarting the count from the reply means that with pushInterval 60, the next fetch
        // begins about 60 seconds after the handler runs.
        pollCounter = 0;
    }

    private void stopPushLoop() {
        // Setting paused too keeps the worker sleeping instead of fetching if it checks before it
        // sees running as false. It exits at its next loop test.
        paused = true;
        running = false;
        // shutdown does not interrupt the running task, which ends only because running was
        // cleared. executor is nulled so that a later start command creates a new worker.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }
        Logger.i(LOG_TAG + "推送服务已关闭!");
    }

    private void requestPushMessages() {
        // The device IMEI is the only value passed to the loader. loadPushMsg returns nothing used
        // here, and the worker goes back to its paused loop.
        String imeiNumber = AppUtils.getImeiNumber(getApplicationContext());
        loader.loadPushMsg(imeiNumber);
        Logger.i(LOG_TAG + "开始捕获推送消息...");
    }

    private void showNotification(PublicInfo pubInfo) {
        // An id of "0" counts as no message and produces no notification.
        if (pubInfo == null || "0".equals(pubInfo.getId())) {
            Logger.e(LOG_TAG + "无效推送,忽略");
            return;
        }
        NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher).setContentTitle(appName)
                .setContentText(pubInfo.getTitle()).setContentIntent(buildContentIntent(pubInfo));
        // The fixed id 1 means each new message replaces the previous notification instead of
        // stacking.
        notifyMgr.notify(1, builder.build());
    }

    private PendingIntent buildContentIntent(PublicInfo pubInfo) {
        Intent intent = new Intent(context, PubDetailsActivity_.class);
        Bundle extras = new Bundle();
        extras.putString("pubInfoId", pubInfo.getId());
        extras.putString("pubInfoTime", pubInfo.getCreateTime());
        extras.putString("pubInfoTitle", pubInfo.getTitle());
        intent.putExtras(extras);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP closes
        // activities above an existing details screen in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent whose extras
        // are replaced by those of the latest message.
        return PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
