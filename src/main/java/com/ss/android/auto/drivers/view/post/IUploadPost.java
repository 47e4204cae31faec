/*
 * Callbacks a post list implements so upload and interaction events can change it: deleting posts
 * or videos, and refreshing publish status, owner follow state, digg status and read count.
 */
package com.ss.android.auto.drivers.view.post;

import com.ss.android.auto.drivers.model.DriversItemModel;

public interface IUploadPost {

    void deleteItem(String groupId);
    void updateItemStatus(int publishStatus, DriversItemModel item, long groupId);
    void updateDriversOwner(boolean isFollow);
    void updateDiggStatus(String groupId, int status);
    void updateReadCount(int status, DriversItemModel item, long groupId);
    void deleteVideo(long video_id);
}
