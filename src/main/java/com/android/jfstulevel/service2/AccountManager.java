/*
 * Runs account operations (account check, registration, login, logout, password recovery and
 * change) against the server and keeps the logged-in user in UserPrefs. Each network method fills
 * a request object, calls addParameters, adjusts the shared xutil options, posts to an
 * ApiEndpoints URL and reports back by sending an integer-coded message to the handler, using one
 * success code and one error code per operation. Login stores the returned user through cacheInfo,
 * and the read methods rebuild a UserInfo from those same preferences. Three clearing methods each
 * wipe a different subset of the cached fields.
 */
package com.android.jfstulevel.service2;

import android.os.Handler;
import android.text.TextUtils;

import com.android.jfstulevel.MyApplication;
import com.android.jfstulevel.entity.UserInfo;
import com.android.jfstulevel.net.ResultCallback;
import com.android.jfstulevel.net.exception.LocalException;
import com.android.jfstulevel.net.request.ChangePasswordRequest;
import com.android.jfstulevel.net.request.LoginRequest;
import com.android.jfstulevel.net.request.ParamTokenRequest;
import com.android.jfstulevel.net.request.PasswordRecoverRequest;
import com.android.jfstulevel.net.request.PasswordResetRequest;
import com.android.jfstulevel.net.request.RegisterRequest;
import com.android.jfstulevel.util.ApiEndpoints;
import com.android.jfstulevel.util.HandlerMsgUtil;
import com.android.jfstulevel.cache.UserPrefs;
import com.common.core.util.Base64Utils;
import com.common.core.util.JsonUtils;
import com.common.core.util.Logger;
import com.common.core.util.StringUtils;

public class AccountManager extends BaseService implements AccountService{
    /**
     * Passes no handler to the base class; the network callbacks below post to the handler field.
     */
    public AccountManager() {

    }
    public AccountManager(Handler handler) {
        super(handler);
    }
    @Override
    public void checkAccount(String cardNum){
        ParamTokenRequest req = new ParamTokenRequest();
        req.setParam(cardNum);
        // Every request here calls addParameters after its last setter and before Post.
        req.addParameters();
        xutil.setShowProgress(true);
        xutil.setDialogText("正在校验");
        // Success is reported as 3857 with the result string and message bundled together; failure
        // is reported as 3858.
        xutil.Post(ApiEndpoints.getJyzh(),req, new ResultCallback() {
            @Override
            public void onError(LocalException e) {
                super.onError(e);
                sendError(3858,e);
            }
            @Override
            public void onSuccess(Object result, String message) {
                super.onSuccess(result, message);
                HandlerMsgUtil.handleMsgObj(handler,3857,
                        createBundle(result.toString(),message));
            }
        });


    }
    /**
     * 注册
     */
    @Override
    public void register(RegisterRequest req){
        xutil.setShowProgress(true);
        xutil.setDialogText("正在注册");
        xutil.Post(ApiEndpoints.getRegister(),req, new ResultCallback() {
            @Override
            public void onError(LocalException e) {
                super.onError(e);
                sendError(3856,e);
            }
            @Override
            public void onSuccess(Object result, String message) {
                super.onSuccess(result, message);
                // Success is 249 while failure is 3856, so this pair is not adjacent like the 241
                // to 248 codes.
                HandlerMsgUtil.handleMsgObj(handler,249,
                        createBundle(result.toString(),message));
            }
        });
    }

    /**
     * 登录
     * @param showProgress 显示进度框
     * @param loginName 登录名
     */
    @Override
    public UserInfo login(boolean showProgress, final String loginName, final String usrPwd){
        // Always returns null. The outcome reaches callers only as handler message 241 or 242, and
        // the user data only through the preference cache.
        LoginRequest req = new LoginRequest();
        req.setLoginName(loginName);
        req.setUsrPawd(usrPwd);
        req.addParameters();
        xutil.setShowProgress(showProgress);
        // Unlike the other operations, login also sets the cancel, fallback and toast options on
        // xutil; whether a progress dialog shows comes from the caller.
        xutil.setCancelFast(true);
        xutil.setForbidFallback(false);
        xutil.setPrintToast(false);
        xutil.setDialogText("正在登录");
        xutil.Post(ApiEndpoints.getLogin(),req, new ResultCallback() {
            @Override
            public void onError(LocalException e) {
                super.onError(e);
                sendError(242,e);
            }
            @Override
            public void onSuccess(Object result, String message) {
                super.onSuccess(result, message);
                // The id and password are overwritten with the login arguments before caching, so
                // after a successful login with a non-empty name, isLogined sees a non-empty id.
                UserInfo model = JsonUtils.parseJson(result.toString(),UserInfo.class);
                model.setId(loginName);
                model.setUserPwd(usrPwd);
                cacheInfo(model);
                // Message 241 carries only the message text, not the user, which must be read back
                // with getCachedInfo.
                HandlerMsgUtil.handleMsgObj(handler, 241,message);
            }
        });
        return null;
    }

