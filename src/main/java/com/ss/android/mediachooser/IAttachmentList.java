/*
 * Implemented by objects that can hand back all their attachments as a list.
 */
package com.ss.android.mediachooser;

import java.util.List;

public interface IAttachmentList {

    List<Attachment> getAllAttachments();
}
