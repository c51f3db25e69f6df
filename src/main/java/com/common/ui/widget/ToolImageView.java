/*
 * Compound view that inflates widget_toolimage into itself and applies styled attributes from the
 * commonAttrs set: background and source go to the image, and text size, colour and text go to the
 * label. It fills the BaseContainer hooks initViews and applyAttributes and uses the inherited
 * setters for each attribute.
 */
package com.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;

public class ToolImageView extends BaseContainer {

    private ImageView imageView;
    private TextView labelView;

    public ToolImageView(Context context) {
        super(context);
    }

    public ToolImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        // With attachToRoot set to true, inflate returns this container, so the lookups search the
        // inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_toolimage, this, true);
        imageView = (ImageView) view.findViewById(R.id.imageview);
        labelView = (TextView) view.findViewById(R.id.label_textview);
    }

    @Override
    protected void applyAttributes() {
        // Needs imageView and labelView, so initViews must have run before this.
        applyImageAttributes();
        applyLabelAttributes();
    }

    private void applyImageAttributes() {
        super.setBackgroundAttr(imageView, R.styleable.commonAttrs_bgDrawable);
        super.setImageAttr(imageView, R.styleable.commonAttrs_src);
    }

    private void applyLabelAttributes() {
        super.setTextSizeAttr(labelView, R.styleable.commonAttrs_textSize);
        super.setTextColorAttr(labelView, R.styleable.commonAttrs_textColor);
        super.setTextAttr(labelView, R.styleable.commonAttrs_text);
    }
}
