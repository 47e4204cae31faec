/*
 * Holds the settings for a media chooser and carries them between Android components as a
 * Parcelable: header visibility, multi-select, per-type selection limits, chooser mode, and video
 * duration and size bounds. Callers get an instance from the nested builder. The builder starts
 * from the same defaults as the fields and copies its values into a new config through the public
 * setters. Writing to and reading from a parcel both depend on one fixed field order, shared by
 * writeToParcel and the Parcel constructor.
 */
package com.ss.android.module.exposed.mediamaker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Media Chooser Configuration Items, parcelable
 */

public class MediaChooserConfig implements Parcelable{

    private boolean showHeader = true; // 当前是否显示头部
    private boolean multiSelect = true; // 当前是否启动多选
    private int maxImageSelectCount = 9; // 最多可选图片张数
    private int maxVideoSelectCount = 1; // 最多可选视频个数
    private int mediaChooserMode = MediaChooserConstants.CHOOSER_MODE_PHOTO; // 多媒体选择器模式
    /**
     * The defaults come from MediaChooserConstants: 15*60*1000 for the maximum and 3*1000 for the
     * minimum, which that file labels 15 min and 3 s; the length default below is 250*1024*1024,
     * labelled 250M.
     */
    private int videoMaxDuration = MediaChooserConstants.DEFAULT_VIDEO_MAX_DURATION;
    private int videoMinDuration = MediaChooserConstants.DEFAULT_VIDEO_MIN_DURATION;
    private int videoMaxLength = MediaChooserConstants.DEFAULT_VIDEO_MAX_LENGTH;

