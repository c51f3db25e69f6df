/*
 * Pairs a single Param value with a session token sent as Token. addParameters rebuilds the map
 * from scratch and returns how many of the two were non-null.
 */
package com.android.jfstulevel.net.request;

public class ParamTokenRequest extends BaseRequest {

    private String param;
    private String sessionId;

    @Override
    public int addParameters() {
        super.clear();
        super.putParameter("Param", param);
        super.putParameter("Token", sessionId);
        return super.count();
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setToken(String sessionId) {
        this.sessionId = sessionId;
    }
}
