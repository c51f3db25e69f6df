/*
 * Subclasses receive the commonAttrs values from their XML tag through protected setters. Each
 * setter first checks that the attribute is present, so an absent attribute leaves the child
 * view's own look in place.
 */
package com.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;

/**
 * A container that builds its children in initViews() and then applies the commonAttrs
 * attributes to them in applyAttributes(). The attributes can be read only during construction.
 */
public abstract class BaseContainer extends FrameLayout {

    /**
     * Non-null only while the three-argument constructor runs, and only when attrs were given;
     * has() guards every read, so outside that window the setters do nothing.
     */
    private TypedArray typedArray;

    public BaseContainer(Context context) {
        // Containers created in code have no attributes, so applyAttributes finds typedArray null
        // and every setter is a no-op.
        this(context, null);
    }

    public BaseContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.commonAttrs, defStyle, 0);
        }
        // initViews must run first so the children exist when applyAttributes hands them to the
        // setters. Both calls run inside the superclass constructor, before subclass field
        // initializers, so subclasses must not rely on those fields here.
        initViews();
        applyAttributes();
        // Recycling returns the array to the system pool; setting the field to null makes any
        // later setter call a no-op instead of reading a recycled array.
        if (typedArray != null) {
            typedArray.recycle();
            typedArray = null;
        }
    }

    protected abstract void initViews();

    protected abstract void applyAttributes();

    private boolean has(int index) {
        return typedArray != null && typedArray.hasValue(index);
    }

    protected void setBackgroundAttr(View view, int index) {
        if (has(index)) {
            view.setBackgroundDrawable(typedArray.getDrawable(index));
        }
    }

    protected void setImageAttr(ImageView view, int index) {
        if (has(index)) {
            view.setImageDrawable(typedArray.getDrawable(index));
        }
    }

    protected void setTextSizeAttr(TextView view, int index) {
        if (has(index)) {
            // getDimensionPixelSize already converts to pixels, so COMPLEX_UNIT_PX stops
            // setTextSize from scaling the size again; for example, 14sp at scaled density 2
            // becomes 28 px and stays 28.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(index, 0));
        }
    }

    protected void setTextColorAttr(TextView view, int index) {
        if (has(index)) {
            // A ColorStateList keeps per-state colours, such as pressed or disabled, that a single
            // int colour would lose.
            view.setTextColor(typedArray.getColorStateList(index));
        }
    }

    protected void setTextAttr(TextView view, int index) {
        if (has(index)) {
            view.setText(typedArray.getText(index));
        }
    }
}
