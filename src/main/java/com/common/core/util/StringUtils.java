/*
 * String and form-input helpers. The validators report a failed check by throwing
 * BusinessException, so their boolean results never signal failure and callers must catch the
 * exception to show its message.
 */
package com.common.core.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.common.core.exception.BusinessException;

public class StringUtils {

    public static boolean isContainsHead(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static String CheckNULL(String str) {
        return str == null ? "" : str;
    }

    /**
     * Throws a BusinessException with the message paired with the first empty field.
     */
    public static boolean validateIsInputNull(Context context, EditText[] edits, int[] msgIds) {
        return validateTvIsInputNull(context, edits, msgIds);
    }

    public static boolean validateTvIsInputNull(Context context, TextView[] views, int[] msgIds) {
        // msgIds[i] pairs with views[i], so msgIds must be at least as long as views.
        // Whitespace-only text counts as empty, because trim runs before the length check.
        for (int i = 0; i < views.length; i++) {
            if (views[i].getText().toString().trim().length() == 0) {
                // AppHelper.showException shows getMessageForDisplay(), which this constructor sets
                throw new BusinessException(context.getString(msgIds[i]));
            }
        }
        return true;
    }

    public static boolean validateIsConfirmFail(EditText edit, EditText confirm, String msg) {
        if (!edit.getText().toString().equals(confirm.getText().toString())) {
            throw new BusinessException(msg);
        }
        // A match returns false; a mismatch never returns.
        return false;
    }
}
