/*
 * Combines the dialog show, dismiss and cancel callbacks into one listener type.
 */
package com.ss.android.auto.drivers.listener;

import android.content.DialogInterface;

public interface IDialogListener extends DialogInterface.OnShowListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
}
