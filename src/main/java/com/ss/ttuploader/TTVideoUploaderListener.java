/*
 * onNotify carries a what code, progress and TTVideoInfo; onLog carries a level, a code and text.
 */
package com.ss.ttuploader;

/**
 * Receives the uploader's progress and state messages and its log lines.
 */
public interface TTVideoUploaderListener {
    void onNotify(int what, long progress, TTVideoInfo info);

    void onLog(int level, int code, String info);
}
