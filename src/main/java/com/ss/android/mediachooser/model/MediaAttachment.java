/*
 * An abstract attachment whose create type is always CREATE_TYPE_OTHER; subclasses must still
 * supply clearCache and the rest of Attachment.
 */
package com.ss.android.mediachooser.model;

import com.ss.android.mediachooser.Attachment;

/**
 * Base of the chooser's attachments: each was created by the chooser's other route.
 */
public abstract class MediaAttachment implements Attachment {

    private static final long serialVersionUID = -3201447412376533532L;

    @Override
    public String getCreateType() {
        return CREATE_TYPE_OTHER;
    }

    public abstract void clearCache();
}
