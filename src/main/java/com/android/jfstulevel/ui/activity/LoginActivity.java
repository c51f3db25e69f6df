/*
 * Login screen that checks the certificate number, password and captcha, signs in, then loads two
 * permission sets before leaving. A successful login (handler message 241) keeps the returned
 * notice and starts the TM load. Its end (243) starts the PMS load, and the PMS end (244) shows
 * the notice and moves to the page named by the "nextPage" extra. The register link skips login
 * and loads only PMS data, and registerPending makes 244 open RegisterActivity_ if permission
 * allows. A failed TM or PMS load (3889, 3905) logs out and drops the cache. init reads and fills
 * the view fields, so they must already be assigned.
 */
package com.android.jfstulevel.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.format.CaptchaManager;
import com.android.jfstulevel.entity.PermissionEntity;
import com.android.jfstulevel.entity.UserInfo;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.service2.AccountService;
import com.android.jfstulevel.service2.SystemService;
import com.android.jfstulevel.service2.SystemServiceImpl;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.MaskedPasswordTransformation;
import com.common.core.exception.BusinessException;
import com.common.core.util.Logger;
import com.common.core.util.StringUtils;
import com.common.ui.widget.ClearAbleEditText;

public class LoginActivity extends BaseActivity {

    ClearAbleEditText usernameEdit;

    ClearAbleEditText passwordEdit;


    TextView registerText;

    TextView forgetPwdText;


    //验证码图片 ImageView
    ImageView verifyImg;
    //验证码输入框 EditText
    EditText verifyEdit;

    private AccountService loginService;
    private SystemService permissionLoader;
    
    /**
     * True only between a register tap and the PMS result; doLogin and message 243 clear it, so a
     * login flow ends in navigation and not in registration.
     */
    private boolean registerPending = false;
    /**
     * Notice text from the login result, shown only once PMS loading finishes.
     */
    private String pendingNotice = "";
    
    @Override
    public void init() {
        initServices();
        initLoginForm();
        initTitleBar();
    }


    private void initServices() {
        // Both services report through the same handler, which tells their results apart only by
        // message code.
        loginService = new AccountManager(handler);
        permissionLoader = new SystemServiceImpl(handler);
    }


    private void initLoginForm() {
        // Prefills the form from the cached account; a saved certificate number moves focus
        // straight to the password.
        UserInfo userInfo = loginService.getCachedInfo();
        String savedUserName = userInfo.getCardNum();
        
        usernameEdit.setText(savedUserName);
        usernameEdit.setTransformationMethod(new MaskedPasswordTransformation());
        
        String savedPwd = userInfo.getUserPwd();
        passwordEdit.toPasswordType();
        passwordEdit.setText(savedPwd);
        
        if(!TextUtils.isEmpty(savedUserName)){
        	passwordEdit.requestFocus();
        }
        
        initVerifyImage();
    }

    protected void onViewClick(View v){
        switch (v.getId()){

            case R.id.login_btn :
                try {
                    validateInput();
                    doLogin();
                } catch (Exception e) {
                    showException(e);
                }
                break;

            case R.id.login_to_regist :
            	// Registration needs only the PMS permissions, so no login is sent and the PMS
            	// load starts at once with the typed number.
            	registerPending = true;
            	loadPmsPermissions();
                break;

            case R.id.login_forget_pwd:
                ActivityNavigator.goActivity(this, GetBackPwdActivity_.class);
                break;
        }

    }