    /**
     * 退出
     */
    @Override
    public void logout(final String loginName) {
        // Local credentials are cleared before the request is sent, so the user is logged out
        // locally even if the server call fails; errors are only logged.
        loginOff();
        ParamTokenRequest request = new ParamTokenRequest();
        request.setParam(loginName);
        request.addParameters();
        xutil.setShowProgress(false);
        xutil.setPrintToast(false);
        xutil.Post(ApiEndpoints.getLogout(),request, new ResultCallback() {
            @Override
            public void onError(LocalException e) {
                super.onError(e);
                Logger.e(String.format("退出登录出错!%s(%s)",e.getMessage(),e.getCode()));
            }
            @Override
            public void onSuccess(Object result, String message) {
                super.onSuccess(result, message);
                // The result is cast to boolean, and a false result logs nothing.
                if((boolean)result){
                    Logger.d("退出登录成功!");
                }
            }
        });
    }

    /**
     * 只清除缓存信息
     */
    @Override
    public void exit() {
        // Clears only id and token, which is enough for isLogined to return false; card number and
        // password stay cached.
        UserPrefs prefs = new UserPrefs(MyApplication.getApplication());
        prefs.id().put("");
        prefs.Token().put("");
    }
    /**
     * 释放缓存
     */
    public void releaseCache() {
        // Does the same as exit and also clears the card number; the stored password remains.
        UserPrefs prefs = new UserPrefs(MyApplication.getApplication());
        prefs.id().put("");
        prefs.Token().put("");
        prefs.CardNum().put("");
    }

    /**
     * 登出
     */
    @Override
    public void loginOff() {
        // Clears id, token and password but keeps the card number, the opposite of releaseCache,
        // which keeps the password.
        UserPrefs prefs = new UserPrefs(MyApplication.getApplication());
        prefs.id().put("");
        prefs.Token().put("");
        prefs.UserPwd().put("");
    }
    /**
     * 缓存个人信息
     */
    @Override
    public void cacheInfo(UserInfo model) {
        // All fields go through one editor and are written together by apply at the end; without
        // apply nothing is stored.
        UserPrefs.UserPrefsEditor editor = new UserPrefs(MyApplication.getApplication()).edit();
        editor.id().put(StringUtils.CheckNULL(model.getId()));
        editor.KsName().put(StringUtils.CheckNULL(model.getKsName()));
        editor.Sex().put(StringUtils.CheckNULL(model.getSex()));
        editor.CardType().put(StringUtils.CheckNULL(model.getCardType()));
        editor.CardNum().put(StringUtils.CheckNULL(model.getCardNum()));
        // The password alone skips CheckNULL and is stored Base64-encoded. getCachedInfo decodes
        // it with the matching helper, so the two calls must change together.
        editor.UserPwd().put(Base64Utils.getBase64Encode(model.getUserPwd()));
        editor.Bmdbh().put(StringUtils.CheckNULL(model.getBmdBh()));
        editor.Bmd().put(StringUtils.CheckNULL(model.getBmd()));
        editor.Token().put(StringUtils.CheckNULL(model.getToken()));
        editor.Ksjh().put(StringUtils.CheckNULL(model.getKsjh()));
        editor.apply();
    }

    /**
     * 获取个人信息
     */
    @Override
    public UserInfo getCachedInfo(){
        // Builds a new UserInfo from preferences on each call, so each caller of isLogined or
        // getToken reads storage again.
        UserPrefs prefs = new UserPrefs(MyApplication.getApplication());
        UserInfo cacheModel = new UserInfo();
        cacheModel.setId(prefs.id().get());
        cacheModel.setKsName(prefs.KsName().get());
        cacheModel.setSex(prefs.Sex().get());
        cacheModel.setCardType(prefs.CardType().get());
        cacheModel.setCardNum(prefs.CardNum().get());
        cacheModel.setUserPwd(Base64Utils.getBase64Decode(prefs.UserPwd().get()));
        cacheModel.setBmdBh(prefs.Bmdbh().get());
        cacheModel.setBmd(prefs.Bmd().get());
        cacheModel.setToken(prefs.Token().get());
        cacheModel.setKsjh(prefs.Ksjh().get());
        return cacheModel;
    }

