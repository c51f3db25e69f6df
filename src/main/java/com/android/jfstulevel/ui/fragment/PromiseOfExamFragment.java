/*
 * Shows a notice loaded through BaseLoadFragment's fetchData and showData hooks, then keeps the
 * commit button disabled during a countdown. fetchData calls ExamServiceImpl.loadApplyNotice.
 * showData casts the result, looks up the views, fills the title and HTML body, and starts a
 * CountdownTimer that posts to messageHandler. The handler updates the button's count, enables the
 * button, or resets it, depending on msg.what. Clicking the enabled button opens
 * SignUpInfoActivity_ with a fade transition.
 */
package com.android.jfstulevel.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.CountdownTimer;
import com.android.jfstulevel.service2.ExamServiceImpl;
import com.android.jfstulevel.entity.StuApplyNotice;
import com.android.jfstulevel.ui.activity.SignUpInfoActivity_;

public class PromiseOfExamFragment extends BaseLoadFragment implements
        View.OnClickListener{

    /**
     * 申请声明标题
     */
    TextView titleText;
    /**
     * 申请声明内容
     */
    TextView contentText;
    /**
     * 承诺按钮
     */
    Button commitButton;

    @Override
    void showData(Object data) {

        showApplyNotice((StuApplyNotice) data);
    }

    @Override
    Object fetchData() {

        return loadNotice();
    }

    StuApplyNotice loadNotice() {

        return new ExamServiceImpl().loadApplyNotice(3);
    }

    @Override
    int getLayoutRes() {

        return R.layout.tab_item_fragment_promise_of_exam;
    }

    void showApplyNotice(StuApplyNotice stuApplyNotice) {

        // initViews must run first, because showNoticeContent and startCountdown use the views it
        // looks up.
        initViews();
        showNoticeContent(stuApplyNotice);
        startCountdown();
    }

    private void initViews() {

        titleText = (TextView) this.getView().findViewById(
                R.id.promiseForExam_titleText);
        contentText = (TextView) this.getView().findViewById(
                R.id.promiseForExam_contentText);
        commitButton = (Button) this.getView().findViewById(
                R.id.promiseForExam_commit);
        commitButton.setOnClickListener(this);
        resetCommitButton();
    }

    private void resetCommitButton() {

        // The button starts disabled and greyed, and its label shows 3. This matches the maximum
        // given to the timer in startCountdown, so the first label agrees with the countdown.
        commitButton.setEnabled(false);
        commitButton.setTextColor(Color.DKGRAY);
        commitButton.setText(String.format(
                "\u6211\u5df2\u9605\u8bfb \u6211\u627f\u8bfa(%s)",
                Integer.valueOf(3)));
        commitButton.setBackgroundResource(R.drawable.shape_btn_exit);
    }

    private void enableCommitButton() {

        commitButton.setBackgroundResource(R.drawable.shape_btn_login);
        commitButton.setTextColor(Color.WHITE);
        commitButton.setText("\u6211\u5df2\u9605\u8bfb \u6211\u627f\u8bfa");
        commitButton.setEnabled(true);
    }

    private void showNoticeContent(StuApplyNotice stuApplyNotice) {

        titleText.setText(stuApplyNotice.getMessageTitle());
        // Html.fromHtml turns the message's HTML into styled text. Links in it only respond to
        // taps once the movement method below is set.
        contentText.setText(Html.fromHtml(stuApplyNotice.getMessageInfo()));
        contentText.setClickable(true);
        // 使文本中的链接可点击
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void startCountdown() {

        CountdownTimer countdownTimer = new CountdownTimer();
        // This must stay in step with the 3 in resetCommitButton's label, or the first count shown
        // will not match the timer.
        countdownTimer.setTimeMax(3);
        countdownTimer.setHandler(messageHandler);
        countdownTimer.start();
    }

    /**
     * A Handler built without a Looper uses the Looper of the thread that creates the fragment,
     * and that is where handleMessage touches the button.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 162:
                // Only the count inside the parentheses changes, taken from msg.arg1. The button
                // stays disabled until what is 163.
                commitButton.setText(String.format(
                        "\u6211\u5df2\u9605\u8bfb \u6211\u627f\u8bfa(%s)", Integer.valueOf(msg.arg1)));
                break;
            case 163:
                enableCommitButton();
                break;
            case 161:
                // Going back to the reset state disables the button again and shows the starting
                // count of 3.
                resetCommitButton();
                break;
            default:
                break;
            }
        };
    };

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        // isFromSlidMenu is passed as false to tell SignUpInfoActivity_ this screen opened it.
        bundle.putBoolean("isFromSlidMenu", false);
        ActivityNavigator.goActivity(activity,
                SignUpInfoActivity_.class, bundle);
        // Called right after the activity starts, so the fade animations replace the default
        // transition.
        activity.overridePendingTransition(R.anim.alpha_in,
                R.anim.alpha_out);
    }
}
