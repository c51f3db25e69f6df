/*
 * Reads app and device facts for the rest of the program: the installed package's version code and
 * name, screen width, whether a network connection is up, build strings, and a device id. Both
 * version getters go through getPackageInfo, which turns any lookup failure into null, so they
 * fall back to 0 or an empty string.
 */
package com.common.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class AppUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVerCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity service may be missing; a null manager and no active network both count
        // as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getFirm() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The server keys pushed notices on this id, so it must stay the same for the device: the
     * IMEI, else ANDROID_ID, else a random id generated once and kept in preferences.
     */
    public static String getImeiNumber(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // no telephony or no permission
        }
        // Falls through when the IMEI came back null or empty, including when the catch above
        // swallowed a failure.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            // This last-resort id lives in a private preferences file, so it survives restarts but
            // not a wipe of the app's data or a reinstall.
            SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
            id = prefs.getString("id", null);
            if (id == null) {
                // A UUID string is 36 characters with 4 dashes, so stripping them leaves 32 hex
                // characters.
                id = UUID.randomUUID().toString().replace("-", "");
                // commit writes synchronously, so the id is on disk before it is returned and
                // later calls read the same value.
                prefs.edit().putString("id", id).commit();
            }
        }
        return id;
    }
}
