/*
 * Converts between strings and Base64 text, taking the string as UTF-8 bytes; NO_WRAP keeps line
 * breaks out of the output.
 */
package com.common.core.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Utils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String getBase64Encode(String str) {
        return Base64.encodeToString(str.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String getBase64Decode(String str) {
        return new String(Base64.decode(str, Base64.NO_WRAP), UTF8);
    }
}
