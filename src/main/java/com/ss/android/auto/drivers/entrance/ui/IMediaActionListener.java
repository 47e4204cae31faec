/*
 * Callback the adapter invokes with the tapped action and its row view.
 */
package com.ss.android.auto.drivers.entrance.ui;

import android.view.View;

public interface IMediaActionListener {

    void onItemClick(IMediaAction mediaAction, View view);

}
