/*
 * Holds a request's key-value parameters in one map that subclasses fill through putParameter, and
 * exposes that map through the RequestParams2 operations. Subclasses implement addParameters to
 * rebuild the map and return its size.
 */
package com.android.jfstulevel.net.request;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.common.core.util.Logger;

import java.util.Map;

public abstract class BaseRequest implements RequestParams2 {

    private final String logTag = RequestParams2.class.getSimpleName() + "<--->";
    private Map<String, Object> parameters = new ArrayMap<String, Object>();

    protected void putParameter(String key, String value) {
        // Null or empty keys and null values are skipped, so an unset field leaves its key absent
        // rather than mapped to null. An empty string value is still stored.
        if (TextUtils.isEmpty(key) || value == null) {
            Logger.i(logTag + "已被过滤掉参数: Key=" + key);
            return;
        }
        this.parameters.put(key, value);
        Logger.i(logTag + "增加参数: Key=" + key);
    }

    /**
     * Each subclass here clears the map, puts its fields and returns count().
     */
    public abstract int addParameters();

    @Override
    public boolean removeParameter(String key) {
        // Returns true whenever the map was non-empty, even if key was not in it. With an empty
        // map it returns false and changes nothing.
        boolean modified = false;
        if (!parameters.isEmpty()) {
            parameters.remove(key);
            Logger.i(logTag + "移除参数: Key=" + key);
            modified = true;
        }
        return modified;
    }

    @Override
    public boolean clear() {
        boolean modified = false;
        if (!parameters.isEmpty()) {
            parameters.clear();
            Logger.i(logTag + "清空参数列表");
            modified = true;
        }
        return modified;
    }

    @Override
    public int count() {
        return parameters.size();
    }

    @Override
    public Object getParameter(String key) {
        return parameters.get(key);
    }

    @Override
    public Map<String, Object> getParameters() {
        // Returns the live map, not a copy, so changes made through it alter this request.
        return parameters;
    }
}
