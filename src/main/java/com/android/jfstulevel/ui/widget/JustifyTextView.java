/*
 * Draws its text line by line from the TextView layout, spreading each line that is not the last
 * and does not end in a newline across the measured width, one character at a time with equal
 * extra gaps. Characters whose position falls in an inclusive start/end pair of highlightRanges
 * are drawn in the highlight color. The text and those ranges can be built by init from the normal
 * and colored parts, which are joined with "\b" separators; setNormalRes, setColoredRes and any
 * setAddr must come before init. setIndexs sets the ranges directly.
 */
package com.android.jfstulevel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.jfstulevel.R;

/**
 * 标记信息的textview
 */
public class JustifyTextView extends TextView {
	private Context context;
	private String[] normalParts = null;
	private String[] coloredParts = null;
	private String addr = null;
	
	private int textColor;
	private int measuredWidth;
	private int baselineY; // y坐标
	/**
	 * Pairs of inclusive indices into the shown text: even slots hold starts, the following odd
	 * slots hold ends.
	 */
	private Integer[] highlightRanges; // 高亮区间

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		this.textColor = getCurrentTextColor();
		// The paint is shared with drawJustifiedLine, which recolors it while drawing, so the
		// current text color is set back at the start of each draw.
		getPaint().setColor(this.textColor);
		paint.drawableState = getDrawableState();
		this.measuredWidth = getMeasuredWidth();
		String txt = getText().toString();
		baselineY = 0;// 起始
		// The first baseline sits one text size below the top.
		baselineY += (int) getTextSize();
		Layout layout = getLayout();

