/*
 * Typed access to a private SharedPreferences file named "PermissionPrefs" that holds four boolean
 * flags and four strings, built on AndroidAnnotations helpers. Reads go through the outer class,
 * whose field methods return accessors that fall back to the defaults given here when a key is
 * absent. Writes go through edit(), whose field methods queue values on one editor; the editor
 * must be applied or committed before the values persist. Each key string appears twice, once in
 * the reader and once in the editor. Both copies must match, or writes land under a different key
 * than reads.
 */
package com.android.jfstulevel.cache;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class PermissionPrefs extends SharedPreferencesHelper {

    public PermissionPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        super(context.getSharedPreferences("PermissionPrefs", 0));
    }

    public PermissionPrefsEditor edit() {
        return new PermissionPrefsEditor(getSharedPreferences());
    }

    public BooleanPrefField isSuccess() {
        // Unlike the other flags this one defaults to true, so it reads true until something
        // stores false.
        return booleanField("isSuccess", true);
    }

    public BooleanPrefField isInTime() {
        return booleanField("isInTime", false);
    }             //是否在报名时间

    public BooleanPrefField isSavedBasicInfo() {
        return booleanField("isSavedBasicInfo", false);
    }     //是否已经保存过基本信息

    public BooleanPrefField isAllowGetKscj() {
        return booleanField("isAllowGetKscj", false);
    }       //是否可以查询成绩

    public StringPrefField firstReview() {
        // Strings default to the empty string, so an unset value and a stored empty value read the
        // same.
        return stringField("firstReview", "");
    }

    public StringPrefField lastReview() {
        return stringField("lastReview", "");
    }

    public StringPrefField message() {
        return stringField("message", "");
    }

    public StringPrefField scoreMsg() {
        return stringField("scoreMsg", "");
    }

    /**
     * Each field method returns an editor field whose put returns this editor, so several puts can
     * be chained before one apply.
     */
    public static final class PermissionPrefsEditor extends EditorHelper<PermissionPrefsEditor> {

        PermissionPrefsEditor(SharedPreferences preferences) {
            super(preferences);
        }

        public BooleanPrefEditorField<PermissionPrefsEditor> isSuccess() {
            return booleanField("isSuccess");
        }

        public BooleanPrefEditorField<PermissionPrefsEditor> isInTime() {
            return booleanField("isInTime");
        }

        public BooleanPrefEditorField<PermissionPrefsEditor> isSavedBasicInfo() {
            return booleanField("isSavedBasicInfo");
        }

        public BooleanPrefEditorField<PermissionPrefsEditor> isAllowGetKscj() {
            return booleanField("isAllowGetKscj");
        }

        public StringPrefEditorField<PermissionPrefsEditor> firstReview() {
            return stringField("firstReview");
        }

        public StringPrefEditorField<PermissionPrefsEditor> lastReview() {
            return stringField("lastReview");
        }

        public StringPrefEditorField<PermissionPrefsEditor> message() {
            return stringField("message");
        }

        public StringPrefEditorField<PermissionPrefsEditor> scoreMsg() {
            return stringField("scoreMsg");
        }
    }
}
