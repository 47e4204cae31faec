/*
 * Data for the list footer: which of three layouts to show, the message for each, and the listener
 * to call when the user taps retry. createItem wraps it in a FooterItem, which reads these
 * package-private fields when binding.
 */
package com.ss.android.basicapi.ui.datarefresh.defaultimpl;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

public class FooterModel extends SimpleModel {
    public static final int STATUS_SHOW_LOADING_LAYOUT = 1;
    public static final int STATUS_SHOW_EMPTY_LAYOUT = 2;
    public static final int STATUS_SHOW_RETRY_LAYOUT = 3;
    /**
     * Only STATUS_SHOW_LOADING_LAYOUT, STATUS_SHOW_EMPTY_LAYOUT and STATUS_SHOW_RETRY_LAYOUT have
     * a matching layout in FooterItem; the three-argument constructor starts in loading.
     */
    int refreshStatus = STATUS_SHOW_LOADING_LAYOUT;
    String loadingMsg;
    String emptyMsg;
    String retryMsg;
    OnLoadMoreRetryListener listener;
    public FooterModel(String loadMsg, String empMsg, String retryMsg, int defaultLayout){
        loadingMsg = loadMsg;
        emptyMsg = empMsg;
        this.retryMsg = retryMsg;
        refreshStatus = defaultLayout;
    }

    public FooterModel(String loadMsg, String empMsg, String retryMsg){
        this(loadMsg, empMsg, retryMsg, STATUS_SHOW_LOADING_LAYOUT);
    }


    @Override
    public SimpleItem createItem(boolean isShell) {
        return new FooterItem(this, isShell);
    }

    public void setRetryListener(OnLoadMoreRetryListener listener){
        this.listener = listener;
    }

    public interface OnLoadMoreRetryListener{
        void retryLoadMore();
    }

}
