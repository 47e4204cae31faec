/*
 * Contract for a view that shows either an empty-data or a network-error state, with an icon and
 * text per mode and a refresh callback.
 */
package com.ss.android.basicapi.ui.datarefresh.proxy;

import android.graphics.drawable.Drawable;

public interface EmptyProxy  {

    public static final int EMPTY_MODE = 1;  //空数据状态模式

    public static final int NET_ERROR_MODE = 2; //网络错误模式

    public void setIcon(Drawable drawable,int mode);

    public void setText(String text,int mode);

    public void show();

    public void hide();

    public void setOnRefreshListener(OnRefreshCall call);
}
