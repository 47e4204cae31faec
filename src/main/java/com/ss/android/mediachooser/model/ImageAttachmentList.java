/*
 * Keeps an ordered, serializable list of ImageAttachment objects, a flag for showing an add
 * button, and lookup and removal by URI substring. It also runs EXIF work across every entry.
 * queryPicLocationInfos reads GPS coordinates from each source file into the attachments, and
 * setImgLocationInfo overwrites them with one shared position. copyExif uses ExifUtils to copy
 * selected tags from each source file into its output file. size, clear and isNullOrEmpty treat a
 * null list, possible after setPicAttachments(null), as empty.
 */
package com.ss.android.mediachooser.model;

import android.content.Context;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.ss.android.mediachooser.utils.ExifUtils;
import com.ss.android.mediachooser.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageAttachmentList implements Serializable {

    private static final long serialVersionUID = 5610394724150394739L;
    /**
     * The list is returned and replaced by reference, so a caller that modifies the result of
     * getImageAttachments changes this object's contents.
     */
    private List<ImageAttachment> picAttachments = new ArrayList<ImageAttachment>();
    private boolean mShowAddBtn = true;

    public List<ImageAttachment> getImageAttachments() {
        return picAttachments;
    }

    public void setPicAttachments(List<ImageAttachment> picAttachments) {
        this.picAttachments = picAttachments;
    }

    public boolean isShowAddBtn() {
        return mShowAddBtn;
    }

    public void setShowAddBtn(boolean showAddBtn) {
        mShowAddBtn = showAddBtn;
    }

    public void copyExif(Context context) {
        for (ImageAttachment piAttach : picAttachments) {
            String oriFilePath = Utils.getUriFilePath(piAttach.getOriginImageUri(), context);
            String outPutFilePath = piAttach.getOutPutPicPath(context);
            // Skips an entry when either path is unresolved or when source and output resolve to
            // the same file, so tags are never written back onto their own file.
            if (outPutFilePath == null || oriFilePath == null || oriFilePath.equals(outPutFilePath)) {
                continue;
            }
            ExifInterface srcExif = ExifUtils.getPicExif(oriFilePath);
            ExifInterface destExif = ExifUtils.getPicExif(outPutFilePath);
            // copyExif returns quietly when either ExifInterface could not be opened.
            ExifUtils.copyExif(srcExif, destExif);
        }
    }

    public void setImgLocationInfo(double lantitude, double longtitude) {
        for (ImageAttachment piAttach : picAttachments) {
            piAttach.setPicLat(lantitude);
            piAttach.setPicLong(longtitude);
        }
    }

    public void queryPicLocationInfos() {
        for (ImageAttachment piAttach : picAttachments) {
            String picPath = piAttach.getOriginImageUri();
            if (!TextUtils.isEmpty(picPath)) {
                double[] output = new double[2];
                // queryExif fills output[0] with latitude and output[1] with longitude, and
                // returns true only when all four GPS tags are usable. Otherwise the attachment
                // keeps its previous coordinates.
                boolean queryExif = ExifUtils.queryExif(picPath, output);
                if (queryExif) {
                    piAttach.setPicLat(output[0]);
                    piAttach.setPicLong(output[1]);
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (this == o)
            return true;
        // Two lists are equal only when they hold the same number of attachments and each pair at
        // the same index is equal, so the same images in another order compare unequal.
        if (o.getClass() == getClass()) {
            ImageAttachmentList pics = (ImageAttachmentList) o;
            List<ImageAttachment> oldPics = pics.getImageAttachments();
            List<ImageAttachment> currentPics = getImageAttachments();
            if (oldPics.size() != currentPics.size()) {
                return false;
            } else {
                for (int i = 0, size = currentPics.size(); i < size; i++) {
                    if (!currentPics.get(i).equals(oldPics.get(i))) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public void clear() {
        if (picAttachments != null) {
            picAttachments.clear();
        }
    }

    public int size() {
        return (picAttachments != null ? picAttachments.size() : 0);
    }

    public boolean isNullOrEmpty() {
        return picAttachments == null || picAttachments.size() == 0;
    }

    public int indexOf(String picPath) {
        int result = -1;
        if (picAttachments != null) {
            for (int i = 0; i < picAttachments.size(); i++) {
                ImageAttachment picAttachment = picAttachments.get(i);
                // Matches by substring: a picPath of "a.jpg" selects the first entry whose URI
                // contains that text. A null or empty picPath, or no match, yields -1.
                if ((picAttachment.getOriginImageUri() != null && !TextUtils.isEmpty(picPath))
                        && picAttachment.getOriginImageUri().contains(picPath)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    public void add(String picPath) {
        ImageAttachment picAttachment = new ImageAttachment();
        picAttachment.setOriginImageUri(picPath);
        picAttachments.add(picAttachment);
    }

    public void add(ImageAttachment picAttachment) {
        picAttachments.add(picAttachment);
    }

    /**
     * Removes only the first match found by indexOf and reports whether anything was removed.
     */
    public boolean remove(String picPath) {
        boolean result = false;
        int index = indexOf(picPath);
        if (index > -1) {
            picAttachments.remove(index);
            result = true;
        }
        return result;
    }
}
