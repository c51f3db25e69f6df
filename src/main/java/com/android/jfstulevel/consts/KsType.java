/*
 * Lists the examinee categories, each with a fixed numeric code from 1 to 7 and a Chinese label,
 * readable as an int, a string or a combined display form.
 */
package com.android.jfstulevel.consts;

/**
 * 考试类型
 */

public enum KsType {

    PG_ONE(1, "普通高中一年级"),
    PG_TWO(2, "普通高中二年级"),
    PG_THREE(3, "普通高中三年级"),
    ZG(4, "职业高中"),
    JG(5, "技工学校"),
    ZZ(6, "中专学校"),
    SH(7, "社会考生");

    private int mCode;
    private String mDesc;

    KsType(int code, String desc) {
        mCode = code;
        mDesc = desc;
    }

    public int getCode() {
        return mCode;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getCodeString() {
        return String.valueOf(mCode);
    }

    @Override
    public String toString() {
        // Label first, code in parentheses: ZG prints as 职业高中(4).
        return String.format("%s(%s)", mDesc, mCode);
    }
}
