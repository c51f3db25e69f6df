/*
 * Minimal xUtils TypedCallback whose only job is to report the stored class as the load type,
 * telling xUtils which type to convert the response into; the result hooks do nothing.
 */
package com.android.jfstulevel.net;

import java.lang.reflect.Type;

import org.xutils.common.Callback;

public class TypedResultCallback<T> implements Callback.TypedCallback<T> {

    private final Class<T> resultClass;

    public TypedResultCallback(Class<T> resultClass) {
        this.resultClass = resultClass;
    }

    @Override
    public Type getLoadType() {
        return resultClass;
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
