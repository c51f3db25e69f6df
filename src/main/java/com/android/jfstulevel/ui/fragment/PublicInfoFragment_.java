/*
 * Extends PublicInfoFragment with AndroidAnnotations view binding and a builder. onCreate swaps in
 * this instance's notifier, registers the fragment with it, and then restores the previous
 * notifier. onViewCreated then tells the notifier the view exists, and onViewChanged attaches the
 * retry click. onCreateView inflates tab_item_fragment_publicinfo when the parent returns no view.
 * findViewById searches that view, which onDestroyView clears.
 */
package com.android.jfstulevel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jfstulevel.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublicInfoFragment_ 
    extends PublicInfoFragment
    implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment registers while its own notifier is active, so it is tied to this
        // instance's binder and not to whichever notifier was active before.
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(binder);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting back the previous notifier leaves the code outside this fragment bound as it
        // was.
        OnViewChangedNotifier.replaceNotifier(previousBinder);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView is null
        // then.
        return ((contentView == null)?null:contentView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView = inflater.inflate(R.layout.tab_item_fragment_publicinfo, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes findViewById return null once the view is gone.
        contentView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means onViewChanged can find the retry layout in
        // contentView.
        binder.notifyViewChanged(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_retry = hasViews.findViewById(R.id.layout_fail_publicInfo_list);
        // If the layout has no retry view, no listener is attached and retry can only be called in
        // code.
        if (view_retry!= null) {
            view_retry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PublicInfoFragment_.this.retry();
                }
            }
            );
        }
    }

    public static class Builder
        extends FragmentBuilder<Builder, PublicInfoFragment> {


        @Override
        public PublicInfoFragment build() {
            PublicInfoFragment_ fragment_ = new PublicInfoFragment_();
            // The arguments gathered by FragmentBuilder are passed on to the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
