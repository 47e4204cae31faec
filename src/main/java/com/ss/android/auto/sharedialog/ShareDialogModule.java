/*
 * Sets up DimenHelper and installs the DialogMgr implementation that ShareDialog later reaches
 * through DialogMgr.getImpl().
 */
package com.ss.android.auto.sharedialog;

import android.content.Context;

import com.ss.android.basicapi.ui.util.app.DimenHelper;

public class ShareDialogModule {

    public static void init(Context context, DialogImpl impl) {
        DimenHelper.initDimenHelper(context);
        DialogMgr.init(impl);
    }
}
