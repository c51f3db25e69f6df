/*
 * Stores the server address and port as strings in the private "ServerAddrPrefs" file. They are
 * read through the outer accessors and written through the editor returned by edit(). Both read as
 * the empty string until a value is stored, and ApiEndpoints writes and reads serverAddr.
 */
package com.android.jfstulevel.cache;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class ServerAddrPrefs extends SharedPreferencesHelper {

    public ServerAddrPrefs(Context context) {
        super(context.getSharedPreferences("ServerAddrPrefs", 0));
    }

    public ServerAddrEditor edit() {
        return new ServerAddrEditor(getSharedPreferences());
    }

    public StringPrefField serverAddr() {
        // ApiEndpoints.getCachedAddress reads this key, so an empty result means no address has
        // been cached yet.
        return stringField("serverAddr", "");
    }

    public StringPrefField serverPort() {
        return stringField("serverPort", "");
    }

    public static final class ServerAddrEditor extends EditorHelper<ServerAddrEditor> {

        ServerAddrEditor(SharedPreferences preferences) {
            super(preferences);
        }

        public StringPrefEditorField<ServerAddrEditor> serverAddr() {
            return stringField("serverAddr");
        }

        public StringPrefEditorField<ServerAddrEditor> serverPort() {
            return stringField("serverPort");
        }
    }
}
