/*
 * Builds the password-reset parameters: a name sent as KsName, the card type and number, and the
 * new password as NewPwd. Fields are read only when addParameters runs, so set them all
 * beforehand.
 */
package com.android.jfstulevel.net.request;

public class PasswordResetRequest extends BaseRequest {

    private String userName;
    private String cardType;
    private String cardId;
    private String newPassword;

    @Override
    public int addParameters() {
        super.clear();
        super.putParameter("KsName", userName);
        super.putParameter("CardType", cardType);
        super.putParameter("CardNum", cardId);
        super.putParameter("NewPwd", newPassword);
        // Counts only the non-null values, from zero to four.
        return super.count();
    }

    public void setKsName(String userName) {
        this.userName = userName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNum(String cardId) {
        this.cardId = cardId;
    }

    public void setNewPwd(String newPassword) {
        this.newPassword = newPassword;
    }
}
