/*
 * Builds the exam registration parameters. Each setter stores one value, and addParameters copies
 * the non-null ones into the inherited map under the key spelled like the setter's suffix: Zjhm,
 * Kslb, Mzyy, Wyyz and Token.
 */
package com.android.jfstulevel.net.request;

public class ExamRegisterRequest extends BaseRequest {

    private String cardId;
    private String registerType;
    private String nationalInfo;
    private String foreignLangCode;
    private String sessionId;

    @Override
    public int addParameters() {
        super.clear();
        super.putParameter("Zjhm", cardId);
        super.putParameter("Kslb", registerType);
        super.putParameter("Mzyy", nationalInfo);
        super.putParameter("Wyyz", foreignLangCode);
        super.putParameter("Token", sessionId);
        // Returns how many of the five values were non-null, e.g. 4 if setToken was never called.
        return super.count();
    }

    public void setZjhm(String cardId) {
        this.cardId = cardId;
    }

    public void setKslb(String registerType) {
        this.registerType = registerType;
    }

    public void setWyyz(String foreignLangCode) {
        this.foreignLangCode = foreignLangCode;
    }

    public void setMzyy(String nationalInfo) {
        this.nationalInfo = nationalInfo;
    }

    public void setToken(String sessionId) {
        this.sessionId = sessionId;
    }
}
