/*
 * Carries an envelope failure code and the server's prompt text; extending IOException lets a
 * TypeAdapter's read throw it.
 */
package com.ss.android.gson;

import java.io.IOException;

public class GsonResolveException extends IOException {
    private int code;
    private String errorMsg;

    /**
     * Codes for a missing message, a non-zero status, and a message other than success.
     */
    public static final int TYPE_NO_MESSAGE = 1;
    public static final int TYPE_STATUS_NOT_0 = 2;
    public static final int TYPE_BUSINESS_FAIL = 3;

    public GsonResolveException(int code, String errorMsg) {
        super("GsonResolveException :" + errorMsg);
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