    private void initVerifyImage() {
        refreshVerifyImage();

        verifyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshVerifyImage();
            }
        });
    }

    private void refreshVerifyImage() {
        Bitmap bitmap = CaptchaManager.getInstance().getBitmap();
        if (verifyImg != null) {
            verifyImg.setImageBitmap(bitmap);
        }

    }

    private boolean isVerifyCodeMatch() {
        String veriCodeFromImg = CaptchaManager.getInstance().getCode(false);
        String veriCodeFromInput = verifyEdit.getText().toString().toLowerCase();
        // The input is lowercased before the comparison, e.g. "AB3D" becomes "ab3d"; the stored
        // code is used as returned.
        return veriCodeFromImg.equals(veriCodeFromInput);
    }

    private void doLogin() {
    	// Clears the register flag and any old notice, so an earlier register tap cannot redirect
    	// this login's result.
    	registerPending = false;
    	pendingNotice = "";
    	
        String cardNum = usernameEdit.getText().toString().toUpperCase().trim();
        String password = passwordEdit.getText().toString().trim();
        // The outcome returns on the handler as 241 on success or 242 with an error pair.
        loginService.login(true, cardNum, password);
    }
    
    private void loadTmPermissions(){
    	permissionLoader.loadTmData();
    }
    
    private void loadPmsPermissions(){
    	String cardNum = usernameEdit.getText().toString().toUpperCase().trim();
        permissionLoader.loadPmsData(cardNum);
    }
    
    private void releaseLoginSession(){
		// Called when a permission load fails, so the login is undone and not kept half-finished.
		// The cast holds because initServices builds an AccountManager.
		loginService.loginOff();
    	((AccountManager)loginService).releaseCache();
    }


    /**
     * 登录后跳转到目标页面并关闭当前页
     */
    private void goToNextPage(){
    	navigateAfterLogin();
    	// A fade replaces the default animation for the switch to the next page.
    	overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }

    private void navigateAfterLogin() {
        Intent intent =  getIntent();
        Class<?> nextPage;
        // The target comes from the "nextPage" extra, falling back to FunctionMainActivity_ when
        // the extra or the intent is missing.
        if( intent != null){
            nextPage = (Class<?>) intent.getSerializableExtra("nextPage") ;
            if( nextPage == null){
                nextPage = FunctionMainActivity_.class;
            }
        }else{
            nextPage = FunctionMainActivity_.class;
        }

        // These two targets get isFromSlidMenu=true in their extras; every branch starts its
        // target with clear-top.
        if (nextPage == SignUpInfoActivity_.class || nextPage == LocalConfirmActivity_.class) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromSlidMenu", true);
            Intent it = new Intent();
            it.putExtras(bundle);
        	ActivityNavigator.goActivityByClearTop(this, nextPage, it);
        }else if(nextPage == ApplyNoticeActivity_.class){
            boolean isApplying = PermissionEntity.Builder.checkApplyStatus();
            // ApplyNoticeActivity_ is swapped for ApplyAndModifyActivity_ when checkApplyStatus
            // reports an application in progress.
            nextPage = isApplying ? ApplyAndModifyActivity_.class : nextPage;
            ActivityNavigator.goActivityByClearTop(this, nextPage);
        }else{
        	ActivityNavigator.goActivityByClearTop(this, nextPage);
        }
    }
    
    
    private void initTitleBar() {
        titleBar = super.findTitleBar(R.id.login_titlebar);
        titleBar.setTitle(R.string.login_bt_name);
    }


    /**
     * 整个登录界面的Form表单检测
     */
    private boolean validateInput() {
        StringUtils.validateIsInputNull(this,
                new EditText[]{usernameEdit, passwordEdit, verifyEdit},
                new int[]{R.string.message_null_username, R.string.message_null_password, R.string.message_null_verification});

        if (!isCardNumValid()) {
            throw new BusinessException("证件号最小长度为6位");
        }

        if (!isVerifyCodeMatch()) {
            refreshVerifyImage();
            throw new BusinessException("验证码错误");
        }
        return true;
    }


    private boolean isCardNumValid() {
        //证件号验证(只限制6位数以上的字符串)
        String cardNum = usernameEdit.getText().toString().toUpperCase().trim();
        // Length is counted after trimming, e.g. " ab12c " has 5 characters and fails while
        // "ab12cd" passes; the thrown message is shown by onViewClick.
        return !(cardNum != null && cardNum.length() < 6);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slide animation for leaving the screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //登录成功通知
                case 241:
                    // The notice is kept rather than shown, so it appears only after both
                    // permission loads succeed.
                    pendingNotice = (String) msg.obj;
                    loadTmPermissions();
                    break;

                //登录出错
                case 242:
                    String[] arr = (String[]) msg.obj;
                    // Shown as second(first), e.g. {"A","B"} gives "B(A)".
                    String error = String.format("%s(%s)", arr[1], arr[0]);
                    showNotice(error);
                    Logger.e("登录出错!" + error);
                    break;

                //加载权限成功（加载TM数据结束）通知
                case 243:
                	// Clearing the flag here makes the coming 244 a login completion, even if
                	// register had been tapped during the login.
                	registerPending = false;
                	loadPmsPermissions();
                	break;
                	
                case 244:
                	// On the register path, registration opens only when the loaded permissions
                	// allow it, otherwise their message is shown; on the login path the kept
                	// notice is shown and the screen is left.
                	if(registerPending){
                		if(PermissionEntity.Builder.checkPermission()){
                			ActivityNavigator.goActivity(LoginActivity.this, RegisterActivity_.class);
                		}else{                		
                			showNotice(PermissionEntity.Builder.getMessage());
                		}
                	}else{
                		showNotice(pendingNotice);
                		goToNextPage();
                	}
                	break;

                case 3889:
                	// This runs for either flow, including a PMS failure after a register tap.
                	releaseLoginSession();
                	String[] tmError = (String[]) msg.obj;
                	String tmMessage = String.format("%s(%s)", tmError[1], tmError[0]);
                	showNotice("登录失败,加载TM出错!" + tmMessage);
                	Logger.e("登录时加载权限出错!" + tmMessage);
                	break;
                	
                case 3905:
                	releaseLoginSession();
                	String[] pmsError = (String[]) msg.obj;
                	String pmsMessage = String.format("%s(%s)", pmsError[1], pmsError[0]);
                	showNotice("登录失败,加载PMS出错!" + pmsMessage);
                	Logger.e("登录时加载权限出错!" + pmsMessage);
                	break;
            }
        }
    };



}
