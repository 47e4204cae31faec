/*
 * Keeps an ordered, serializable list of mixed attachments and implements IAttachmentList by
 * exposing that list directly. Images are told apart by being ImageAttachment instances, videos by
 * type code 2. It converts to and from ImageAttachmentList by sharing the same attachment objects,
 * so a change to an attachment is visible through both lists. Entries can be removed by position
 * from the end, by origin-URI substring, or by exact resolved output path.
 */
package com.ss.android.mediachooser.model;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.mediachooser.Attachment;
import com.ss.android.mediachooser.IAttachmentList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaAttachmentList implements IAttachmentList, Serializable {

    private static final long serialVersionUID = 4486071557432788466L;
    private List<Attachment> attachments = new ArrayList<Attachment>();
    private boolean mShowAddBtn = true;

    public static MediaAttachmentList createFromPicAttachmentList(ImageAttachmentList picAttachmentList){
        MediaAttachmentList mediaAttachmentList = new MediaAttachmentList();
        if (picAttachmentList != null) {
            // Only references are added, so both lists point at the same ImageAttachment objects.
            // Adding to or removing from one list later leaves the other unchanged.
            mediaAttachmentList.getAllAttachments().addAll(picAttachmentList.getImageAttachments());
        }
        return mediaAttachmentList;
    }

    public List<Attachment> getMediaAttachments() {
        return attachments;
    }

    public void setMediaAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public ImageAttachmentList getImageAttachmentList(){
        // A fresh list is built on each call, keeping the original order of the images and
        // skipping every non-image entry.
        ImageAttachmentList selectedPicList = new ImageAttachmentList();
        for(Attachment mediaAttachment : attachments){
            if (mediaAttachment instanceof ImageAttachment) {
                selectedPicList.getImageAttachments().add((ImageAttachment) mediaAttachment);
            }
        }

        return selectedPicList;
    }

    public void removeLastPicAttachment(){
        // Walks backwards so that only the last image is removed, then stops. Other kinds of
        // attachment stay in place.
        for (int i = attachments.size() - 1; i >= 0; --i) {
            Attachment attachment = attachments.get(i);
            if (attachment != null && attachment instanceof ImageAttachment) {
                attachments.remove(i);
                break;
            }
        }
    }

    public void removeLastVideoAttachment(){
        for (int i = attachments.size() - 1; i >= 0; --i) {
            Attachment attachment = attachments.get(i);
            // attachment type 2 is video
            if (attachment != null && attachment.getAttachmentType() == 2) {
                attachments.remove(i);
                break;
            }
        }
    }

    public boolean isShowAddBtn() {
        return mShowAddBtn;
    }

    public void setShowAddBtn(boolean showAddBtn) {
        mShowAddBtn = showAddBtn;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (this == o)
            return true;
        // Uses the same element-wise, order-sensitive comparison as ImageAttachmentList.equals,
        // with each Attachment's own equals.
        if (o.getClass() == getClass()) {
            MediaAttachmentList mediaAttachmentList = (MediaAttachmentList) o;
            List<Attachment> oldAttach = mediaAttachmentList.getAllAttachments();
            List<Attachment> currentAttach = getAllAttachments();
            if (oldAttach.size() != currentAttach.size()) {
                return false;
            } else {
                for (int i = 0, size = currentAttach.size(); i < size; i++) {
                   if(!currentAttach.get(i).equals(oldAttach.get(i))){
                       return false;
                   }
                }
            }
            return true;
        }
        return false;
    }

    public void clear() {
        if (attachments != null) {
            attachments.clear();
        }
    }
    public void clearImage() {
        if (attachments != null) {
            // Iterates over a copy because removing from the list that a for-each loop is walking
            // would throw ConcurrentModificationException. List.remove(Object) then drops the
            // first element equal to each image.
            List<Attachment> list = new ArrayList<Attachment>(attachments);
            for (Attachment mediaAttachment : list) {
                if (mediaAttachment instanceof ImageAttachment) {
                    attachments.remove(mediaAttachment);
                }
            }
        }
    }

    public int size() {
        return (attachments != null ? attachments.size() : 0);
    }

    public boolean isNullOrEmpty() {
        return attachments == null || attachments.size() == 0;
    }

    public int indexOf(String path) {
        int result = -1;
        if (attachments != null) {
            for (int i = 0; i < attachments.size(); i++) {
                Attachment mediaAttachment = attachments.get(i);
                // Only images take part; non-image attachments are skipped and never match.
                if (mediaAttachment instanceof ImageAttachment) {
                    ImageAttachment picAttachment = (ImageAttachment) mediaAttachment;
                    if ((picAttachment.getOriginImageUri() != null && !TextUtils.isEmpty(path))
                            && picAttachment.getOriginImageUri().contains(path)) {
                        result = i;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the removed attachment, or null when indexOf finds no match.
     */
    public Attachment remove(String path) {
        int index = indexOf(path);
        return (index > -1 ? attachments.remove(index) : null);
    }
    /**
     * Unlike remove, this matches the exact path resolved from each image's URI with the given
     * context, not a substring of the URI itself. The first equal image is removed and returned;
     * otherwise the result is null.
     */
    public Attachment removeArticleAttachment(String srcPath, Context context) {
        int index  = -1;
        if (attachments != null) {
            for (int i = 0; i < attachments.size(); i++) {
                Attachment mediaAttachment = attachments.get(i);
                if (mediaAttachment instanceof ImageAttachment) {
                    ImageAttachment picAttachment = (ImageAttachment) mediaAttachment;
                    String path = picAttachment.getOutPutPicPath(context);
                    if((path != null && !TextUtils.isEmpty(srcPath )) && path.equals(srcPath)){
                        index = i;
                        break;
                    }
                }
            }
        }
        return (index > -1 && (attachments != null && attachments.size() > index) ? attachments.remove(index) : null);
    }

    @Override
    public List<Attachment> getAllAttachments() {
        return attachments;
    }
}