    /**
     * 判断是否已经登录
     */
    @Override
    public boolean isLogined(){
        // Logged in means the cached id is non-empty; exit, releaseCache and loginOff all empty
        // it.
        return !TextUtils.isEmpty(getCachedInfo().getId());
    }

    /**
     * 获取令牌
     * @return token
     */
    @Override
    public String getToken(){
        String token = getCachedInfo().getToken();
        // Never returns null: a missing token becomes an empty string.
        return token == null ? "" : token;
    }

    /**
     * 确定帐号
     * @param cardNum 帐号
     * @param name 姓名
     * @param cardType 证件类型 身份证传1
     */
    @Override
    public void backPassword(final String cardNum, String name, String cardType) {
        // The three recovery calls post to getZhmm1, getZhmm2 and getZhmm3 in that numbering. This
        // identity check reports 243 on success and 244 on error.
        PasswordResetRequest req = new PasswordResetRequest();
        req.setCardNum(cardNum);
        req.setKsName(name);
        req.setCardType(cardType);
        req.addParameters();
        // Only the dialog text is set before posting.
        xutil.setDialogText("请稍候");
        xutil.Post(ApiEndpoints.getZhmm1(),req, new ResultCallback() {
            @Override
            public void onError(LocalException e) {
                super.onError(e);
                sendError(244,e);
            }
            @Override
            public void onSuccess(Object result, String message) {
                super.onSuccess(result, message);
                HandlerMsgUtil.handleMsgObj(handler,243,
                        createBundle(result.toString(),message));
            }
        });
    }

    /**
     * 校验密保
     * @param cardNum 证件号码
     * @param question 问题
     * @param answer 答案
     */
    @Override
    public void checkSecrecyQuestion(String cardNum, String question, String answer){

        // Sends one question-and-answer pair in the first question slot; success posts 245 with
        // the bundle and failure posts 246.
        PasswordRecoverRequest req = new PasswordRecoverRequest();
        req.setCardNum(cardNum);
        req.setPwdQuestion1(question);
        req.setPwdAnswer1(answer);
        req.addParameters();
        xutil.setDialogText("请稍候");
        xutil.Post(ApiEndpoints.getZhmm2(),req, new ResultCallback() {
            @Override
            public void onError(LocalException e) {
                super.onError(e);
                sendError(246,e);
            }
            @Override
            public void onSuccess(Object result, String message) {
                super.onSuccess(result, message);
                HandlerMsgUtil.handleMsgObj(handler,245,
                        createBundle(result.toString(),message));
            }
        });
    }

    /**
     * 忘记密码-修改密码
     * @param cardNum 证件号码
     * @param ksName 姓名
     * @param password 密码
     */
    @Override
    public void modifyPassword2(String cardNum ,String ksName, String password) {
        // Reuses PasswordResetRequest, this time with a new password in place of the card type,
        // and reports through the shared resultCallback.
        PasswordResetRequest req = new PasswordResetRequest();
        req.setCardNum(cardNum);
        req.setKsName(ksName);
        req.setNewPwd(password);
        req.addParameters();
        xutil.setDialogText("请稍候");
        xutil.Post(ApiEndpoints.getZhmm3(), req,resultCallback);
    }

    /**
     * 修改密码
     * @param cardNum 证件号码
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @param token 令牌
     */
    @Override
    public void modifyPassword(String cardNum, String oldPwd, String newPwd, String token) {
        // The card number is sent as the login name, and the token argument is used rather than
        // the cached token.
        ChangePasswordRequest req = new ChangePasswordRequest();
        req.setLoginName(cardNum);
        req.setOldPwd(oldPwd);
        req.setNewPwd(newPwd);
        req.setToken(token);
        req.addParameters();
        xutil.setDialogText("请稍候");
        xutil.Post(ApiEndpoints.getXgmm(),req, resultCallback);
    }
    /**
     * Shared by modifyPassword and modifyPassword2, so both report success as 247 and failure as
     * 248, and the code alone does not tell the handler which call finished.
     */
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onError(LocalException e) {
            super.onError(e);
            sendError(248,e);
        }
        @Override
        public void onSuccess(Object result, String message) {
            super.onSuccess(result, message);
            HandlerMsgUtil.handleMsgObj(handler,247,
                    createBundle(result.toString(),message));
        }
    };
}
