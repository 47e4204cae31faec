/*
 * No-op hooks for refresh and load-more results; subclasses override only the outcomes they need.
 */
package com.ss.android.basicapi.ui.datarefresh.proxy;

import java.util.ArrayList;

public abstract class RefreshCallback {

    public void refreshMoreSuccess(ArrayList dataList){}

    public void refreshMoreFail(){}

    public void loadMoreSuccess(ArrayList dataList){}

    public void loadMoreFail(){}


}
