/*
 * Collects a student's name, certificate type, certificate number and a captcha answer, then asks
 * the account service whether the account has a protection question before moving on to the
 * question screen. The certificate type comes back from CardTypeListActivity_ through
 * onActivityResult under request code 20. Next runs validateInput and then requestBackPassword,
 * whose answer arrives later on the handler. Message 243 carries the question's name and code,
 * which are stored and forwarded with the form values to SecrecyQuestionOfCheckActivity_; message
 * 244 carries an error pair that is shown as a notice. The view fields must already be assigned
 * when init runs.
 */
package com.android.jfstulevel.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.jfstulevel.R;
import com.android.jfstulevel.format.CaptchaManager;
import com.android.jfstulevel.entity.CodeObjEntity;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.service2.AccountService;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.MaskedPasswordTransformation;
import com.common.core.exception.BusinessException;
import com.common.core.util.Logger;
import com.common.core.util.StringUtils;

import java.util.Locale;

/**
 * 找回密码要获取的基本信息 : 姓名，证件类型，证件号 | 有保护问题的查询 —-> 各个保护问题
 *
 */
public class GetBackPwdActivity extends BaseActivity {


    protected EditText usernameEdit;
    protected EditText cardNumEdit;
    protected EditText verifyEdit;

    protected TextView cardTypeText;

    protected ImageButton cardTypePopupBtn;

    protected ImageView verifyImg;

    protected Button nextBtn;


    protected Button resetBtn;


    /**
     * cardTypeValue is the text shown to the user and cardTypeCode is the value sent with the
     * request; both are set only from the type list's result, and only the code is checked before
     * submitting.
     */
    protected String cardTypeValue;
    private String cardTypeCode;
    /**
     * Question name and code are filled by handler message 243 just before they are forwarded;
     * they stay null until then.
     */
    private String secQuesName;
    private String secQuesCode;
    private AccountService passwordService;


    @Override
    public void init() {
        initTitleBar();
        initViews();
        // The arrow button neither takes focus nor consumes clicks itself; the type list is opened
        // by the getBackPwd_type_layout click handled in onViewClick.
        cardTypePopupBtn.setFocusable(false);
        cardTypePopupBtn.setClickable(false);
        // Only the display is masked; getText still returns the typed characters, which is what
        // validation and the request read.
        cardNumEdit.setTransformationMethod(new MaskedPasswordTransformation());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 20 is the request code passed in onViewClick, so results from other screens or a
        // cancelled pick leave the current choice untouched.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            cardTypeValue = data.getStringExtra("value");
            cardTypeText.setText(TextUtils.isEmpty(cardTypeValue)
                    ? "请选择证件类型"
                    : cardTypeValue);
            cardTypeCode = data.getStringExtra("code");
        }
    }

    private void initViews() {
        refreshVerifyImage();
        // init runs after the subclass wires its click listeners, so this listener replaces the
        // one that routed image taps to onViewClick; both refresh the image.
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
        } else {
            Logger.e("GetBackPwdActivity  验证码图片的ImageView为空!");
        }
    }


    protected void initTitleBar() {
        titleBar = super.findTitleBar(R.id.getBackPwd_titlebar);
        titleBar.setTitle(R.string.getBackPwd);

    }


    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.getBackPwd_type_layout:
                Bundle b = new Bundle();
                b.putString("flag", "CARDTYPE");
                ActivityNavigator.goActivityForResult(this, CardTypeListActivity_.class, b, 20);
                break;
            case R.id.getBackPwd_reset:
                resetForm();
                break;
            case R.id.getBackPwd_verify_img:
                refreshVerifyImage();
                break;
            case R.id.getBackPwd_next:
                // Validation reports problems by throwing, and showException displays them, so the
                // request is sent only when every check passes.
                try {
                    validateInput();
                    requestBackPassword();
                } catch (Exception e) {
                    showException(e);
                }
                break;
        }
    }


    private boolean isVerifyCodeMatch() {
        String code = CaptchaManager.getInstance().getCode(false);
        // The input is lowercased with the default locale before the comparison, so a typed "AB3D"
        // is compared as "ab3d" against the manager's current code.
        return verifyEdit.getText().toString().toLowerCase(Locale.getDefault()).equals(code);
    }

    private void validateInput() {
        // Each field is paired with the message at the same index, so reordering one array needs
        // the same change in the other.
        StringUtils.validateIsInputNull(this
                , new EditText[] {usernameEdit, cardNumEdit, verifyEdit}
                , new int[] {R.string.message_null_stu_name, R.string.message_null_username,
                R.string.message_null_verification}
        );
        // Only cardTypeCode is checked; it is null until a type is picked, and again after
        // resetForm.
        if (TextUtils.isEmpty(cardTypeCode)) {
            throw new BusinessException("请选择证件类型");
        }
        if (!isVerifyCodeMatch()) {
            // A new image is shown before throwing, so the next attempt is made against a fresh
            // code.
            refreshVerifyImage();
            throw new BusinessException("验证码错误");
        }

    }
    private void goToSecrecyQuestion() {
        // finish() only schedules closing, so buildNextArguments can still read the edit texts on
        // the next line.
        finish();
        ActivityNavigator.goActivity(this, SecrecyQuestionOfCheckActivity_.class, buildNextArguments());
    }

    private Bundle buildNextArguments() {
        Bundle bundle = new Bundle();

        bundle.putString("UserName", usernameEdit.getText().toString());
        bundle.putString("CardTypeCode", cardTypeCode);
        bundle.putString("CardTypeValue", cardTypeValue);
        // Uppercased but not trimmed here, while requestBackPassword sends a trimmed value.
        bundle.putString("CardNum", cardNumEdit.getText().toString().toUpperCase());
        bundle.putString("SecQues", secQuesName);
        bundle.putString("quesCode", secQuesCode);

        return bundle;
    }


    private void resetForm() {
        usernameEdit.setText("");
        cardTypeText.setText("请选择证件类型");
        // Clearing the code makes validateInput demand a new type choice; cardTypeValue keeps its
        // previous text.
        cardTypeCode = null;
        cardNumEdit.setText("");
        verifyEdit.setText("");
        refreshVerifyImage();
    }

    private void requestBackPassword() {
        if (passwordService == null) {
            // Created on the first submit and reused afterwards; it reports back through handler
            // with what 243 or 244.
            passwordService = new AccountManager(handler);
        }

        String cardNum = cardNumEdit.getText().toString().toUpperCase().trim();
        String trueName = usernameEdit.getText().toString();
        passwordService.backPassword(cardNum, trueName, cardTypeCode);
    }


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 返回有保护问题的查询
                case 243:
                    // msg.obj is expected to be a Bundle. Its "tagBundleValue" JSON is parsed into
                    // the question entity, and when parsing yields null the message under
                    // "tagBundleMsg" is shown instead.
                    Bundle bundle = (Bundle) msg.obj;
                    String resultJson = bundle.getString("tagBundleValue");
                    CodeObjEntity entity = JSON.parseObject(resultJson, CodeObjEntity.class);
                    if (entity != null) {
                        secQuesName = entity.getName();
                        secQuesCode = entity.getCode();
                        goToSecrecyQuestion();
                    }else{
                        showNotice(bundle.getString("tagBundleMsg"));
                    }
                    break;

                //错误信息
                case 244:
                    String[] arr = (String[]) msg.obj;
                    // The pair is formatted as second(first): {"A","B"} becomes "B(A)".
                    String error = String.format("%s(%s)", arr[1], arr[0]);
                    showNotice(error);
                    Logger.d("找回密码异常," + error);
                    break;
            }
        }
    };

}
