/*
 * Builds the account registration parameters: eight personal and account values plus four device
 * values under Firm, Imei, Model and Osversion. Each setter only stores a field. addParameters
 * clears the inherited map, adds every non-null field under its wire key and returns how many were
 * added.
 */
package com.android.jfstulevel.net.request;

public class RegisterRequest extends BaseRequest {

    private String userName;
    private String sex;
    private String cardType;
    private String cardId;
    private String userPwd;
    private String bmdCode;
    private String pwdQuestion;
    private String pwdAnswer;
    private String firm;
    private String imei;
    private String model;
    private String osVersion;

    @Override
    public int addParameters() {
        // Clearing first matters when the same object is submitted twice. Without it, a field set
        // to null since the last call would still be sent with its old value, because a null value
        // is skipped rather than removed.
        super.clear();
        super.putParameter("KsName", userName);
        super.putParameter("Sex", sex);
        super.putParameter("CardType", cardType);
        super.putParameter("CardNum", cardId);
        super.putParameter("UserPwd", userPwd);
        super.putParameter("Bmdbh", bmdCode);
        super.putParameter("PwdQuestion1", pwdQuestion);
        super.putParameter("PwdAnswer1", pwdAnswer);
        // The device values go into the same flat map as the account values, with no separate
        // grouping.
        super.putParameter("Firm", firm);
        super.putParameter("Imei", imei);
        super.putParameter("Model", model);
        super.putParameter("Osversion", osVersion);
        // The result is at most 12. For example, with all four device fields left null it is at
        // most 8.
        return super.count();
    }

    public void setKsName(String userName) {
        this.userName = userName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNum(String cardId) {
        this.cardId = cardId;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setBmdbh(String bmdCode) {
        this.bmdCode = bmdCode;
    }

    public void setPwdQuestion1(String pwdQuestion) {
        this.pwdQuestion = pwdQuestion;
    }

    public void setPwdAnswer1(String pwdAnswer) {
        this.pwdAnswer = pwdAnswer;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsversion(String osVersion) {
        this.osVersion = osVersion;
    }
}
