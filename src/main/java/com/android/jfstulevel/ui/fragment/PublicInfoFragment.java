/*
 * Loads the public notice list with a HandlerTask and shows the load state through a ViewAnimator.
 * initData creates the task, sets this fragment as its listener, and looks up the views. retry
 * calls loadPublicInfo, which checks the network first. The listener callbacks then move the
 * animator through child 1 before the load, child 0 for a non-empty result, child 2 for null or
 * empty, and child 3 on error. The finished list is kept in publicInfos.
 */
package com.android.jfstulevel.ui.fragment;

import android.widget.ListView;
import android.widget.ViewAnimator;

import com.android.jfstulevel.R;
import com.android.jfstulevel.entity.PublicInfo;
import com.common.core.task.ListenableTask;
import com.common.core.task.HandlerTask;
import com.common.core.task.TaskListener;
import com.common.core.util.AppUtils;

import java.util.List;

/**
 * 考试系统公告信息列表
 */
public class PublicInfoFragment extends BaseFragment implements
        TaskListener<List<PublicInfo>> {

    /**
     * 控件动画管理器
     */
    private ViewAnimator stateAnimator;
    private ListView listView;


    /**
     * 后台任务
     */
    private ListenableTask<List<PublicInfo>> loader;

    /**
     * 公告信息列表
     */
    private List<PublicInfo> publicInfos;

    /**
     * 加载失败后点击重试
     */
    void retry() {

        loadPublicInfo();
    }

    @Override
    protected void initData() {

        // loader, stateAnimator and listView are only set here, so retry must not run before
        // initData.
        loader = HandlerTask.getInstance_(activity);
        loader.setListener(this);
        stateAnimator = (ViewAnimator) getView().findViewById(R.id.va_publicInfo_list);
        listView = (ListView) getView().findViewById(R.id.list_publicInfo);
    }

    /**
     * 加载公告信息
     */
    private void loadPublicInfo() {

        // Without a network no task is started; the animator shows the same child 3 used for
        // errors, and a notice is shown as well.
        if (!(AppUtils.isNetworkAvailable(activity))) {
            stateAnimator.setDisplayedChild(3);
            activity.showNotice(R.string.message_fail_connect_network);
        } else {
            loader.execute();
        }
    }

    @Override
    public List<PublicInfo> onExecute() {

        return null;
    }

    @Override
    public void onBefore() {

        stateAnimator
                .setDisplayedChild(1);
    }

    @Override
    public void onError(Exception e) {

        stateAnimator.setDisplayedChild(3);
    }

    @Override
    public void onFinish(List<PublicInfo> datas) {

        publicInfos = datas;
        // Both null and an empty list lead to child 2.
        if (publicInfos != null && !publicInfos.isEmpty()) {
            stateAnimator
                    .setDisplayedChild(0);
        } else {
            stateAnimator.setDisplayedChild(2);
        }
    }

}
