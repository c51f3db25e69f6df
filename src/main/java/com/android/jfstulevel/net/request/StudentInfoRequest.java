/*
 * Builds the student information parameters. Twenty-one scalar fields are each stored by a setter
 * and copied by addParameters into the inherited map under a short wire key. These are followed by
 * a variable list of entries numbered Km1, Km2 and so on. The map is cleared first, so the result
 * reflects only current values, and the returned count covers scalar and numbered keys together.
 */
package com.android.jfstulevel.net.request;

import java.util.ArrayList;

public class StudentInfoRequest extends BaseRequest {

    private String userName;
    private String userSex;
    private String cardId;
    private String contactPhone;
    private String telZoneCode;
    private String telNumber;
    private String cardType;
    private String schoolCode;
    private String bmdCode;
    private String politicalCode;
    private String nationCode;
    private String nationalInfo;
    private String foreignLangCode;
    private String registerType;
    private String grade;
    private String classId;
    private String classOtherInfo;
    private String studentId;
    private String retakeFlag;
    private String examNum;
    private String sessionId;
    /**
     * Each entry is sent under its own key, numbered from 1 in list order. A null or empty list
     * adds no keys.
     */
    private ArrayList<String> kmList;

    @Override
    public int addParameters() {
        // Without this clear, numbered keys from a longer earlier list would survive. For example,
        // Km3 would still be sent after the list shrank to two entries.
        super.clear();
        super.putParameter("Xm", userName);
        super.putParameter("Xbdm", userSex);
        super.putParameter("CardNum", cardId);
        super.putParameter("Lxdh", contactPhone);
        super.putParameter("GddhQH", telZoneCode);
        super.putParameter("Gddh", telNumber);
        super.putParameter("CardType", cardType);
        super.putParameter("Xxdm", schoolCode);
        super.putParameter("Bmdbh", bmdCode);
        super.putParameter("Zzmm", politicalCode);
        super.putParameter("Mzdm", nationCode);
        super.putParameter("Mzyy", nationalInfo);
        super.putParameter("Wyyz", foreignLangCode);
        super.putParameter("Kslb", registerType);
        super.putParameter("Njxx", grade);
        super.putParameter("Bjxx", classId);
        super.putParameter("BjxxQt", classOtherInfo);
        super.putParameter("Xjh", studentId);
        super.putParameter("Bkbj", retakeFlag);
        super.putParameter("ExamNum", examNum);
        super.putParameter("Token", sessionId);
        // Runs after the scalar keys, into the same freshly cleared map. A null list entry is
        // filtered like any null value, which leaves a gap in the numbering: ["a", null, "c"]
        // gives only Km1 and Km3.
        addKmParameters();
        // Example: all 21 fields set plus a three-entry list give 24.
        return super.count();
    }

    private void addKmParameters() {
        // Returns early so a missing list adds nothing rather than failing.
        if (kmList == null || kmList.isEmpty()) return;
        // Keys are 1-based: index 0 goes to Km1 and index 2 to Km3. The size is read once, before
        // the loop starts.
        for (int idx = 0, size = kmList.size(); idx < size; idx++)
            super.putParameter("Km" + (idx + 1), kmList.get(idx));
    }

    public void setXm(String userName) {
        this.userName = userName;
    }

    public void setXbdm(String userSex) {
        this.userSex = userSex;
    }

    public void setCardNum(String cardId) {
        this.cardId = cardId;
    }

    /**
     * The stored value is sent under the key Lxdh, not a key spelled like this setter.
     */
    public void setLddh(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setGddhQH(String telZoneCode) {
        this.telZoneCode = telZoneCode;
    }

    public void setGddh(String telNumber) {
        this.telNumber = telNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setXxdm(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setBmdbh(String bmdCode) {
        this.bmdCode = bmdCode;
    }

    public void setZzmm(String politicalCode) {
        this.politicalCode = politicalCode;
    }

    public void setMzdm(String nationCode) {
        this.nationCode = nationCode;
    }

    public void setMzyy(String nationalInfo) {
        this.nationalInfo = nationalInfo;
    }

    public void setWyyz(String foreignLangCode) {
        this.foreignLangCode = foreignLangCode;
    }

    public void setKslb(String registerType) {
        this.registerType = registerType;
    }

    public void setNjxx(String grade) {
        this.grade = grade;
    }

    public void setBjxx(String classId) {
        this.classId = classId;
    }

    public void setBjxxQt(String classOtherInfo) {
        this.classOtherInfo = classOtherInfo;
    }

    public void setXjh(String studentId) {
        this.studentId = studentId;
    }

    public void setBkbj(String retakeFlag) {
        this.retakeFlag = retakeFlag;
    }

    public void setExamNum(String examNum) {
        this.examNum = examNum;
    }

    public void setToken(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Keeps a reference to the caller's list, so changes made to that list before addParameters
     * runs are included.
     */
    public void setKmList(ArrayList<String> kmList) {
        this.kmList = kmList;
    }
}
