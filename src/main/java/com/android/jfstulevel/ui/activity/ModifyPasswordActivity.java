/*
 * Changes a password in one of two modes set by the isBackPwd extra. In recovery mode the card
 * number and name come from the extras and no old password is asked. In signed-in mode the card
 * number and token come from the account service. A commit click reaches onClicked, which checks
 * empty fields, the confirmation match and the format before submitChange calls an AccountManager
 * built with this screen's handler. That handler shows the server's message and, when told to,
 * signs out and returns to login.
 */
package com.android.jfstulevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.android.jfstulevel.R;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.service2.AccountService;
import com.android.jfstulevel.util.ActivityNavigator;
import com.common.core.util.Logger;
import com.common.core.util.StringUtils;
import com.common.ui.widget.ClearAbleEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPasswordActivity extends BaseActivity {
    ViewAnimator viewAnimator;
    ClearAbleEditText oldPasswordInput;
    ClearAbleEditText newPasswordInput;
    ClearAbleEditText confirmPasswordInput;
    /**
     * False unless the extra is present and true; it picks the inputs to check and the service
     * call to make.
     */
    private boolean backPwd = false;
    private String ksName, cardNum;
    private AccountService service = null;

    @Override
    public void init() {
        // readExtras must run before hideOldPasswordLayout, which reads the backPwd it sets.
        setupTitleBar();
        readExtras();
        hideOldPasswordLayout();
    }

    private void readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                backPwd = extras.getBoolean("isBackPwd", false);
                ksName = extras.getString("KsName");
                cardNum = extras.getString("CardNum");
            }
        }
    }

    /**
     * 找回密码时无需旧密码，隐藏旧密码输入区域。
     */
    private void hideOldPasswordLayout() {
        if (backPwd) {
            findViewById(R.id.layout_modify_pwd_1).setVisibility(View.GONE);
        }
    }

    private void setupTitleBar() {
        titleBar = super.findTitleBar(R.id.modifyPwd_titlebar);
        titleBar.setTitle(R.string.modify_pwd);
    }

    public void onClicked(View view) {
        try {
            // The format check runs only if validateInputs returns true; anything thrown by
            // validation or submission is shown through showException.
            if (validateInputs() && validatePasswordFormat()) {
                submitChange();
            }
        } catch (Exception e) {
            showException(e);
        }
    }

    /**
     * 跳转到登录界面
     */
    private void goToLogin() {
        ActivityNavigator.goActivity(ModifyPasswordActivity.this,
                LoginActivity_.class);
        // Removes this screen so Back from the login screen does not return here.
        finish();
    }

    private boolean validateInputs() {
        EditText[] inputs;
        int[] messages;
        if (!backPwd) {
            inputs = new EditText[]{oldPasswordInput, newPasswordInput,
                    confirmPasswordInput};
            // inputs and messages are matched by index, so each empty field gets its own message;
            // recovery mode leaves out the old password, whose layout is hidden.
            messages = new int[]{R.string.message_null_oldPassword,
                    R.string.message_null_newPassword,
                    R.string.message_null_confirmNewPassword};
        } else {
            inputs = new EditText[] { newPasswordInput, confirmPasswordInput };
            messages = new int[] { R.string.message_null_newPassword, R.string.message_null_confirmNewPassword };
        }
        StringUtils.validateIsInputNull(this, inputs, messages);
        StringUtils.validateIsConfirmFail(newPasswordInput,
                confirmPasswordInput, "确认密码和密码不一致！");
        // True whenever both helper calls return normally.
        return true;
    }

    /**
     * 验证密码格式
     */
    private boolean validatePasswordFormat() {
        boolean isOk = true;
        // Trimmed here and again in submitChange, so outer spaces are neither checked nor sent.
        String newPassword = newPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            showNotice("请输入6-16位密码，字母与数字组合！");
            isOk = false;
        } else {
            // Accepts 6 to 16 ASCII letters or digits that are neither all digits nor all letters:
            // "abc123" passes, while "123456", "abcdefg", "ab12" (too short) and "abc_123"
            // (underscore) fail.
            Pattern pattern = Pattern
                    .compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
            Matcher matcher = pattern.matcher(newPassword);
            if (!matcher.matches()) {
                showNotice("请输入6-16位密码，字母与数字组合！");
                isOk = false;
            }
        }
        return isOk;
    }

    private void submitChange() {
        //提交数据进行密码修改
        if (service == null) {
            // Built once and reused; handler receives the results of the account calls below.
            service = new AccountManager(handler);
        }
        String newPassword = newPasswordInput.getText().toString().trim();
        if (backPwd) { // 没有登录的用户，修改密码
            service.modifyPassword2(cardNum, ksName, newPassword);
        } else {    // (已登录)修改密码
            // Replaces cardNum with the cached account's number; the old password is sent as
            // typed.
            cardNum = service.getCachedInfo().getCardNum();
            String oldPassword = oldPasswordInput.getText().toString();
            String token = service.getToken();
            service.modifyPassword(cardNum, oldPassword, newPassword, token);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 247: {
                    Bundle bundle = (Bundle) msg.obj;
                    // Boolean.valueOf is true only for "true" in any letter case; a missing value
                    // or any other text leaves the user signed in.
                    boolean isLoginOff = Boolean.valueOf(bundle.getString(
                            "tagBundleValue"));
                    if (isLoginOff) {  // 当要求退出，则进行退出登录
                        service.loginOff();
                        goToLogin();
                    }
                    // Shown in both branches, including after goToLogin has finished this screen.
                    showNotice(bundle.getString("tagBundleMsg"));
                }
                break;
                case 248: {
                    // Expects at least two entries, shown as entry 1 then entry 0 in parentheses:
                    // {"E01", "failed"} gives "failed(E01)". Other message codes fall through the
                    // switch unhandled.
                    String[] errorNotice = (String[]) msg.obj;
                    String desc = String.format("%s(%s)", errorNotice[1],
                            errorNotice[0]);
                    showNotice(desc);
                    Logger.d(
                            "修改密码出错," + desc);
                }
                break;
            }
        }
    };
}
