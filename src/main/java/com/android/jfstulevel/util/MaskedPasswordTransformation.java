package com.android.jfstulevel.util;

import android.text.method.PasswordTransformationMethod;

/**
 * Shows a field's text as password dots, e.g. a card number.
 */
public class MaskedPasswordTransformation extends PasswordTransformationMethod {
}
