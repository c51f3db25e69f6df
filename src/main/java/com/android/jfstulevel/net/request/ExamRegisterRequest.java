package com.android.jfstulevel.net.request;

/**
 * Builds the parameters for one exam registration call. A field left null is dropped from the map,
 * not sent as an empty key.
 */
public class ExamRegisterRequest extends BaseRequest {

    private String killNumber;
    private String registerType;
    private String unregisterReason;
    private String userId;
    private String sessionId;

    @Override
    public int addParameters() {
        super.clear();
        super.putParameter("Zjhm", killNumber);
        super.putParameter("Kslb", registerType);
        super.putParameter("Mzyy", unregisterReason);
        super.putParameter("Wyyz", userId);
        super.putParameter("Token", sessionId);
        return super.count();
    }

    public void setZjhm(String killNumber) {
        this.killNumber = killNumber;
    }

    public void setKslb(String registerType) {
        this.registerType = registerType;
    }

    public void setWyyz(String userId) {
        this.userId = userId;
    }

    public void setMzyy(String unregisterReason) {
        this.unregisterReason = unregisterReason;
    }

    public void setToken(String sessionId) {
        this.sessionId = sessionId;
    }
}
