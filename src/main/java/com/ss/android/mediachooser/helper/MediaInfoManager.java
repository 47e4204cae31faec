/*
 * Keeps the images picked during a selection in one process-wide object, along with a flag for
 * sending originals. Callers reach it through getInstance and add or remove ImageAttachment
 * entries in the shared MediaAttachmentList. getSelectedMediaAttachmentList returns that list and
 * recreates it when it has been set to null. updateSelectedPicSendOriginalStatus copies the flag
 * onto every selected image, while updatePicSendOriginalStatusBySelectedPics raises the flag when
 * a selected image already wants its original.
 */
package com.ss.android.mediachooser.helper;

import com.ss.android.mediachooser.Attachment;
import com.ss.android.mediachooser.album.AlbumHelper;
import com.ss.android.mediachooser.model.ImageAttachment;
import com.ss.android.mediachooser.model.ImageAttachmentList;
import com.ss.android.mediachooser.model.MediaAttachmentList;

/**
 * 选择图片时用的
 */
public class MediaInfoManager {
    private MediaAttachmentList mSelectedMediaAttachmentList;      //选择的MediaAttachmentList
    private static MediaInfoManager instance;
    private boolean mSendOriginal;                                  //false:不发送原图; true:发送原图
    private static final String TAG = MediaInfoManager.class.getSimpleName();

    private MediaInfoManager() {
        mSelectedMediaAttachmentList = new MediaAttachmentList();
    }

    /**
     * Synchronized so that concurrent first calls create just one instance, which then lives for
     * the whole process.
     */
    public static synchronized MediaInfoManager getInstance() {
        if (instance == null) {
            instance = new MediaInfoManager();
        }
        return instance;
    }

    public void init() {
        // Resets only the original-image flag. Selected images stay until clear or clearImage is
        // called.
        mSendOriginal = false;
    }

    public void clear() {
        if (mSelectedMediaAttachmentList != null) {
            mSelectedMediaAttachmentList.clear();
        }
    }

    public void clearImage() {
        if (mSelectedMediaAttachmentList != null) {
            mSelectedMediaAttachmentList.clearImage();
        }
    }

    /**
     * Builds a new attachment from the album entry's display path and dimensions. No duplicate
     * check is made, so adding the same image twice stores it twice.
     */
    public void addImageAttachment(AlbumHelper.ImageInfo imageInfo) {
        ImageAttachment picAttachment = new ImageAttachment();
        picAttachment.setOriginImageUri(imageInfo.getShowImagePath());
        picAttachment.setWidth(imageInfo.getImageWidth());
        picAttachment.setHeight(imageInfo.getImageHeight());
        getSelectedMediaAttachmentList().getMediaAttachments().add(picAttachment);
    }

    public void addImageAttachment(ImageAttachment imageAttachment) {
        if (imageAttachment != null) {
            getSelectedMediaAttachmentList().getMediaAttachments().add(imageAttachment);
        }
    }

    public void removeImageAttachement(ImageAttachment imageAttachment) {
        if (imageAttachment != null) {
            getSelectedMediaAttachmentList().getMediaAttachments().remove(imageAttachment);
        }
    }

    public void addImageAttachment(ImageAttachmentList picAttachmentList) {
        if (picAttachmentList != null) {
            getSelectedMediaAttachmentList().getMediaAttachments().addAll(picAttachmentList.getImageAttachments());
        }
    }

    public Attachment removeAttachment(String showImagePath) {
        // Matching by path is left to MediaAttachmentList.remove, whose result is passed through
        // unchanged.
        return getSelectedMediaAttachmentList().remove(showImagePath);
    }

    public void setSelectedMediaAttachmentList(MediaAttachmentList selectedMediaAttachmentList) {
        // Accepts null. The getter then creates an empty list on its next call.
        this.mSelectedMediaAttachmentList = selectedMediaAttachmentList;
    }

    public MediaAttachmentList getSelectedMediaAttachmentList() {
        if (mSelectedMediaAttachmentList == null) {
            mSelectedMediaAttachmentList = new MediaAttachmentList();
            return mSelectedMediaAttachmentList;
        }
        return mSelectedMediaAttachmentList;
    }

    /**
     * 是否发送原图
     */
    public boolean isSendOriginal() {
        return mSendOriginal;
    }

    public void setSendOriginal(boolean isSendOriginal) {
        this.mSendOriginal = isSendOriginal;
    }

    public void updateSelectedPicSendOriginalStatus() {
        for (ImageAttachment picAttachment : getSelectedMediaAttachmentList().getImageAttachmentList().getImageAttachments()) {
            // getInstance() returns this same singleton, so each selected image receives the
            // manager's current flag.
            picAttachment.setSendOriginal(getInstance().isSendOriginal());
        }
    }

    /**
     * This can only set the flag to true. If no selected image wants its original, the flag keeps
     * its earlier value instead of dropping to false.
     */
    public void updatePicSendOriginalStatusBySelectedPics() {
        for (ImageAttachment picAttachment : getSelectedMediaAttachmentList().getImageAttachmentList().getImageAttachments()) {
            if (picAttachment.isSendOriginal()) {
                mSendOriginal = true;
                break;
            }
        }
    }

}
