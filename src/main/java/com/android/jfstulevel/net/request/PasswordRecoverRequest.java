/*
 * Builds the password recovery parameters from a card number, a password and one question-answer
 * pair. The setters are named after the wire keys CardNum, Pwd, PwdQuestion1 and PwdAnswer1, while
 * the fields use other names.
 */
package com.android.jfstulevel.net.request;

public class PasswordRecoverRequest extends BaseRequest {

    private String cardId;
    private String oldPassword;
    private String pwdQuestion;
    private String pwdAnswer;

    @Override
    public int addParameters() {
        // Resetting the map here keeps a reused request from carrying stale entries from an
        // earlier call.
        super.clear();
        super.putParameter("CardNum", cardId);
        super.putParameter("Pwd", oldPassword);
        super.putParameter("PwdQuestion1", pwdQuestion);
        super.putParameter("PwdAnswer1", pwdAnswer);
        return super.count();
    }

    public void setCardNum(String cardId) {
        this.cardId = cardId;
    }

    public void setPwd(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPwdQuestion1(String pwdQuestion) {
        this.pwdQuestion = pwdQuestion;
    }

    public void setPwdAnswer1(String pwdAnswer) {
        this.pwdAnswer = pwdAnswer;
    }
}
