package com.ss.android.mediachooser.model;

import com.ss.android.mediachooser.Attachment;

/**
 * Base of the chooser's attachments: keeps the creation route, which defaults to other.
 */
public abstract class MediaAttachment implements Attachment {

    private static final long serialVersionUID = -3201447412376533532L;

    private String createType = CREATE_TYPE_OTHER;

    @Override
    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    public abstract void clearCache();
}
