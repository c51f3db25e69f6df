/*
 * Keeps four string values, the start and end of two periods, in the private "TimePrefs" file.
 * Readers get them through the field methods below, which return the empty string when unset.
 * Writers call edit(), put values through the matching editor methods and then apply or commit.
 * Values are stored as given, with no parsing and no check that a start comes before its end.
 */
package com.android.jfstulevel.cache;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class TimePrefs extends SharedPreferencesHelper {

    public TimePrefs(Context context) {
        super(context.getSharedPreferences("TimePrefs", 0));
    }

    public TimePrefsEditor edit() {
        return new TimePrefsEditor(getSharedPreferences());
    }

    /**
     * Reads return "" until a value is saved, so callers comparing times must handle that empty
     * case.
     */
    public StringPrefField advanceStart() {
        return stringField("advanceStart", "");
    }
    public StringPrefField advanceEnd() {
        return stringField("advanceEnd", "");
    }
    public StringPrefField confirmStart() {
        return stringField("confirmStart", "");
    }
    public StringPrefField confirmEnd() {
        return stringField("confirmEnd", "");
    }

    /**
     * Puts made through this editor reach the file only after apply or commit is called on it.
     */
    public static final class TimePrefsEditor extends EditorHelper<TimePrefsEditor> {

        TimePrefsEditor(SharedPreferences preferences) {
            super(preferences);
        }

        public StringPrefEditorField<TimePrefsEditor> advanceStart() {
            return stringField("advanceStart");
        }
        public StringPrefEditorField<TimePrefsEditor> advanceEnd() {
            return stringField("advanceEnd");
        }
        public StringPrefEditorField<TimePrefsEditor> confirmStart() {
            return stringField("confirmStart");
        }
        public StringPrefEditorField<TimePrefsEditor> confirmEnd() {
            return stringField("confirmEnd");
        }
    }
}
