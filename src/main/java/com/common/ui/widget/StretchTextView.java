/*
 * Shows text cut to maxLength characters, followed by an ellipsis and a clickable toggle at its
 * end that switches between the cut text and the full text. setLimitText stores the text, and
 * refreshText shows it plainly when it is short or in the collapsed form otherwise. Each toggle
 * rebuilds a SpannableString with the toggle text in linkColor and textSizePx, the trailing "/bot"
 * drawn as an icon, and a ToggleSpan over the label and icon. collapseNext decides which form
 * getToggleText builds and, after each toggle, which form the next click shows.
 */
package com.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.common.R;

/**
 * 展开和折叠的TextView.使用{@link #setTextColor(int)} and {@link #setTextSize(float)} to set a
 * textSize and textColor which are for stretch text.使用{@link #setStretchDrawable(int,int)}
 * to set a Drawable Resource id which are two image ,one for expand and another for collapse.
 * 将需要展开和折叠的内容使用{@link #setLimitText(CharSequence)} ,
 * 需要设置TextView的长度可以用{@link #setMaxLength(int)}实现，其值默认为45。
 */
public class StretchTextView extends TextView {


    /**
     * Colour and pixel size used only by the toggle text spans, not by the view's own paint.
     */
    private int linkColor = Color.BLACK;
    private int textSizePx = 20;

    private String fullText;
    private int maxLength = 45;

    private Drawable expandDrawable, collapseDrawable;
    /**
     * True while the cut form is being built; after each toggle it names the action the next click
     * takes.
     */
    boolean collapseNext = true;

    public StretchTextView(Context context) {
        super(context);
    }

    public StretchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public StretchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }


    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            //get textSize and textColor by attributes.
            readTextColor(attrs);
            readTextSize(attrs);
        }
        //默认控件提供两个幅icon
        setStretchDrawable(R.drawable.ic_clear, R.drawable.ic_webview_refersh);

    }

    /**
     * Reads android:textColor only when it is a resource reference; a literal colour yields -1 and
     * is ignored.
     */
    private void readTextColor(AttributeSet attrs) {
        String nameSpace = "http://schemas.android.com/apk/res/android";
        String attributeName = "textColor";
        int textColorId = attrs.getAttributeResourceValue(nameSpace, attributeName, -1);
        if (textColorId != -1) {
            this.setTextColor(textColorId);
        }
    }

    private void readTextSize(AttributeSet attrs) {
        String nameSpace = "http://schemas.android.com/apk/res/android";
        String attributeName = "textSize";
        int textSizeId = attrs.getAttributeResourceValue(nameSpace, attributeName, -1);
        if (textSizeId != -1) {
            // getDimension returns pixels, which setTextSize stores as textSizePx.
            this.setTextSize(getContext().getResources().getDimension(textSizeId));
        }
    }


    /**
     * The argument is treated as a colour resource id and resolved once into linkColor; the view's
     * own text colour is not changed.
     */
    @Override
    public void setTextColor(int color) {
        linkColor = getContext().getResources().getColor(color);
    }

    /**
     * Stores the value as whole pixels for the toggle spans, dropping any fraction; the view's own
     * text size is not changed.
     */
    @Override
    public void setTextSize(float size) {
        textSizePx = (int) size;
    }

    /**
     * expandDrawable is shown in the collapsed form and collapseDrawable in the expanded form.
     */
    public void setStretchDrawable(int expandDrawableId, int collapseDrawableId) {
        expandDrawable = getResources().getDrawable(expandDrawableId);
        collapseDrawable = getResources().getDrawable(collapseDrawableId);

    }

    /**
     * Takes effect at the next setLimitText; the text already shown is not rebuilt.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;

    }

    /**
     * 点击不同的icon，会展开或者折叠
     */
    private ToggleSpan toggleSpan = new ToggleSpan() {
        @Override
        public void onClick(View view) {
            if (collapseNext) {
                collapse();
            } else {
                expand();
            }
        }
    };

    /**
     * The directly setText() would use this text to show.
     */
    public void setLimitText(CharSequence text) {
        collapseNext = true;
        // String.valueOf turns a null argument into the string "null".
        fullText = String.valueOf(text);
        refreshText();
    }

    private void refreshText() {
        // Text of at most maxLength characters is set plainly, with no toggle.
        if (TextUtils.isEmpty(fullText) || fullText.length() <= maxLength) {
            setText(fullText);
        } else {
            // collapseNext was just set to true, so this shows the first maxLength characters.
            collapse();
        }
    }

    final void expand() {
        showWithToggle(collapseDrawable);
        collapseNext = true;
    }

    final void collapse() {
        showWithToggle(expandDrawable);
        collapseNext = false;
    }

    private void showWithToggle(Drawable drawable) {
        setText(buildSpannable(getToggleText(), drawable));
        // LinkMovementMethod routes taps to the ToggleSpan.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private String moreText = "更多";
    private String replaceText = "/bot";//replace icon

    /**
     * Example: 50 characters of fullText with maxLength 45 give 45 + 3 + 5 + 2 + 4 = 59
     * characters. The icon replaces characters 55 to 59, and the click span covers 53 to 59.
     */
    private SpannableString buildSpannable(String toggleText, Drawable drawable) {
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        SpannableString spannableString = new SpannableString(toggleText);
        int position = toggleText.length();
        //set textSize
        spannableString.setSpan(new AbsoluteSizeSpan(textSizePx), 0, position, flag);
        //set textColor
        spannableString.setSpan(new ForegroundColorSpan(linkColor), 0, position, flag);
        // An ImageSpan draws nothing without bounds; the intrinsic size draws the icon at its
        // natural size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        //replace drawable which is "/bot" for drawable icon
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                position - replaceText.length(), position, flag);
        //set flag which listen the clicked position,then that action callBack expand or collapse.
        spannableString.setSpan(toggleSpan, position - (replaceText.length() + moreText.length()), position, flag);
        return spannableString;
    }

    private String getToggleText() {
        StringBuilder sb = new StringBuilder();
        if (collapseNext) {
            // Cut form: exactly maxLength characters plus an ellipsis. refreshText reaches this
            // only when fullText is longer than maxLength.
            sb.append(fullText.substring(0, maxLength)).append("...");
        } else {
            sb.append(fullText);
        }
        sb.append("     ")
                .append(moreText).append(replaceText);
        return sb.toString();
    }

    /**
     * Inner, non-static span, so it reads the outer linkColor at draw time. onClick is supplied by
     * the toggleSpan field.
     */
    abstract class ToggleSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            //set textColor
            ds.setColor(linkColor);
            //remove underLine below the text style.
            ds.setUnderlineText(false);
        }

    }

}
