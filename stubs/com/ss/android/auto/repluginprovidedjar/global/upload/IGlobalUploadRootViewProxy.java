// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.global.upload;

public interface IGlobalUploadRootViewProxy {
    void setUploadGravity(int gravity);
    void setUploadMargin(int margin);
    void showUploadingView(int progress, String iconUrl);
    void showUploadFailView(String iconUrl, Runnable retryTask, Runnable cancelTask);
    void showUploadSuccessView(String iconUrl);
    void removeTipsView();
    void updateProgress(int progress);
    void setUploadType(int type);
}
