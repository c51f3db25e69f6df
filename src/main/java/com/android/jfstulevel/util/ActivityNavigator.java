/*
 * Static helpers that build an explicit Intent for a target Activity class and start it from the
 * given Context: plainly, with extras, for a result, or with flags that clear the back stack above
 * the target or the whole task. Each call starts the activity at once, and the class keeps no
 * state.
 */
package com.android.jfstulevel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityNavigator {

    public static void goActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void goActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void goActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        // requestCode comes back in the caller's onActivityResult, which is how it tells which
        // launch returned.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goActivityByClearTop(Context context, Class<?> cls) {
        // A fresh Intent carries no extras, so the target receives only the clear-top flags.
        goActivityByClearTop(context, cls, new Intent());
    }

    /**
     * SINGLE_TOP keeps a living target (e.g. the home screen) instead of re-creating it.
     */
    public static void goActivityByClearTop(Context context, Class<?> cls, Intent intent) {
        // setClass overwrites any component already on the passed intent, so callers supply only
        // extras; addFlags adds to flags the caller set rather than replacing them.
        intent.setClass(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void goActivityByClearTask(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // CLEAR_TASK takes effect only with NEW_TASK; together they finish every activity in the
        // task before the target starts, so nothing remains behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
