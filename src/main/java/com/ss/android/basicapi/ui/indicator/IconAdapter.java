/*
 * Maps a page position to the icon resource id for its tab.
 */
package com.ss.android.basicapi.ui.indicator;

/**
 * A pager adapter whose tabs carry icons.
 */
public interface IconAdapter {
    int getIconResId(int position);
}
