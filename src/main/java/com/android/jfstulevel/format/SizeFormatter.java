/*
 * Turns a byte count into a readable size string by dividing by 1024 step by step and stopping at
 * the first unit where the value falls below 1, rounding half up to two decimals. The string
 * overload parses its input and hands it to the double overload; both return 未知大小 when parsing or
 * formatting throws.
 */
package com.android.jfstulevel.format;

import com.common.core.util.Logger;

import java.math.BigDecimal;

public class SizeFormatter {
    public static final String formatSizeUnit(String size) {
        try {
            // A non-numeric string such as "abc" makes parseDouble throw, which lands in the catch
            // below and yields 未知大小.
            return formatSizeUnit(Double.parseDouble(size));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Logger.e("JFUtils formatSizeUnit: " + e.getMessage());
        }
        return "未知大小";
    }

    /**
     * 格式化以字节为单位的大小
     *
     * @return 当不足1对应的单位时，按照保留小数点后两位的格式显示
     */
    @SuppressWarnings("Since15")
    public static final String formatSizeUnit(double size) {
        String result = "未知大小";
        try {
            // 转换单位
            double sizeKB = size / 1024.0;
            // Byte values are not rounded: 512 gives 512.0Byte from double concatenation. Negative
            // sizes also end here, since their KB value is below 1.
            if (sizeKB < 1.0) {// 小于1K
                result = size + "Byte";
            } else {
                double sizeMB = sizeKB / 1024.0;
                if (sizeMB < 1.0) {// 小于1M
                    // Rounding is applied to the Double.toString text: 1536 bytes gives 1.5 KB,
                    // shown as 1.50KB.
                    result = new BigDecimal(Double.toString(sizeKB)).setScale(
                            2, BigDecimal.ROUND_HALF_UP).toPlainString()
                            + "KB";
                } else {
                    double sizeGB = sizeMB / 1024.0;
                    if (sizeGB < 1.0) {// 小于1G
                        result = new BigDecimal(Double.toString(sizeMB))
                                .setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toPlainString()
                                + "MB";
                    } else {
                        double sizeTB = sizeGB / 1024.0;
                        if (sizeTB < 1.0) {// 小于1T
                            result = new BigDecimal(Double.toString(sizeGB))
                                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .toPlainString()
                                    + "GB";
                        } else {
                            // Sizes of 1024 TB or more stay in TB. NaN fails every comparison
                            // above and reaches here, where the BigDecimal constructor throws, so
                            // the catch returns 未知大小.
                            result = new BigDecimal(sizeTB).setScale(2,
                                    BigDecimal.ROUND_HALF_UP).toPlainString()
                                    + "TB";
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("JFUtils formatSizeUnit: " + e.getMessage());
        }
        return "未知大小";
    }
}
