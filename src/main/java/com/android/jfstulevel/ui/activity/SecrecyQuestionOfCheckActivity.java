/*
 * Password recovery step where the user answers a security question. init shows the question from
 * the SecQues extra; a commit checks the answer is filled, then asks AccountService to check it
 * with the CardNum and quesCode extras. The reply arrives on handler: 245 opens the password
 * change screen or shows the server's message, and 246 shows an error with its code.
 */
package com.android.jfstulevel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.service2.AccountService;
import com.android.jfstulevel.util.ActivityNavigator;
import com.common.core.util.StringUtils;

/**
 * 找回密码：回答密保问题
 */
public class SecrecyQuestionOfCheckActivity extends BaseActivity {

    protected TextView questionText;
    protected EditText answerEdit;
    protected Button commitBtn;

    /**
     * Created on the first commit, bound to handler, and reused for later taps.
     */
    private AccountService service;

    @Override
    public void init() {
        titleBar = super.findTitleBar(R.id.secrecyCheck_titlebar);
        titleBar.setTitle(R.string.getBackPwd);
        questionText.setText(getIntent().getStringExtra("SecQues"));
    }

    void onViewClick(View view) {
        try {
            StringUtils.validateIsInputNull(this, new EditText[] {answerEdit},
                    new int[] {R.string.message_null_answer});
            if (service == null) {
                service = new AccountManager(handler);
            }
            service.checkSecrecyQuestion(getIntent().getStringExtra("CardNum"),
                    getIntent().getStringExtra("quesCode"), answerEdit.getText().toString());
        } catch (Exception e) {
            // Exceptions from the empty check or the request call end here and are shown to the
            // user.
            showException(e);
        }
    }

    private void goToModifyPassword() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBackPwd", true);
        bundle.putString("KsName", getIntent().getStringExtra("UserName"));
        bundle.putString("CardNum", getIntent().getStringExtra("CardNum"));
        ActivityNavigator.goActivity(this, ModifyPasswordActivity_.class, bundle);
        finish();
    }

    /**
     * Built while the activity is constructed, so it handles messages on the main thread; message
     * types other than 245 and 246 are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 245:
                    Bundle bundle = (Bundle) msg.obj;
                    // Boolean.valueOf is true only for the text true in any case; null or any
                    // other value shows tagBundleMsg.
                    if (Boolean.valueOf(bundle.getString("tagBundleValue"))) {
                        goToModifyPassword();
                    } else {
                        showNotice(bundle.getString("tagBundleMsg"));
                    }
                    break;
                case 246:
                    String[] arr = (String[]) msg.obj;
                    // For example {"E1", "failed"} is shown as failed(E1).
                    showNotice(String.format("%s(%s)", arr[1], arr[0]));
                    break;
            }
        }
    };
}
