/*
 * Holds only a nested interface through which a page names its scrollable view.
 */
package com.ss.android.basicapi.ui.view;

import android.view.View;

public class HeaderScrollHelper {

    /**
     * A page that scrolls under a header, giving the view that does the scrolling.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
