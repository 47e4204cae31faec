/*
 * Collects the shared constants for the media chooser: storage paths built from the external
 * storage root, limits in bytes and milliseconds, grid column counts and video encoding values.
 * Paths are plain string concatenations, so each directory suffix carries its own slashes.
 */
package com.ss.android.mediachooser;

import android.os.Environment;

/**
 * sd卡相关常量
 */
public class MediaConstants {

    /**
     * Read once when the class is first loaded. If external storage changes later, this path and
     * the two video directories built from it are not recomputed.
     */
    public final static String SDCARD_EXTERNAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String SDCARD_CACHE_DIR = "/news_article/";                  //news_article目录
    public static final String CAMERA_SAVE_FORLDER_PATH = "/DCIM/Camera/";
    /**
     * Resolves to "/news_article/.pic", with no trailing slash, unlike the audio suffix below.
     */
    public static final String ORI_PIC_DIR_SUFFIX = SDCARD_CACHE_DIR + ".pic";
    public static final String ORI_CHAT_DIR_SUFFIX = SDCARD_CACHE_DIR + ".audio_cache/";
    public static final String VIDEO_CACHE_TMP_DIR = SDCARD_EXTERNAL_PATH + SDCARD_CACHE_DIR + ".ssvideo_cache/";
    public static final String VIDEO_CACHE_DIR = SDCARD_EXTERNAL_PATH + SDCARD_CACHE_DIR + "ssvideo/";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, which is 10 MB.
     */
    public static final int MIN_SDCARD_SPACE = 10 * 1024 * 1024;

    /**
     * Milliseconds: 300 * 1000 = 300,000, which is five minutes.
     */
    public static final int DEFAULT_MAX_DURATION = 300 * 1000;
    public static final int DEFAULT_VIDEO_BITRATE = 2400;
    public static final int DEFAULT_AUDIO_BITRATE = 64000;
    public static final boolean DEFAULT_CAMERA_LOCATION = true;
    public static final int AUDIO_SAMPLERATE = 44100;

    /**
     * 音频
     */
    public static final int MAX_RECORD_TIME = 300 * 1000;
    public static final int MIN_RECORD_TIME = 3 * 1000;
    public static final int MAX_VOICE_TIME = 1 * 60 * 1000;
    /**
     * The time units are in milliseconds. ONE_HOUR is 3,600,000, which still fits in an int.
     */
    public static final int ONE_SECOND = 1000;
    public static final int ONE_MIN = 1000 * 60;
    public static final int ONE_HOUR = 1000 * 60 * 60;

    public static final int MAX_SELECT_PIC_NUMBER = 9;              //最多可以选择的图片个数
    public static final int GRID_COLUMN_COUNT = 4;                  //选择图片界面，图片列表列表的列数
    public static final int VIDEO_GRID_COLUMN_COUNT = 3;            //选择视频界面，视频列表的列数

    public static final int VIDEO_BITRATE_HIGH = 2400;
    public static final int VIDEO_BITRATE_NORMAL = 1200;
    public static final int VIDEO_BITRATE_MEDIUM = 1800;
    public static final int VIDEO_BITRATE_LOW = 600;
    public static final int VIDEO_WIDTH = 480;
    public static final int VIDEO_HEIGHT = 480;
    public static final int VIDEO_RATIO_WIDTH = 3;
    public static final int VIDEO_RATIO_HEIGHT = 4;
    /**
     * Integer.MAX_VALUE leaves the cut duration effectively uncapped. Size stays bounded by
     * MAX_CUT_SIZE, 250 * 1024 * 1024 = 262,144,000 bytes.
     */
    public static final int MAX_CUT_TIME = Integer.MAX_VALUE;            //最大裁剪时长
    public static final int MAX_CUT_SIZE = 250 * 1024 * 1024;             //最大裁剪视频大小: 250M
}
