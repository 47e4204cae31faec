package com.ss.android.module.exposed.mediamaker;

/**
 * Constants interface; a class that implements it can use these names unqualified.
 */
public interface MediaChooserConstants {

    String KEY_IMAGES_IN_DELEGATE = "images_in_delegate";
    String KEY_MEDIA_MULTI_SELECT = "media_multi_select";
    String KEY_MAX_IMAGE_COUNT = "max_image_count";
    String KEY_PREVIEW_FROM = "preview_from";
    String KEY_IMAGES_LIST = "images_list";
    String KEY_SELECTED_IMAGES = "selected_images";
    String KEY_INDEX = "extra_index";
    String KEY_EVENT_NAME = "event_name";

    // media chooser mode
    int CHOOSER_MODE_PHOTO = 1;
    int CHOOSER_MODE_ALL = 4;

    // extra keys
    String EXTRA_TERM = "term";
    String EXTRA_IMAGES = "extra_images";
    String EXTRA_MEDIA_ATTACHMENT_LIST = "media_attachment_list";
    String EXTRA_JSON = "gd_ext_json";

    // default values
    int DEFAULT_IMAGE_COUNT = 9; // default images count
    int DEFAULT_VIDEO_COUNT = 1; // default videos count

    /**
     * In milliseconds: 15 * 60 * 1000 = 900000.
     */
    int DEFAULT_VIDEO_MAX_DURATION = 15 * 60 * 1000; // 15 min
    int DEFAULT_VIDEO_MIN_DURATION = 3 * 1000; // 3 s
    /**
     * In bytes: 250 * 1024 * 1024 = 262144000, which still fits in an int.
     */
    int DEFAULT_VIDEO_MAX_LENGTH = 250 * 1024 * 1024; // 250M

    // preview from
    int PREVIEW_FROM_SELECT_IMAGE = 0; //preview from select image
    int PREVIEW_FROM_TAKE_PICTURE = 1; //preview from take picture
    int PREVIEW_FROM_EDITOR = 2; //preview from publish editor
    int PREVIEW_FROM_PUBLISHER = 3; //preview from publisher
    /**
     * Sentinel value outside the 0..3 range used by the known preview sources.
     */
    int PREVIEW_FROM_UNKNOWN = -1; //preview from unknown
}
