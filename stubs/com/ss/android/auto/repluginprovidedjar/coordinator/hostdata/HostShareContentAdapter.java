// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostdata;

public class HostShareContentAdapter {
    private String mText;
    private String mTitle;
    private String mTargetUrl;
    private HostShareImageBeanAdapter mMedia;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public HostShareImageBeanAdapter getMedia() {
        return mMedia;
    }

    public void setMedia(HostShareImageBeanAdapter media) {
        mMedia = media;
    }
}
