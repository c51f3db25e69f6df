package com.android.jfstulevel.util.db;

import android.content.Context;

import com.android.jfstulevel.MyApplication;

/**
 * Opens the app database if it is not open yet.
 */
public class DbHelper {

    public DbHelper(Context context) {
        MyApplication.getDaoSession();
    }
}
