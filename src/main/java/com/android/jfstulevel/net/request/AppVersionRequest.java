/*
 * Copies the version-check values set through the setters into the inherited map under VersionNo,
 * AppName and TerminalType. Call addParameters after the setters.
 */
package com.android.jfstulevel.net.request;

public class AppVersionRequest extends BaseRequest {

    private String versionNo;
    private String appName;
    private String terminalType;

    @Override
    public int addParameters() {
        super.clear();
        super.putParameter("VersionNo", versionNo);
        super.putParameter("AppName", appName);
        super.putParameter("TerminalType", terminalType);
        // Returns 0 to 3: each field still null is left out of the map rather than sent as null.
        return super.count();
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