    /**
     * Protected, so outside callers go through the builder or CREATOR; every field keeps its
     * initializer default.
     */
    protected MediaChooserConfig() {
        // do nothing
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method but not the other shifts every later read onto the wrong
     * value.
     */
    protected MediaChooserConfig(Parcel in) {
        // Each boolean travels as a single byte, and any non-zero byte reads back as true, so the
        // 1 or 0 written below round-trips.
        showHeader = in.readByte() != 0;
        multiSelect = in.readByte() != 0;
        maxImageSelectCount = in.readInt();
        maxVideoSelectCount = in.readInt();
        mediaChooserMode = in.readInt();
        videoMaxDuration = in.readInt();
        videoMinDuration = in.readInt();
        videoMaxLength = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a 1 or 0 byte for each flag, then the six ints; this sequence is the format the
        // Parcel constructor expects.
        dest.writeByte((byte) (showHeader ? 1 : 0));
        dest.writeByte((byte) (multiSelect ? 1 : 0));
        dest.writeInt(maxImageSelectCount);
        dest.writeInt(maxVideoSelectCount);
        dest.writeInt(mediaChooserMode);
        dest.writeInt(videoMaxDuration);
        dest.writeInt(videoMinDuration);
        dest.writeInt(videoMaxLength);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only primitives and no file descriptors.
        return 0;
    }

    /**
     * Android needs a public static field with exactly this name to rebuild the object from a
     * parcel; newArray lets the framework unmarshal arrays of configs.
     */
    public static final Creator<MediaChooserConfig> CREATOR = new Creator<MediaChooserConfig>() {
        @Override
        public MediaChooserConfig createFromParcel(Parcel in) {
            return new MediaChooserConfig(in);
        }

        @Override
        public MediaChooserConfig[] newArray(int size) {
            return new MediaChooserConfig[size];
        }
    };

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public int getMaxImageSelectCount() {
        return maxImageSelectCount;
    }

    /**
     * Stores the value as given, with no range check; the same holds for every setter here and in
     * the builder.
     */
    public void setMaxImageSelectCount(int maxImageSelectCount) {
        this.maxImageSelectCount = maxImageSelectCount;
    }

    public int getMaxVideoSelectCount() {
        return maxVideoSelectCount;
    }

    public void setMaxVideoSelectCount(int maxVideoSelectCount) {
        this.maxVideoSelectCount = maxVideoSelectCount;
    }

    public int getMediaChooserMode() {
        return mediaChooserMode;
    }

    /**
     * Any int is stored; the constants define 1 for photo-only and 4 for all media.
     */
    public void setMediaChooserMode(int mediaChooserMode) {
        this.mediaChooserMode = mediaChooserMode;
    }

    /**
     * The total cap across both media types is the plain sum of the two limits, so the defaults
     * give 9 + 1 = 10.
     */
    public int getMaxMediaSelectCount() {
        return maxImageSelectCount + maxVideoSelectCount;
    }

    public int getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(int videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }

    public int getVideoMaxLength() {
        return videoMaxLength;
    }

    public void setVideoMaxLength(int videoMaxLength) {
        this.videoMaxLength = videoMaxLength;
    }

    public int getVideoMinDuration() {
        return videoMinDuration;
    }

    public void setVideoMinDuration(int videoMinDuration) {
        this.videoMinDuration = videoMinDuration;
    }

    /**
     * Each setter returns this so calls can chain, and the fields start at the config's own
     * defaults, so any option left unset keeps that default.
     */
    public static class MediaChooserConfigBuilder {
        /**
         * @see MediaChooserConfig for more info.
         */
        private boolean mShowHeader = true; // 当前是否显示头部
        private boolean mMultiSelect = true; // 当前是否启动多选
        private int mMaxImageSelectCount = 9; // 最多可选图片张数
        private int mMaxVideoSelectCount = 1; // 最多可选视频个数
        private int mMediaChooserMode = MediaChooserConstants.CHOOSER_MODE_PHOTO; // 多媒体选择器模式
        private int mVideoMaxDuration = MediaChooserConstants.DEFAULT_VIDEO_MAX_DURATION;
        private int mVideoMinDuration = MediaChooserConstants.DEFAULT_VIDEO_MIN_DURATION;
        private int mVideoMaxLength = MediaChooserConstants.DEFAULT_VIDEO_MAX_LENGTH;

        public static MediaChooserConfigBuilder createBuilder() {
            return new MediaChooserConfigBuilder();
        }

        /**
         * Private, so createBuilder is the only way to get a builder, and each call returns a
         * fresh one.
         */
        private MediaChooserConfigBuilder() {
        }

        public MediaChooserConfigBuilder setShowHeader(boolean showHeader) {
            mShowHeader = showHeader;
            return this;
        }

        public MediaChooserConfigBuilder setMultiSelect(boolean multiSelect) {
            mMultiSelect = multiSelect;
            return this;
        }

        public MediaChooserConfigBuilder setMaxImageSelectCount(int count) {
            mMaxImageSelectCount = count;
            return this;
        }

        public MediaChooserConfigBuilder setMaxVideoSelectCount(int count) {
            mMaxVideoSelectCount = count;
            return this;
        }

        public MediaChooserConfigBuilder setMediaChooserMode(int chooserMode) {
            mMediaChooserMode = chooserMode;
            return this;
        }

        public MediaChooserConfigBuilder setVideoMaxDuration(int duration) {
            mVideoMaxDuration = duration;
            return this;
        }

        public MediaChooserConfigBuilder setVideoMinDuration(int duration) {
            mVideoMinDuration = duration;
            return this;
        }

        public MediaChooserConfigBuilder setVideoMaxLength(int length) {
            mVideoMaxLength = length;
            return this;
        }

        /**
         * Creates a new config on every call and copies all eight values into it. One builder can
         * therefore produce several independent configs, and later builder changes do not touch
         * configs already built.
         */
        public MediaChooserConfig build() {
            final MediaChooserConfig config = new MediaChooserConfig();
            config.setShowHeader(mShowHeader);
            config.setMultiSelect(mMultiSelect);
            config.setMaxImageSelectCount(mMaxImageSelectCount);
            config.setMaxVideoSelectCount(mMaxVideoSelectCount);
            config.setMediaChooserMode(mMediaChooserMode);
            config.setVideoMaxDuration(mVideoMaxDuration);
            config.setVideoMinDuration(mVideoMinDuration);
            config.setVideoMaxLength(mVideoMaxLength);
            return config;
        }
    }
}
