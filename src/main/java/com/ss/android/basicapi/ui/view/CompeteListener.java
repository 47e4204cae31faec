package com.ss.android.basicapi.ui.view;

/**
 * Settles which of two nested scrolling views takes a gesture.
 */
public interface CompeteListener {
    /**
     * The inner view gives the gesture up to the outer one.
     */
    void onCompeteLose();

    /**
     * Whether the outer view is scrolled to its end, so that the inner one may scroll.
     */
    boolean isOnBottom();
}
