/*
 * The right compound-drawable slot holds the clear icon. updateClearIcon fills that slot while
 * there is text and empties it otherwise, and onTextChanged calls it after every edit. A touch
 * released over the right compound padding, where the icon sits, clears the text, and the
 * resulting change hides the icon again.
 */
package com.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.common.R;

/**
 * An EditText that shows a clear icon on the right while it holds text; tapping the icon empties it.
 */
public class ClearAbleEditText extends EditText {

    private Drawable clearIcon;

    public ClearAbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearAbleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        clearIcon = getResources().getDrawable(R.drawable.ic_clear);
        // Drawables passed to setCompoundDrawables need explicit bounds; the intrinsic size keeps
        // the icon at its natural dimensions.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Covers text set from XML, which arrived before the icon existed.
        updateClearIcon();
    }

    private void updateClearIcon() {
        // onTextChanged also runs inside the super constructor, before the icon is loaded
        if (clearIcon == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // touched.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getCompoundPaddingRight()) {
            setText("");
        }
        // The event still reaches EditText, so focus and cursor handling work as usual after a
        // clear.
        return super.onTouchEvent(event);
    }

    public void toPasswordType() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
