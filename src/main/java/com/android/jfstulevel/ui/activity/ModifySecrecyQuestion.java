/*
 * Lets a signed-in user re-enter the password and set a new security question and answer. Tapping
 * the question row opens a question list for a result under request code 10; the chosen text is
 * shown and its code kept in questionCode. Submit checks the password and answer fields, then runs
 * a task that posts the change. When the response reports success and a pass, the task moves on to
 * ExamConsultActivity_. The row stays disabled while the list is open, until onResume re-enables
 * it.
 */
package com.android.jfstulevel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.net.Xutil;
import com.android.jfstulevel.net.request.PasswordRecoverRequest;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.ApiEndpoints;
import com.android.jfstulevel.util.DialogFactory;
import com.common.core.task.HandlerTask;
import com.common.core.task.ListenableTask;
import com.common.core.task.TaskListener;
import com.common.core.util.StringUtils;
import com.common.ui.widget.ClearAbleEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifySecrecyQuestion extends BaseActivity {
    ClearAbleEditText passwordInput;
    TextView questionText;
    ClearAbleEditText answerInput;
    LinearLayout questionLayout;
    ImageButton checkButton;

    /**
     * Stays empty unless a question comes back from the list; validateInputs does not check it, so
     * an empty code can be submitted.
     */
    private String questionCode = "";
    private boolean selectingQuestion = false; // 是否跳转到'密码问题列表'界面

    @Override
    public void init() {
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = findTitleBar(R.id.modifySecrecy_titlebar);
        titleBar.setTitle(R.string.modify_secrecy);
    }

    public void doClick(View view) {
        // Both the question row and the commit button arrive here; the view id picks the action.
        switch (view.getId()) {
            case R.id.layout_modifySecrecy_2:
                questionLayout.setEnabled(false); // 由此防止连续点击。
                selectingQuestion = true;
                Bundle bundle = new Bundle();
                // The flag extra asks CardTypeListActivity_ for password questions; request code
                // 10 is the one onActivityResult accepts.
                bundle.putString("flag", "PWDQUESTION");
                ActivityNavigator.goActivityForResult(ModifySecrecyQuestion.this,
                        CardTypeListActivity_.class, bundle, 10);
                break;
            case R.id.modifySecrecy_commit:
                try {
                    if (validateInputs()) {
                        submitSecrecyQuestion();
                    }
                } catch (Exception e) {
                    showException(e);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 10 is read, so a cancel keeps the shown question and
        // questionCode as they were; "value" is displayed and "code" is what gets submitted.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            String questionContent = data.getExtras().getString("value")
                    .toString();
            questionText.setText(questionContent);
            questionCode = data.getExtras().getString("code").toString();
        }
    }

    private boolean validateInputs() {
        EditText[] inputArray = new EditText[]{passwordInput, answerInput};
        int[] messages = new int[]{R.string.message_null_password,
                R.string.message_null_answer};
        // Returns the helper's result; submission happens only when it is true.
        return StringUtils
                .validateIsInputNull(this, inputArray, messages);
    }

    /**
     * 跳转到 ExamConsultActivity_ 界面
     */
    private void goToExamConsult() {
        ActivityNavigator.goActivity(ModifySecrecyQuestion.this,
                ExamConsultActivity_.class);
        // finish() keeps this screen off the back stack once the change passes.
        finish();
    }

    /**
     * 提交修改：异步执行任务，完成后回调 onFinish()。
     */
    private void submitSecrecyQuestion() {
        ListenableTask task = HandlerTask.getInstance_(this);
        task.setListener(new TaskListener<String>() {
            @Override
            public void onBefore() {
                // The loading dialog is dismissed again in both onFinish and onError.
                showDialog(DialogFactory.createLoadingDialog("请稍候..."));
            }

            @Override
            public String onExecute() {
                PasswordRecoverRequest request = new PasswordRecoverRequest();
                // The card number comes from the cached account; questionCode is the value stored
                // by onActivityResult.
                request.setCardNum(new AccountManager().getCachedInfo().getCardNum());
                request.setPwd(passwordInput.getText().toString());
                request.setPwdQuestion1(questionCode);
                request.setPwdAnswer1(answerInput.getText().toString());
                request.addParameters();
                try {
                    // The post is synchronous inside the task; any Throwable is rewrapped as a
                    // RuntimeException so it can leave onExecute.
                    return new Xutil().postSync(ApiEndpoints.getXgmb(), request, String.class);
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                }
            }

            @Override
            public void onFinish(String result) {
                dismissDialog();
                String message = null;
                // A null or empty body shows nothing. Otherwise ReturnMessage, IsSuccess and
                // Result are read in that order, and a missing key throws a JSONException that is
                // only printed, so a body with ReturnMessage but no IsSuccess shows no notice.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        message = json.getString("ReturnMessage");
                        boolean isSuccess = json.getBoolean("IsSuccess");
                        // Navigation happens only when IsSuccess and Result are both true; the
                        // message is shown in each of the three parsed outcomes.
                        if (isSuccess) {
                            boolean isPass = json.getBoolean("Result");
                            if (isPass) {
                                goToExamConsult();
                                showNotice(message);
                            } else {
                                showNotice(message);
                            }
                        } else {
                            showNotice(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                dismissDialog();
                showException(e);
            }
        });
        task.execute();
    }

    @Override
    public void onResume() {
        // Back from the question list, the layout is re-enabled and the flag cleared.
        if (selectingQuestion) {
            questionLayout.setEnabled(true);
            selectingQuestion = false;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
