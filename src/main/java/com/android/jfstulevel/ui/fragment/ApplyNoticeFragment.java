/*
 * Loads a notice from ExamServiceImpl and shows its title and HTML body, then keeps the commit
 * button locked for a three-step countdown before the user may go on. BaseLoadFragment gets the
 * notice through fetchData and later passes it to showData, which runs renderNotice. renderNotice
 * binds the views, fills in the notice and starts a CountdownTimer that posts to this fragment's
 * handler. The handler turns those messages into button states, and a click opens
 * ApplyAndModifyActivity_ and finishes the host activity.
 */
package com.android.jfstulevel.ui.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.entity.StuApplyNotice;
import com.android.jfstulevel.service2.ExamServiceImpl;
import com.android.jfstulevel.ui.activity.ApplyAndModifyActivity_;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.CountdownTimer;

public class ApplyNoticeFragment extends BaseLoadFragment implements View.OnClickListener
{
    private TextView titleView;
    private Button commitButton;
    private TextView contentView;
    /**
     * Created with the fragment, so timer messages are handled on that thread and may touch the
     * button; every case relies on initViews having already set commitButton.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                // 倒计时中
                case 162 :
                    // arg1 carries the count still left, e.g. arg1 = 2 gives the label "我已阅读(2)".
                    commitButton.setText(String.format("我已阅读(%s)" , msg.arg1));
                    break;
                // 倒计时开始
                case 161 :
                    resetCommitButton();
                    break;
                // 倒计时结束
                case 163 :
                    finishCountdown();
                    break;
            }
        }
    };

    @Override
    void showData(Object data)
    {
        renderNotice((StuApplyNotice) data);
    }

    @Override
    Object fetchData()
    {
        return loadNotice();
    }

    @Override public void onClick(View v)
    {
        // Disabled first so that a second tap during the transition cannot open the activity
        // again.
        commitButton.setEnabled(false);	
        ActivityNavigator.goActivity(activity, ApplyAndModifyActivity_.class);
		// 打开新窗口的动画
		activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		// 把公告窗口关闭
        activity.finish();
    }

    StuApplyNotice loadNotice()
    {
        return new ExamServiceImpl().loadApplyNotice(2);
    }

    @Override
    int getLayoutRes()
    {
        return R.layout.tab_item_fragment_regist_for_notice;
    }

    /**
     * The order is required: initViews must set the view fields before fillNotice uses them, and
     * the timer starts last so its messages never find commitButton null.
     */
    void renderNotice(StuApplyNotice notice)
    {
        initViews();
        fillNotice(notice);
        startTimer();
    }

    private void fillNotice(StuApplyNotice notice)
    {
        titleView.setText(notice.getMessageTitle());
        contentView.setText(Html.fromHtml(notice.getMessageInfo())); 
		contentView.setClickable(true);
		// 设置为可访问超链接
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initViews()
    {
        titleView = (TextView) getView().findViewById(R.id.registerForNoticeTitleText);
        commitButton = (Button) getView().findViewById(R.id.registerForNoticeCommit);
        contentView = (TextView) getView().findViewById(R.id.registerForNoticeContent);

        commitButton.setOnClickListener(this);
        resetCommitButton();
    }

    /**
     * The locked look stays until the countdown ends. The 3 in the label matches setTimeMax(3) in
     * startTimer, so change both together.
     */
    private void resetCommitButton()
    {
        commitButton.setEnabled(false);
        commitButton.setTextColor(Color.DKGRAY);
        commitButton.setText(String.format("我已阅读(%s)" , 3));
        commitButton.setBackgroundResource(R.drawable.shape_btn_exit);
    }

    private void finishCountdown()
    {
        commitButton.setBackgroundResource(R.drawable.shape_btn_login);
        commitButton.setTextColor(Color.WHITE);
        commitButton.setText("我已阅读");
        commitButton.setEnabled(true);
    }

    private void startTimer()
    {
        CountdownTimer timer = new CountdownTimer();
        timer.setHandler(handler);
        timer.setTimeMax(3);
        timer.start();
    }
}
