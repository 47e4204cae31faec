/*
 * Dialog base that keeps its owning Activity in mContext and refuses to show once that Activity is
 * finishing; subclasses call isViewValid for the same check before they act.
 */
package com.ss.android.auto.drivers.entrance.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public class SSDialog extends Dialog {
    protected Activity mContext;

    public SSDialog(Activity context) {
        super(context);
        mContext = context;
    }

    public SSDialog(Activity context, int theme) {
        super(context, theme);
        mContext = context;
    }

    protected SSDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Needs the non-null Activity that every constructor stores.
     */
    public boolean isViewValid() {
        return !mContext.isFinishing();
    }

    @Override
    public void show() {
        if (!isViewValid()) {
            return;
        }
        super.show();
    }
}
