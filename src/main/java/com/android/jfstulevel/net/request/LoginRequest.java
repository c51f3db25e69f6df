/*
 * Builds login parameters from a name and password, keyed LoginName and UsrPawd. The map is
 * cleared on each call, so calling again after a setter change sends fresh values.
 */
package com.android.jfstulevel.net.request;

public class LoginRequest extends BaseRequest {

    private String userName;
    private String userPwd;

    @Override
    public int addParameters() {
        super.clear();
        super.putParameter("LoginName", userName);
        super.putParameter("UsrPawd", userPwd);
        return super.count();
    }

    public void setLoginName(String userName) {
        this.userName = userName;
    }

    public void setUsrPawd(String userPwd) {
        this.userPwd = userPwd;
    }
}
