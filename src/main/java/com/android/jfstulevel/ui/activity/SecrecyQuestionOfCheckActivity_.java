/*
 * Subclass that binds the question, answer and commit views by id and routes the commit click to
 * onViewClick. onCreate puts its own notifier in place only while super.onCreate runs, then sets
 * activity_secrecy_check; every setContentView overload fires that notifier, which calls
 * onViewChanged.
 */
package com.android.jfstulevel.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jfstulevel.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SecrecyQuestionOfCheckActivity_ extends SecrecyQuestionOfCheckActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the view lookups see the finished layout.
        setContentView(R.layout.activity_secrecy_check);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are filled before init, which writes the question into questionText, so init
        // must stay after these lookups.
        questionText = ((TextView) hasViews.findViewById(R.id.secrecyCheck_question));
        answerEdit = ((EditText) hasViews.findViewById(R.id.secrecyCheck_answer));
        commitBtn = ((Button) hasViews.findViewById(R.id.secrecyCheck_commit));
        // Without a commit view no listener is set, and the answer can never be sent.
        if (commitBtn != null) {
            commitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SecrecyQuestionOfCheckActivity_.this.onViewClick(view);
                }
            });
        }
        // Every setContentView call repeats the lookups and init.
        init();
        applyStatusBar();
    }
}
