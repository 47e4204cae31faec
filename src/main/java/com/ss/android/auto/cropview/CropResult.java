package com.ss.android.auto.cropview;

import java.io.Serializable;

/**
 * What CropViewActivity hands back: code 1 with the uri of the cropped file, 2 when saving failed,
 * 3 when the user cancelled.
 */
public class CropResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int code;
    private final String uri;

    public CropResult(int code, String uri) {
        this.code = code;
        this.uri = uri;
    }

    public int getCode() {
        return code;
    }

    public String getUri() {
        return uri;
    }
}