		if (null != layout) {
			Paint.FontMetrics fm = paint.getFontMetrics();
			int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
			// Line height is the font height rounded up, scaled by the layout spacing and
			// truncated; for example 18.4 rounds to 19, and times 1.2 gives 22.8, which becomes
			// 22.
			textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
			int lineCount = layout.getLineCount();
			for (int i = 0; i < lineCount; ++i) {
				int lineStart = layout.getLineStart(i);
				int lineEnd = layout.getLineEnd(i);
				// The natural width of the line; drawJustifiedLine spreads the gap between it and
				// the measured width over the line.
				float width = StaticLayout.getDesiredWidth(txt, lineStart, lineEnd, getPaint());
				String lineString = txt.substring(lineStart, lineEnd);
				if (i < layout.getLineCount() - 1) { // 非最后一行
					// 需要调整的行
					if (needsJustify(lineString)) {
						drawJustifiedLine(canvas, lineStart, lineString, width);
					} else {
						canvas.drawText(lineString, 0.0f, baselineY, paint);
					}
				} else { // 最后一行
					canvas.drawText(lineString, 0.0f, baselineY, paint);
				}
				baselineY += textHeight;
			}
		}
	}

	/**
	 * nSpaces is the number of gaps between the characters, so each gap gets an equal share d of
	 * the free width; with a measured width of 300, a natural width of 280 and 11 characters, d is
	 * 20 / 10 = 2 pixels.
	 */
	private void drawJustifiedLine(Canvas canvas, int lineStart, String lineString, float width) {
		float x = 0;
		// The leading indent is drawn as two spaces, and those two characters are taken off the
		// rest.
		if (isIndented(lineStart, lineString)) {
			canvas.drawText("  ", 0.0f, baselineY, getPaint());
			x += StaticLayout.getDesiredWidth("  ", getPaint());
			lineString = lineString.substring(2); // 去掉开头的缩进
			// lineStart moves with the trimmed string, so lineStart + i below stays the
			// character's index in the whole text.
			lineStart += 2;

		}
		int nSpaces = lineString.length() - 1;

		int charIndex = 0;
		// Two leading ideographic spaces are drawn as one block with no added gap, and the loop
		// starts after them.
		if (lineString.length() > 2
				&& lineString.charAt(0) == '\u3000'
				&& lineString.charAt(1) == '\u3000') {
			// 保留两个全角
			String chr = lineString.substring(0, 2);
			float cw = StaticLayout.getDesiredWidth(chr, getPaint());
			canvas.drawText(chr, x, baselineY, getPaint());
			x += cw;
			charIndex = 2;
		}

		float d = (measuredWidth - width) / nSpaces;
		for (int i = charIndex; i < lineString.length(); ++i) {
			// 调整字体颜色
			Paint paint = getPaint();
			// For each character the pairs are checked; a hit sets the highlight color and stops
			// the search, otherwise the text color is used.
			if (highlightRanges != null && highlightRanges.length > 0) { // 需要高亮显示
				int rangeLength = highlightRanges.length;
				for (int k = 0; k < rangeLength; k++) {
					int si = lineStart + i;
					if (k % 2 == 0
							&& si >= highlightRanges[k]
							&& si <= highlightRanges[k + 1]) { // 在范围区域内, 高亮显示
						paint.setColor(context.getResources().getColor(R.color.confirmInfo));
						break;
					} else {
						paint.setColor(this.textColor);
					}
				}
			}
			String c = String.valueOf(lineString.charAt(i));
			float cw = StaticLayout.getDesiredWidth(c, getPaint());
			canvas.drawText(c, x, baselineY, paint);
			x += cw + d;
		}
		// Puts back the text color so that later lines are not drawn in the highlight color.
		getPaint().setColor(this.textColor);
	}

	private boolean isIndented(int lineStart, String lineString) {
		return lineString.length() > 3
				&& lineString.charAt(0) == ' ' && lineString.charAt(1) == ' ';
	}

	private boolean needsJustify(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		// A line ending in a newline closes a paragraph and is drawn left-aligned, as is an empty
		// line.
		return s.charAt(s.length() - 1) != '\n';
	}

	/**
	 * 设置需要高亮显示的区间
	 */
	public void setIndexs(Integer[] indexs) {
		this.highlightRanges = indexs;
	}

	/**
	 * 设置默认资源
	 * 
	 * @param normalRes
	 *            正常显示的字符串,不能高亮显示
	 */
	public void setNormalRes(String[] normalRes) {
		// Only kept here; init uses it to build the text.
		normalParts = normalRes;
	}

	/**
	 * 设置需要高亮显示的资源，第一个资源表示开始时间，第二个资源表示结束时间
	 */
	public void setColoredRes(String[] coloredRes) {
		coloredParts = coloredRes;
	}
	
	public void setAddr(String addr){
    	this.addr = addr;
    }
	
	/**
	 * 拼接普通文字与高亮文字，计算出高亮区间的范围后SetText；isDetailExamine为false时按考试时间处理
	 */
	public void init(boolean isDetailExamine) {
		// If either array is null or empty, nothing changes.
		if (!hasItems(normalParts) || !hasItems(coloredParts)) {
			return;
		}
		buildText(isDetailExamine);
	}
	
	private void buildText(boolean isDetailInfo){
		StringBuffer sb = new StringBuffer();
		int normalLen = normalParts.length;
		
		// Needs at least two entries in each array. For normal parts "AB" and "CD" with colored
		// "x" and "y" the text becomes AB\bx\b-\by\bCD; the range starts at index 3, the first
		// colored character, and ends at index 8, the closing \b.
		if (!isDetailInfo) { // 考试时间
			highlightRanges = new Integer[2]; // 1个区间
			String[] colorTxt = coloredParts;
			sb.append(normalParts[0]);
			sb.append("\b");
			highlightRanges[0] = sb.length(); // 区间开始位置
			sb.append(colorTxt[0]); // 高亮显示
			sb.append("\b-\b");
			sb.append(colorTxt[1]);
			sb.append("\b");
			highlightRanges[1] = sb.length() - 1; // 区间结束位置
			sb.append(normalParts[1]);
		} else {
			String[] mergedColorTxt = mergeParts(coloredParts);
			int mColorLen = mergedColorTxt.length;
			// Here each range starts at the opening \b; for normal "A" and merged "xy" the text
			// A\bxy\b gives the range 1 to 4. Normal parts left over are appended without colored
			// text.
			if (normalLen >= mColorLen) { // normal >= color
				highlightRanges = new Integer[mColorLen * 2]; // len个区间
				for (int i = 0; i < normalLen; i++) {
					sb.append(normalParts[i]);
					if (i < mColorLen) {
						sb.append("\b");
						highlightRanges[i * 2] = sb.length() - 1; // 区间开始点
						sb.append(mergedColorTxt[i]);
						sb.append("\b");
						highlightRanges[i * 2 + 1] = sb.length() - 1; // 区间结束点
					}
				}
			} else {
				// Only normalLen pairs exist, so for normal "A" and merged "x" and "y" the last
				// pair stays open until the final merged text: A\bx\by\b gives the range 1 to 5.
				highlightRanges = new Integer[normalLen * 2]; // len个区间
				for (int i = 0; i < mColorLen; i++) {
					if (i < normalLen) {
						sb.append(normalParts[i]);
						sb.append("\b");
						highlightRanges[i * 2] = sb.length() - 1; // 区间开始点
						sb.append(mergedColorTxt[i]);
						sb.append("\b");
						if (i < normalLen - 1) {
							highlightRanges[i * 2 + 1] = sb.length() - 1; // 区间结束点
						}
					} else {
						sb.append(mergedColorTxt[i]);
						sb.append("\b");
						if (i == mColorLen - 1) {
							highlightRanges[highlightRanges.length - 1] = sb.length() - 1;
						}
					}
				}
			}
		}
		
		setText(sb.toString());
	}
	
	/**
	 * 拼接字符串数组
	 *
	 * @param parts String[] 字符串数组
	 * @return 拼接完成之后的字符串数组
	 */
	private String[] mergeParts(String[] parts) {
		// Entries are split on a space into a start and an end. At each odd index whose entry before
		// it splits too, that entry and the one before it are filled with every start or end
		// collected so far. Other entries stay as they are. A non-empty addr is appended last, with
		// its dashes removed.
		int len = parts.length;
		// parts is never null or empty when this is reached from init, which checks it first. One
		// extra slot is made for a non-empty addr.
		String[] mergedParts = new String[TextUtils.isEmpty(addr) ? len : len + 1];
		if ((parts != null && parts.length > 0) || !TextUtils.isEmpty(addr)) {
			StringBuffer startTime = new StringBuffer();
			StringBuffer endTime = new StringBuffer();

			int mLen = mergedParts.length;
			for (int i = 0; i < mLen; i++) {
				if (i > len - 1) {
					mergedParts[i] = removeDashes(addr);
				} else {
					String s = parts[i];
					String[] timeArr = s.split(" "); // 拆分时间
					if (timeArr == null || timeArr.length < 2) { // 不是时间形式，则不处理
						mergedParts[i] = s;
						continue;
					}
					startTime.append(timeArr[0]);
					endTime.append(timeArr[1]);
					if (i < len - 1) {
						startTime.append("\b-\b");
						endTime.append("\b至\b");
					}

					mergedParts[i] = s;
					// For example, parts "a b" and "c d" become a\b-\bc and b\b至\bd: the
					// separators go after every entry but the last, and the odd entry writes both
					// slots.
					if (i % 2 == 1 && parts[i - 1].split(" ").length > 1) {
						mergedParts[i - 1] = startTime.toString();
						mergedParts[i] = endTime.toString();
					}

				}
			}
		}
		return mergedParts;
	}
	
	/**
	 * 去掉字符串中的"-"
	 */
	private String removeDashes(String s) {
		// Null or empty input is returned as it is.
		if (!TextUtils.isEmpty(s)) {
			return s.replace("-", "");
		}
		return s;
	}
	
	private boolean hasItems(String[] items) {
		return (items == null || items.length == 0) ? false : true;
	}
}
