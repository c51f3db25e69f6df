/*
 * Shows a list that a ListLoadConfig fills, switching a ViewAnimator between the list and the
 * config's fail, empty and loading views. A first load, a pull refresh or a load more each set
 * pageNow and loadType, and then loadData runs the config's onExecute through a HandlerTask.
 * Results and failures return as messages to MessageHandler, which replaces or appends items and
 * picks the view to show. setListLoadConfig must be called before onActivityCreated, and the add,
 * remove and update helpers only after it.
 */
package com.common.core.load;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ViewAnimator;

import com.common.R;
import com.common.core.task.HandlerTask;
import com.common.core.task.ListenableTask;
import com.common.core.task.TaskListener;
import com.common.core.util.ToastUtil;
import com.common.ui.widget.pullrefersh.PullRefershListView;
import com.common.ui.widget.pullrefersh.PullRefershListView.OnLoadMoreListener;
import com.common.ui.widget.pullrefersh.PullRefershListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LoadListFragment<T> extends Fragment implements
        View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * A first load or refresh replaces this with the result list itself, and a load more appends
     * to it; the adapter from the config is built on whichever list is current.
     */
    protected List<T> items = new ArrayList<T>();
    private ListLoadConfig<T> listLoadConfig;
    private ViewAnimator animator;
    private PullRefershListView listView;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private AbsListView.OnScrollListener scrollListener;
    private SyncRefreshListener syncRefreshListener;
    /**
     * Created with no Looper argument, so it handles messages on the thread that constructs the
     * fragment, and every list and view change happens there.
     */
    protected Handler handler = new MessageHandler();
    // 0: normal load, 1: pull refresh, 2: load more
    protected int loadType = 0;
    /**
     * Once onDetach sets this, sendSuccessMessage and sendErrorMessage drop their results, so no
     * message reaches the views of a detached fragment.
     */
    private boolean detached = false;
    /**
     * One-based page number: reload and onRefresh reset it to 1, each load more raises it first,
     * and a failed load more lowers it again.
     */
    private int pageNow = 1;
    /**
     * Stays true until the first successful load; before that, a failed pull refresh shows the
     * fail view instead of a toast.
     */
    private boolean firstLoad=true;

    /**
     * Must be called before onActivityCreated, because only a config present there wires the views
     * and starts the first load.
     */
    public void setListLoadConfig(ListLoadConfig<T> listLoadConfig) {
        if (listLoadConfig == null)
            throw new IllegalArgumentException("列表加载器的参数配置不能为空！");

        this.listLoadConfig = listLoadConfig;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_list, null);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are new each time, so they are wired and the first load starts whenever a
        // config is set, also after a restore. A fragment the FragmentManager re-creates has no
        // config unless its owner sets one before this runs; it then stays empty.
        if (listLoadConfig != null) {
            // The animator's child order, as used below, is 0 the list, 1 the fail view, 2 the
            // empty view and 3 the loading view.
            animator = (ViewAnimator) getView().findViewById(R.id.viewAnimator);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) getView().findViewById(R.id.list_fail_container))
                    .addView(listLoadConfig.getFailView(), params);
            ((ViewGroup) getView().findViewById(R.id.list_empty_container))
                    .addView(listLoadConfig.getEmptyView(), params);
            ((ViewGroup) getView().findViewById(R.id.list_loading_container))
                    .addView(listLoadConfig.getLoadingView(), params);
            // Tapping the fail view retries with a normal reload.
            getView().findViewById(R.id.list_fail_container).setOnClickListener(
                    this);

            listView = (PullRefershListView) getView().findViewById(R.id.listView);
            // Load more is enabled only when the page size is under 100; for example, 20 turns it
            // on, while the inherited Integer.MAX_VALUE leaves it off.
            listView.setPullLoadEnable(listLoadConfig.getPageSize() < 100 );
            // When the config turns pull refresh off, null is passed instead of this fragment.
            listView.setOnRefershListner(listLoadConfig.isPullRefreshEnable() ? this
                    : null);
            listView.setOnLoadMoreListner(this);
            // Listeners given through the setters are applied only here, so they must be set
            // before this runs.
            listView.setOnItemClickListener(itemClickListener);
            listView.setOnScrollListener(scrollListener);
            reload();
        }
    }

    public void onDetach() {
        detached = true;
        super.onDetach();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.list_fail_container) {
            reload();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSyncRefreshListner(SyncRefreshListener syncRefreshListener) {
        this.syncRefreshListener = syncRefreshListener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Null items are ignored. Like every mutator below, this calls notifyDataSetChanged, which
     * uses the animator and so needs onActivityCreated to have run with a config.
     */
    public void add(T item) {
        if (item == null)
            return;

        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * The position must lie within 0..size, or List.add throws.
     */
    public void add(T item, int position) {
        if (item == null)
            return;

        items.add(position, item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> _items) {
        if (_items == null || _items.isEmpty())
            return;

        items.addAll(_items);
        notifyDataSetChanged();
    }

    public void addAll(List<T> _items, int position) {
        if (_items == null || _items.isEmpty())
            return;

        items.addAll(position, _items);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        if (item == null || !items.contains(item))
            return;

        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first equal occurrence of each given item, and notifies once if anything
     * changed.
     */
    public void remove(List<T> _items) {
        if (_items == null || _items.isEmpty())
            return;

        boolean changed = false;
        for (T item : _items) {
            if (item != null && items.contains(item)) {
                items.remove(item);
                changed = true;
            }
        }
        if (changed)
            notifyDataSetChanged();
    }

    public void remove(int position) {
        if (position < 0 || position >= items.size())
            return;

        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Finds the first element equal to item and puts the given object in its place; a null item or
     * one with no equal element changes nothing.
     */
    public void update(T item) {
        int position = indexOf(item);
        if (position >= 0) {
            update(item, position);
        }
    }

    /**
     * The position is not checked, so any value outside 0..size-1 makes List.set throw.
     */
    public void update(T item, int position) {
        items.set(position, item);
        notifyDataSetChanged();
    }

    /**
     * Each item replaces its first equal element; items with no match are skipped.
     */
    public void update(List<T> _items) {
        if (_items == null || _items.isEmpty())
            return;

        boolean changed = false;
        for (T item : _items) {
            int position = indexOf(item);
            if (position >= 0) {
                items.set(position, item);
                changed = true;
            }
        }
        if (changed)
            notifyDataSetChanged();
    }

    /**
     * Also switches between the list and the empty view, so adding to an empty list hides the
     * empty view and removing the last item shows it.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        animator.setDisplayedChild(listLoadConfig.isEmpty(items) ? 2 : 0);
    }

    public int getPageNow() {
        return pageNow;
    }

    /**
     * The sync listener is told about the refresh before the page is reset and the load starts.
     */
    public void onRefresh() {
        if (syncRefreshListener != null)
            syncRefreshListener.onSyncRefresh();
        pageNow = 1;
        loadType = 1;
        loadData();
    }

    /**
     * The page is raised before loading, and MessageHandler lowers it again if this load fails.
     */
    public void onLoadMore() {
        pageNow++;
        loadType = 2;
        loadData();
    }

    public void reload() {
        pageNow = 1;
        loadType = 0;
        loadData();
    }

    public PullRefershListView getListView(){
        return listView;
    }

    /**
     * A task is obtained for every load and earlier loads are not cancelled, so overlapping
     * results are all handled under the loadType current when each one arrives.
     */
    private void loadData() {
        ListenableTask task = HandlerTask.getInstance_(getActivity());
        task.setListener(new TaskListener<List<T>>() {
            @Override
            public void onBefore() {
                showLoading();
                listLoadConfig.onPreExecute();
            }

            @Override
            public List<T> onExecute() {
                return listLoadConfig.onExecute();
            }

            @Override
            public void onFinish(List<T> result) {
                // This only queues the result; items and views change when MessageHandler handles
                // the message, which may be after onSuccess returns.
                sendSuccessMessage(result);
                listLoadConfig.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                sendErrorMessage(e);
                listLoadConfig.onFail(e);
            }
        });
        task.execute();
    }

    private int indexOf(T item) {
        // A null item, an empty list or no equal element all give -1.
        if (item == null || items.isEmpty() || !items.contains(item))
            return -1;

        int size = items.size();
        for (int i = 0; i < size; i++) {
            // Matches by equals, as contains() above does, so an equal but distinct object is found.
            if (item.equals(items.get(i)))
                return i;
        }
        return -1;
    }

    /**
     * The loading message shows the loading view only for a normal load, so a pull refresh or load
     * more keeps the list on screen.
     */
    protected void showLoading() {
        if (items == null)
            items = new ArrayList<T>();

        // 3: loading
        handler.sendEmptyMessage(3);
    }

    protected void sendSuccessMessage(List<T> result) {
        if (detached)
            return;

        // A null result becomes an empty list, so the handler can append it and test it for
        // emptiness without a null check.
        result = result == null ? new ArrayList<T>() : result;
        Message msg = handler.obtainMessage();
        msg.obj = result;
        // 4: success
        msg.what = 4;
        handler.sendMessage(msg);
    }

    protected void sendErrorMessage(Exception exception) {
        if (detached)
            return;

        exception.printStackTrace();
        Message msg = handler.obtainMessage();
        msg.obj = exception;
        // 5: fail
        msg.what = 5;
        handler.sendMessage(msg);
    }

    /**
     * With a page size of 20, a result of 20 items adds the footer and turns on auto load more,
     * while a result of 7 removes the footer as the last page.
     */
    private void updateFooter(List<T> result) {
         if (!result.isEmpty() && result.size() >= listLoadConfig.getPageSize()) {
            listView.addFooterView();
            listView.isAutoLoadMore(true);
        } else {
            listView.removeFooterView();
        }
    }

    /**
     * Acts on the what codes 3, 4 and 5 sent by showLoading, sendSuccessMessage and
     * sendErrorMessage, and ignores any other code.
     */
    private class MessageHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    if (loadType == 0) {
                        animator.setDisplayedChild(3);
                    }
                    break;
                case 4:
                    // This object is the list queued by sendSuccessMessage, so it is never null
                    // here.
                    List<T> result = (List<T>) msg.obj;
                    if (loadType == 2) {
                        listView.finishLoadMore();
                        items.addAll(result);
                        notifyDataSetChanged();
                    } else {
                        // A first load or refresh drops the old items and builds a fresh adapter
                        // on the result list.
                        items = result;
                        adapter = listLoadConfig.getAdapter(items);
                        listView.setAdapter(adapter);
                        animator.setDisplayedChild(listLoadConfig.isEmpty(items) ? 2 : 0);
                        if (loadType == 1) {
                            listView.finishRefersh();
                        }
                    }
                    updateFooter(result);
                    // Any success, whatever its load type, ends the first-load phase.
                    firstLoad=false;
                    break;
                case 5:
                    // A failed normal load shows the fail view, and tapping it reloads.
                    if (loadType == 0) {
                        animator.setDisplayedChild(1);
                    } else if (loadType == 1) {
                        listView.finishRefersh();
                        // A failed refresh shows the fail view only if nothing has loaded yet;
                        // otherwise the old list stays and a toast appears.
                        if(firstLoad){
                            animator.setDisplayedChild(1);
                        }else{
                            ToastUtil.showShortToast(getActivity(), "加载失败，请稍后重试！");
                        }
                    } else {
                        ToastUtil.showShortToast(getActivity(), "加载失败，请稍后重试！");
                        // Undoing the raise from onLoadMore makes the next load more ask for the
                        // same page: from page 3 a failure returns to 2, so the retry requests 3
                        // again.
                        pageNow--;
                        listView.finishLoadMore();
                    }
                    break;
            }
        }
    }

    /**
     * Called at the start of every pull refresh, before the page is reset.
     */
    public interface SyncRefreshListener {
        public void onSyncRefresh();
    }
}
