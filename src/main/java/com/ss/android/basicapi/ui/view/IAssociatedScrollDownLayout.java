/*
 * Two calls: one links to the layout, the other receives a CompeteListener.
 */
package com.ss.android.basicapi.ui.view;

/**
 * A page whose list is tied to the ScrollDownLayout around it.
 */
public interface IAssociatedScrollDownLayout {
    void associateScrollDownLayout();

    void attachEasyScrollView(CompeteListener listener);
}
