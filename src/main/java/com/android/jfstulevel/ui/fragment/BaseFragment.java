/*
 * Base for the app's fragments. It logs each lifecycle callback under the tag "BaseFragment" and
 * caches the host as a BaseActivity in onCreate. From onActivityCreated it calls the subclass hook
 * initData, but only when there is no saved state. It also offers a dialog hook, a helper that
 * builds a FragmentHintDialog, an empty huifu hook and a bundle slot kept in a static field.
 */
package com.android.jfstulevel.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.android.jfstulevel.ui.activity.BaseActivity;
import com.common.core.util.Logger;
import com.common.ui.dialog.FragmentDialogBaseSupport;
import com.common.ui.dialog.FragmentHintDialog;

public abstract class BaseFragment extends Fragment
{
    protected BaseActivity activity;
    /**
     * Static, so one bundle is shared by every instance of every subclass, and each setMyArguments
     * call replaces it for all of them.
     */
    private static Bundle savedArguments;

    protected abstract void initData();

    public void setMyArguments(Bundle bundle)
    {
        if (savedArguments != null) {
            savedArguments = null;
        }
        savedArguments = bundle;
    }

    public Bundle getMyArguments()
    {
        return savedArguments;
    }

    @Override public void setArguments(Bundle args)
    {
        super.setArguments(args);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Logger.d("BaseFragment", "onAttach");
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState)
    {
        super.onInflate(activity, attrs, savedInstanceState);
        Logger.d("BaseFragment", "onInflate");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.d("BaseFragment", "onCreate");
        // Throws ClassCastException if the host is not a BaseActivity; subclasses use this field
        // in initData and later callbacks.
        activity = (BaseActivity) this.getActivity();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Logger.d("BaseFragment", "onStart");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.d("BaseFragment", "onResume");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Logger.d("BaseFragment", "onPause");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Logger.d("BaseFragment", "onStop");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        Logger.d("BaseFragment", "onDestroyView");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.d("BaseFragment", "onDestroy");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Logger.d("BaseFragment", "onActivityCreated");
        // When the fragment is recreated from saved state, initData is not called, so anything a
        // subclass sets up there stays unset.
        if (savedInstanceState == null) {
            initData();
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        Logger.d("BaseFragment", "onDetach");
    }

    /**
     * Fragment添加实例化的对话框
     * */
    public FragmentDialogBaseSupport getDialog()
    {
        // Default for fragments without a dialog; ChooseKdFragment overrides it to build a hint
        // dialog.
        return null;
    }

    /**
     * The texts are passed through unchanged; ChooseKdFragment passes null for okText and supplies
     * only the cancel text.
     */
    protected FragmentHintDialog createHintDialog(String title, View content, String okText, String cancelText) {
        FragmentHintDialog dialog = new FragmentHintDialog();
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setButtonText(okText, cancelText);
        return dialog;
    }

    /**
     * 恢复
     * */
    public void huifu()
    {
    }
}
