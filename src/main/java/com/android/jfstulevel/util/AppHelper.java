/*
 * Static helpers built on MyApplication: the current activity is kept in its object cache under
 * the key "activity", exceptions become short toasts plus a printed stack trace, init sets the
 * Logger level and configures the Universal Image Loader singleton, and logOff and releaseByExit
 * delegate to AccountManager. Every helper that reaches the Application needs
 * MyApplication.onCreate to have run first.
 */
package com.android.jfstulevel.util;

import android.app.Activity;
import android.util.Log;

import com.android.jfstulevel.MyApplication;
import com.android.jfstulevel.R;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.ui.activity.BaseActivity;
import com.common.core.exception.BusinessException;
import com.common.core.util.Logger;
import com.common.core.util.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class AppHelper {

    /**
     * Method getActivityInstance|功能描述: 取缓存的当前Activity
     *
     * @return BaseActivity
     */
    public static BaseActivity getActivityInstance() {
        // Returns null if nothing is stored; putActivityInstance accepts any Activity, so a
        // non-BaseActivity stored there makes this cast throw ClassCastException.
        return (BaseActivity) MyApplication.getObject("activity");
    }

    /**
     * Method putActivityInstance|功能描述: 缓存当前Activity
     *
     * @param activity
     */
    public static void putActivityInstance(Activity activity) {
        MyApplication.setObject("activity", activity);
    }

    /**
     * Method showException|功能描述: 提示异常信息
     *
     * @param e void
     */
    public static void showException(Exception e) {
        if (e != null) {
            // A BusinessException shows getMessageForDisplay and is also logged; any other
            // exception shows getMessage. A null exception is ignored.
            AppHelper.showNotice(e instanceof BusinessException ? ((BusinessException) e)
                    .getMessageForDisplay() : e.getMessage());
            if (e instanceof BusinessException) {
                Logger.d("exception",
                        ((BusinessException) e).getMessageForDisplay());
            }
            AppHelper.logToFile(e);
        }
    }

    /**
     * Method logToFile|功能描述: 输出异常堆栈
     *
     * @param e void
     */
    public static void logToFile(Exception e) {
        e.printStackTrace();
    }

    /**
     * Method showNotice|功能描述: 短提示
     *
     * @param information void
     */
    public static void showNotice(String information) {
        ToastUtil
                .showShortToast(MyApplication.getApplication(), information);
    }

    /**
     * Method getString|功能描述: 取字符串资源
     *
     * @param ResId
     * @return String
     */
    public static String getString(int ResId) {

        return MyApplication.getApplication().getString(ResId);
    }

    /**
     * Method init|功能描述: logger,imageloader..
     */
    public static void init() {
        // The islog resource picks the threshold: true lets every level through (VERBOSE), false
        // keeps only ERROR.
        Logger.level = MyApplication.getApplication().getResources()
                .getBoolean(R.bool.islog) ? Log.VERBOSE : Log.ERROR;

        initImageLoader();
    }

    /**
     * Method initImageLoader|功能描述: 初始化ImageLoader
     */
    private static void initImageLoader() {
        // Worker threads run at NORM_PRIORITY - 2, i.e. 3; only one decoded size per image stays
        // in memory; disk cache files are named by MD5; the most recently queued load runs first
        // (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                MyApplication.getApplication()).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Method logOff|功能描述: 注销
     */
    public static void logOff() {

        releaseByLogOff();

    }

    public static void releaseByLogOff() {
        new AccountManager().loginOff();
    }

    public static void exit() {
    }

    public static void releaseByExit() {
        new AccountManager().exit();
        try {
            // 释放进行对象清空
            MyApplication.clear();
            ImageLoader.getInstance().destroy();
        } catch (Exception e) {
        }
    }

}
