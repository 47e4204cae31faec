package com.ss.android.auto.sharedialog;

import com.ss.android.basicapi.ui.util.app.DimenHelper;
import android.content.Context;

public class ShareDialogModule {

    public static void init(Context context, DialogImpl impl) {
        DimenHelper.initDimenHelper(context);
        DialogMgr.init(impl);
    }
}
