/*
 * Loading indicator that the fragment starts before each request and hides afterward.
 */
package com.ss.android.garagechoose.interfaces;

public interface ILoadingProxy {
    void startLoading();
    void hideLoading();
}
