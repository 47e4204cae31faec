/*
 * Fragment base that stacks a subclass content layout under a shared loading overlay and drives
 * the overlay's three states: spinner shown, message with tap-to-retry, and hidden. onViewCreated
 * binds the overlay before initView, onActivityCreated requests data once when autoLoad allows,
 * and onStart can replay a request armed earlier by setRefreshDataOnStart. requestData here only
 * shows the spinner; subclasses override it to issue getLoadCall.
 */
package com.ss.android.basicapi.framework;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.retrofit2.Call;
import com.ss.android.basicapi.R;
import com.ss.android.event.EventFragment;

public abstract class LoadBaseFragment<T> extends EventFragment {
    private View loadingContent;
    private View loadingView;
    private TextView mCarEmptyView;
    /**
     * Holds 0 when nothing is pending, or one of the two values below; onStart consumes it and
     * resets it to 0, so an armed refresh runs only on the next start.
     */
    private int needRefreshDataOnStart = 0;
    private int refreshDataOnStart_withLoading = 1;
    private int needRefreshDataOnStart_noLoading = 2;

    @LayoutRes
    protected abstract int getContentViewLayout();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        View lv = inflater.inflate(getContentViewLayout(), root, false);
        FrameLayout.LayoutParams lvLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(lv, lvLp);
        // Inflated with root as parent after the content view, so the overlay is added last and
        // drawn on top of the content.
        inflater.inflate(R.layout.fragment_base_load, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound before initView so subclass setup may already call showLoading, hideLoading or
        // updateLoadingMessage.
        initLoadingView(view);
        initView(view, savedInstanceState);
    }

    protected abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
        if(needRefreshDataOnStart == refreshDataOnStart_withLoading) {
            requestData(true);
        } else if(needRefreshDataOnStart == needRefreshDataOnStart_noLoading) {
            requestData(false);
        }
        needRefreshDataOnStart = 0;
    }

    public void setRefreshDataOnStart(boolean needLoadingView) {
        if(needLoadingView) {
            needRefreshDataOnStart = refreshDataOnStart_withLoading;
        } else {
            needRefreshDataOnStart = needRefreshDataOnStart_noLoading;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(autoLoad()) {
            requestData(true);
        }
    }

    protected boolean autoLoad() {
        return true;
    }

    /**
     * The overlay helpers use the views found in initLoadingView, so they must not be called
     * before onViewCreated.
     */
    protected void showLoading() {
        loadingContent.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        mCarEmptyView.setVisibility(View.GONE);
    }

    /**
     * True when the fragment has no activity or its activity is finishing; callers can use it to
     * skip UI work.
     */
    protected boolean isActivityFinish(){
        return getActivity() == null ||  getActivity().isFinishing();
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingContent.setVisibility(View.GONE);
    }

    protected void updateLoadingMessage(String msg) {
        loadingContent.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        mCarEmptyView.setVisibility(View.VISIBLE);
        mCarEmptyView.setText(msg);
    }

    private void initLoadingView(View root){
        loadingContent = root.findViewById(R.id.loading_include);
        loadingView = root.findViewById(R.id.loading);
        mCarEmptyView = (TextView) root.findViewById(R.id.loading_text);
        // Tapping the message retries with the spinner shown, which hides the message again.
        mCarEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
    }

    protected void requestData(boolean needLoading) {
        if(needLoading) {
            showLoading();
        }
    }

    protected abstract Call<T> getLoadCall();
}
