/*
 * Holds one user's account details as ten string entries in the private "UserPrefs" file. Each
 * entry is read through a field method of the outer class and written through the same-named
 * method of the editor from edit(). Every entry defaults to the empty string, so a cleared or
 * never-saved user reads as all empty strings. Key strings are case-sensitive and must match
 * between reader and editor.
 */
package com.android.jfstulevel.cache;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserPrefs extends SharedPreferencesHelper {

    public UserPrefs(Context context) {
        super(context.getSharedPreferences("UserPrefs", 0));
    }

    public UserPrefsEditor edit() {
        return new UserPrefsEditor(getSharedPreferences());
    }

    public StringPrefField id() {
        return stringField("id", "");
    }

    public StringPrefField KsName() {
        return stringField("KsName", "");
    }

    public StringPrefField Sex() {
        return stringField("Sex", "");
    }

    public StringPrefField CardType() {
        return stringField("CardType", "");
    }

    public StringPrefField CardNum() {
        return stringField("CardNum", "");
    }

    public StringPrefField Bmdbh() {
        return stringField("Bmdbh", "");
    }

    public StringPrefField Bmd() {
        return stringField("Bmd", "");
    }

    /**
     * Stored as the plain string given to put, like every other entry here; this class applies no
     * encoding.
     */
    public StringPrefField UserPwd() {
        return stringField("UserPwd", "");
    }

    public StringPrefField Ksjh() {
        return stringField("Ksjh", "");
    }

    /**
     * Empty until written, so callers can test for "" to tell whether a token has been stored.
     */
    public StringPrefField Token() {
        return stringField("Token", "");
    }

    /**
     * Values put through this editor reach the file only after apply or commit on the editor.
     */
    public static final class UserPrefsEditor extends EditorHelper<UserPrefsEditor> {

        UserPrefsEditor(SharedPreferences preferences) {
            super(preferences);
        }

        public StringPrefEditorField<UserPrefsEditor> id() {
            return stringField("id");
        }

        public StringPrefEditorField<UserPrefsEditor> KsName() {
            return stringField("KsName");
        }

        public StringPrefEditorField<UserPrefsEditor> Sex() {
            return stringField("Sex");
        }

        public StringPrefEditorField<UserPrefsEditor> CardType() {
            return stringField("CardType");
        }

        public StringPrefEditorField<UserPrefsEditor> CardNum() {
            return stringField("CardNum");
        }

        public StringPrefEditorField<UserPrefsEditor> Bmdbh() {
            return stringField("Bmdbh");
        }

        public StringPrefEditorField<UserPrefsEditor> Bmd() {
            return stringField("Bmd");
        }

        public StringPrefEditorField<UserPrefsEditor> UserPwd() {
            return stringField("UserPwd");
        }

        public StringPrefEditorField<UserPrefsEditor> Ksjh() {
            return stringField("Ksjh");
        }

        public StringPrefEditorField<UserPrefsEditor> Token() {
            return stringField("Token");
        }
    }
}
