/*
 * Builds the password-change parameters from four setter-supplied values, sent under LoginName,
 * OldPwd, NewPwd and Token.
 */
package com.android.jfstulevel.net.request;

public class ChangePasswordRequest extends BaseRequest {

    private String userName;
    private String oldPassword;
    private String newPassword;
    private String sessionId;

    @Override
    public int addParameters() {
        // Clearing first drops entries from an earlier call, so a field reset to null does not
        // keep its old value. Null fields are skipped, so the count ranges from zero to four.
        super.clear();
        super.putParameter("LoginName", userName);
        super.putParameter("OldPwd", oldPassword);
        super.putParameter("NewPwd", newPassword);
        super.putParameter("Token", sessionId);
        return super.count();
    }

    public void setLoginName(String userName) {
        this.userName = userName;
    }

    public void setOldPwd(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPwd(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setToken(String sessionId) {
        this.sessionId = sessionId;
    }
}
