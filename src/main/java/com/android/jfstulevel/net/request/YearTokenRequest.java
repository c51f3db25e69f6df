/*
 * Sends a Param value, a Year and a session token under Param, Year and Token. addParameters
 * clears the map first and returns how many of the three were non-null, from zero to three.
 */
package com.android.jfstulevel.net.request;

public class YearTokenRequest extends BaseRequest {

    private String param;
    private String year;
    private String sessionId;

    @Override
    public int addParameters() {
        super.clear();
        super.putParameter("Param", param);
        super.putParameter("Year", year);
        super.putParameter("Token", sessionId);
        return super.count();
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setToken(String sessionId) {
        this.sessionId = sessionId;
    }
}
