/*
 * Plain holder for an upload's video id, cover URL and URI, and a numeric progress value, all
 * public and mutable.
 */
package com.ss.ttuploader;

public class TTVideoInfo{
    public String mVideoId;
    public String mCoverUrl;
    public String mCoverUri;
    public long mProgress;

    public TTVideoInfo(String vid, String url, String uri, long paramter) {
        mVideoId = vid;
        mCoverUrl = url;
        mCoverUri = uri;
        mProgress = paramter;
    }
}
