/*
 * Called with true or false as visibility to the user changes.
 */
package com.ss.android.basicapi.ui.util.app;

public interface ViewVisibilityChangedListener {
    void onVisibilityChanged(boolean isVisibleToUser);
}
