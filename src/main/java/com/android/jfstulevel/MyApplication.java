/*
 * Sets up process-wide state when the app process starts: it keeps itself in a static field,
 * creates a shared key/value map, opens the greenDAO database "JFExam-GD", and initializes xUtils
 * with debug logging off and Bugly crash reporting. The static accessors read that state, so they
 * rely on onCreate having run; getDaoSession reopens the session if it is still null.
 */
package com.android.jfstulevel;

import android.app.Application;

import com.android.jfstulevel.greenDao.DaoMaster;
import com.android.jfstulevel.greenDao.DaoSession;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class MyApplication extends Application {

    private static MyApplication instance;
    private static DaoSession daoSession;// 数据库管理
    /**
     * Created in onCreate; getObject, setObject, removeObject and clear throw NullPointerException
     * before that.
     */
    private static Map<String, Object> objectCache;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before intiSe, which passes instance as the Context to DevOpenHelper; the
        // reverse order would pass null.
        instance = this;
        objectCache = new HashMap();// 引用缓存
        intiSe();// 初始化数据库
        x.Ext.init(this);  //xutils 初始化操作
        x.Ext.setDebug(false); // 是否输出日志控制

        // 初始化Bugly集成
        CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static MyApplication getApplication() {
        return instance;
    }

    /**
     * 根据key取缓存的对象
     */
    public static Object getObject(String key) {
        return objectCache.get(key);
    }

    /**
     * 缓存对象
     */
    public static void setObject(String key, Object o) {
        objectCache.put(key, o);
    }

    /**
     * 移除对象
     */
    public static void removeObject(String key) {
        objectCache.remove(key);
    }

    /**
     * 清空所有对象
     */
    public static void clear() {
        objectCache.clear();
    }

    // 初始化数据库
    public static void intiSe() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(instance, "JFExam-GD", null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();// 通过DaoSession可以操作数据库表和对象
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            intiSe();
        }
        return daoSession;
    }

}
