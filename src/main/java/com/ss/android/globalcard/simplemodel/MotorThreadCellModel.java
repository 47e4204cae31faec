/*
 * Common data for thread feed cells: the fields of a post (text, images, counts, author, comments,
 * labels, video and upload state) plus the impression contract. Impressions are keyed by thread_id
 * with zero thresholds and carry style and sub_style from app_impr_info. getImageUrls flattens
 * image_list into its urls, and updateCommentsList puts new comments at the head of comment_list,
 * creating the list on first use.
 */
package com.ss.android.globalcard.simplemodel;

import com.bytedance.article.common.impression.ImpressionItem;
import com.ss.android.globalcard.bean.AppImprInfoBean;
import com.ss.android.globalcard.bean.AutoLabelBean;
import com.ss.android.globalcard.bean.CommentBean;
import com.ss.android.globalcard.bean.DiscussLabelBean;
import com.ss.android.globalcard.bean.MotorDislikeInfoBean;
import com.ss.android.globalcard.bean.MotorIdentifyInfoBean;
import com.ss.android.globalcard.bean.ShareInfoBean;
import com.ss.android.globalcard.bean.ThreadCellImageBean;
import com.ss.android.globalcard.bean.UgcUserInfoBean;
import com.ss.android.globalcard.bean.UgcWendaInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class MotorThreadCellModel extends FeedBaseModel implements ImpressionItem {

    public String title;
    public String label;
    public int comment_count;
    public String abstract_content;
    public boolean user_digg;
    public int digg_count;
    public boolean digg_animation;
    public String content;
    public List<ThreadCellImageBean> image_list;
    public List<ThreadCellImageBean> large_image_list;
    public List<ThreadCellImageBean> default_image_list;
    public String aggr_type;
    public String open_url;
    public long cursor;
    public String thread_id;
    public int progress;
    /**
     * Holds one of the UPLOAD_STATUS_* constants below and starts as 0, which is
     * UPLOAD_STATUS_INIT.
     */
    public int upload_status;
    public List<CommentBean> comment_list;
    public UgcUserInfoBean user_info;
    public String share_url;
    public MotorIdentifyInfoBean motor_identity_info;
    public ShareInfoBean share_info;
    public UgcWendaInfo question_info;
    public AutoLabelBean activity_label;
    public AutoLabelBean auto_label;
    public MotorDislikeInfoBean dislike_info;
    public DiscussLabelBean discuss_label;
    public boolean activity_label_clicked;
    public String video_id;
    public String video_duration;
    public AppImprInfoBean app_impr_info;
    public boolean user_verified;
    public int read_count;




    public static final int UPLOAD_STATUS_INIT = 0;
    public static final int UPLOAD_STATUS_SUCCESS = 1;
    public static final int UPLOAD_STATUS_PROGRESS = 2;
    public static final int UPLOAD_STATUS_FAILED = 3;


    /**
     * The three threshold methods all return 0, so these values set no minimum viewable time,
     * visible share or valid duration.
     */
    @Override
    public long getMinViewablityDuration() {
        return 0;
    }

    @Override
    public float getMinViewabilityPercentage() {
        return 0;
    }

    @Override
    public long getMinValidDuration() {
        return 0;
    }

    @Override
    public int getImpressionType() {
        return 1;
    }

    @Override
    public String getImpressionId() {
        // Null when thread_id was never set.
        return thread_id;
    }

    @Override
    public JSONObject getImpressionExtras() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (app_impr_info != null){
                jsonObject.put("style",app_impr_info.style);
                jsonObject.put("sub_style",app_impr_info.subStyle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns null rather than an empty list when image_list is null, while an empty image_list
     * gives an empty list. Null urls are copied through as null, and a null bean in the list
     * throws.
     */
    public ArrayList<String> getImageUrls() {
        if (image_list == null) {
            return null;
        }
        ArrayList<String> urls = new ArrayList<String>();
        for (ThreadCellImageBean bean : image_list) {
            urls.add(bean.url);
        }
        return urls;
    }

    /**
     * Inserts at index 0 so that the newest comment comes first; duplicate comments are not
     * checked.
     */
    public void updateCommentsList(CommentBean bean) {
        if(null == comment_list){
            comment_list = new ArrayList<CommentBean>();
        }
        comment_list.add(0,bean);
    }
}
