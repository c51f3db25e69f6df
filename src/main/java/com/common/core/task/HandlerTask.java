/*
 * Runs a ListenableTask so that the listener's onBefore, onFinish and onError callbacks run on the
 * Android main thread while onExecute runs on a BackgroundExecutor thread. Each overridden step
 * either posts the parent's version to a main-looper Handler or hands it to the executor. Control
 * therefore hops threads as execute() leads through doExecute, doBackground and responseResults.
 */
package com.common.core.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.BackgroundExecutor;

public final class HandlerTask<T> extends ListenableTask<T> {
    private Context context;
    /**
     * Bound to the main looper at construction, so every posted step runs on the UI thread
     * whichever thread called it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    
    private HandlerTask(Context context) {
        this.context = context;
        init();
    }
    
    /**
     * Returns a new task on each call rather than a shared one; the raw return type leaves T
     * unchecked for callers.
     */
    public static HandlerTask getInstance_(Context context) {
        return new HandlerTask<>(context);
    }
    
    private void init() {
        
    }
    
    /**
     * Points an existing task at another Context; the listener, result and status are kept.
     */
    public void rebind(Context context) {
        this.context = context;
        init();
    }

    /**
     * 在主线程异常终止任务
     * @param e 捕获的异常
     */
    @Override
    public void terminateBySelf(final Exception e) {
        // Posting means onError runs later on the main thread, after the failing step has already
        // returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HandlerTask.super.terminateBySelf(e);
            }
        });
    }

    /**
     * 在主线程开始执行此任务
     */
    @Override
    public void doExecute() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HandlerTask.super.doExecute();
            }
        });
    }

    /**
     * 任务执行完毕后在主线程响应结果
     */
    @Override
    public void responseResults() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HandlerTask.super.responseResults();
            }
        });
    }

    /**
     * 后台执行任务
     */
    @Override
    public void doBackground() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The parent's doBackground catches Exception itself and routes it to
                    // terminateBySelf, so what reaches this catch is mainly Errors, which go to
                    // the thread's default handler.
                    HandlerTask.super.doBackground();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException
                                    (Thread.currentThread(), throwable);
                }
            }
        });
    }
}
