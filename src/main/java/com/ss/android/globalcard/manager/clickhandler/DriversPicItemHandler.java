/*
 * Handles taps on a picture feed card, using the DriversPicModel stored as the row view's tag to
 * pick the action by tapped view id. Depending on the view, it opens a profile, label or detail
 * URL, opens an image preview, registers a like, or asks a per-page IOnFeedActionCallback to show
 * a comment or share dialog. Likes and detail opens change counters on the model and then ask the
 * adapter to rebind only that row with a payload. Most branches also report a click event through
 * GlobalCardModule.
 */
package com.ss.android.globalcard.manager.clickhandler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.google.gson.Gson;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.ThreadCellImageBean;
import com.ss.android.globalcard.bean.ThreadCellLocalImageBean;
import com.ss.android.globalcard.bean.ThreadCellLocalImageHolderBean;
import com.ss.android.globalcard.manager.feedcallback.IOnFeedActionCallback;
import com.ss.android.globalcard.simplemodel.DriversPicModel;
import com.ss.android.globalcard.simplemodel.MotorThreadCellModel;
import com.ss.android.globalcard.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callbacks are looked up in the inherited mFeedActionCallbackMap by the model's page id. A null
 * map, an empty page id or a missing entry silently skips the dialog or the like report.
 */
public class DriversPicItemHandler extends FeedBaseItemClickHandler {
    @Override
    public void handleItemClick(Context context, RecyclerView.ViewHolder holder, int position, int id, SimpleItem simpleItem, SimpleAdapter simpleAdapter) {
        if (holder == null) {
            return;
        }
        // The row's tag must be a DriversPicModel, because the cast throws ClassCastException for
        // any other type; a null tag ends the click with no action.
        DriversPicModel m = (DriversPicModel) holder.itemView.getTag();
        if (m == null) {
            return;
        }
        if (id == R.id.sd_avatar || id == R.id.tv_user_name) {
            if (m.user_info != null) {
                GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, m.user_info.schema);
            }
        } else if (id == R.id.rl_item_comments_container) {
            // Tapping the comments area opens the detail page in comment mode whatever the login
            // state, and then reports the main-comment event.
            startUgcDetailActivityWithComment(simpleAdapter, simpleItem, m, context);
            //计入评论事件
            GlobalCardModule.getEventCallback().reportClickEvent("car_talk_main_comment", m.getSeriesId(), m.getSeriesName(), "100498", null);
        } else if (id == R.id.rl_comment) {
            // Logged-out users are sent to the detail page in comment mode instead of getting the
            // inline dialog; the comment-button event below is reported in both cases.
            if (!GlobalCardModule.getsSpipeDataCallback().isLogin()) {
                startUgcDetailActivityWithComment(simpleAdapter, simpleItem, m, context);
            } else {
                if (null != mFeedActionCallbackMap) {
                    if (!TextUtils.isEmpty(m.getPageId())) {
                        IOnFeedActionCallback callback = mFeedActionCallbackMap.get(m.getPageId());
                        if (null != callback) {
                            callback.showCommentDialog(holder, simpleAdapter, simpleItem);
                        }
                    }
                }
            }
            //计入评论事件
            GlobalCardModule.getEventCallback().reportClickEvent("car_talk_comment_btn", m.getSeriesId(), m.getSeriesName(), "100498", null);
        } else if (id == R.id.gl_post_pic) {
            // pic_click_pos holds the index of the tapped image when one was recorded, so a value
            // of 2 opens the preview at index 2, while any negative value falls through to the
            // detail page.
            if (m.pic_click_pos >= 0) {
                UrlBuilder builder = new UrlBuilder("sslocal://thumb_preview");
                builder.addParam("index", m.pic_click_pos);
                Gson gson = new Gson();
                // The image list goes into the preview URL as JSON of small/large pairs; when the
                // model's two lists differ in size this becomes an empty array.
                builder.addParam("image_list", gson.toJson(convertImageList(m)));
                GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, builder.build());
                // Reset to -1 so that a later tap on the grid that records no image index opens
                // the detail page instead of reusing this index.
                m.pic_click_pos = -1;
                eventV3ImageItemClick(m);
            } else {
                startUgcDetailActivity(simpleAdapter, simpleItem, m, context);
            }
        } else if (id == R.id.tv_drivers_circle_entrance) {
            if (m.discuss_label != null) {
                GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, m.discuss_label.open_url);
                //计入车友圈点击事件
                GlobalCardModule.getEventCallback().reportClickEvent("car_talk_list_group_tag", m.getSeriesId(), m.getSeriesName(), "100439", null);
            }

        } else if (id == R.id.rl_digg) {
            // An already liked row only shows a toast and returns, so digg_count rises at most
            // once per model: 10 becomes 11 on the first tap and stays 11 after that.
            if (m.user_digg) {
                ToastUtils.showToast(context, R.string.digg_done);
                return;
            }
            m.user_digg = true;
            m.digg_count++;
            m.digg_animation = true;
            // Payload 101 asks for a partial rebind of this row so that the like flag, count and
            // animation flag set above are shown.
            simpleAdapter.notifyItemChanged(simpleItem.getPos(), 101);
            //发送赞事件统计
            if (null != mFeedActionCallbackMap) {
                if (!TextUtils.isEmpty(m.getPageId())) {
                    IOnFeedActionCallback callback = mFeedActionCallbackMap.get(m.getPageId());
                    if (null != callback) {
                        callback.sendDiggEvent(m.thread_id, m.log_pb, holder.getItemViewType(), m.getEnterFrom(), m.getPageId());
                    }
                }
            }
        } else if (id == R.id.tv_post_content) {
            // The flag marks that this tap landed on the activity label inside the text. It is
            // cleared here so that the next plain tap on the text opens the detail page.
            if (m.activity_label_clicked) {
                m.activity_label_clicked = false;
                if (m.activity_label != null && !TextUtils.isEmpty(m.activity_label.open_url)) {
                    GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, m.activity_label.open_url);
                }
            } else {
                startUgcDetailActivity(simpleAdapter, simpleItem, m, context);
            }
        } else if (id == R.id.rl_digg_with_share) {
            // Same single-like guard as rl_digg, but with a literal toast text, and the toast is
            // skipped when context is null.
            if (m.user_digg) {
                if (context != null) {
                    ToastUtils.showToast(context, "您已经赞过");
                }
                return;
            }
            m.user_digg = true;
            m.digg_count++;
            m.digg_animation = true;
            simpleAdapter.notifyItemChanged(simpleItem.getPos(), 101);
            //发送赞事件统计
            if (null != mFeedActionCallbackMap) {
                if (!TextUtils.isEmpty(m.getPageId())) {
                    IOnFeedActionCallback callback = mFeedActionCallbackMap.get(m.getPageId());
                    if (null != callback) {
                        callback.sendDiggEvent(m.thread_id, m.log_pb, holder.getItemViewType(), m.getEnterFrom(), m.getPageId());
                    }
                }
            }
        } else if (id == R.id.rl_comment_with_share) {
            if (!GlobalCardModule.getsSpipeDataCallback().isLogin()) {
                startUgcDetailActivityWithComment(simpleAdapter, simpleItem, m, context);
            } else {
                if (null != mFeedActionCallbackMap) {
                    if (!TextUtils.isEmpty(m.getPageId())) {
                        IOnFeedActionCallback callback = mFeedActionCallbackMap.get(m.getPageId());
                        if (null != callback) {
                            callback.showCommentDialog(holder, simpleAdapter, simpleItem);
                        }
                    }
                }
            }
            //计入评论事件
            GlobalCardModule.getEventCallback().reportClickEvent("car_talk_comment_btn", m.getSeriesId(), m.getSeriesName(), "100498", null);
        } else if (id == R.id.rl_share) {
            if (m.share_info != null && null != mFeedActionCallbackMap) {
                if (!TextUtils.isEmpty(m.getPageId())) {
                    IOnFeedActionCallback callback = mFeedActionCallbackMap.get(m.getPageId());
                    if (null != callback) {
                        // thread_id is passed for both id arguments; nothing is shown without
                        // share_info or a matching page callback.
                        callback.showShareDialog(m.share_info.title, m.share_info.share_url, m.share_info.share_image,
                                m.share_info.share_text, m.thread_id, m.thread_id, m.getLogPb(), m.getEnterFrom());
                    }
                }
            }
        } else {
            startUgcDetailActivity(simpleAdapter, simpleItem, m, context);
        }
    }

    /**
     * Builds the detail URL from open_url and adds action_type=2 and extra_ugc_category to the
     * usual entry, log and category parameters, then counts a read. A null model or empty open_url
     * returns before anything changes.
     */
    private void startUgcDetailActivityWithComment(SimpleAdapter simpleAdapter, SimpleItem simpleItem, MotorThreadCellModel m, Context context) {
        if (m == null || TextUtils.isEmpty(m.open_url)) {
            return;
        }
        UrlBuilder builder = new UrlBuilder(m.open_url);
        builder.addParam("action_type", 2);
        builder.addParam("new_enter_from", m.getEnterFrom());
        builder.addParam("log_pb", m.getLogPb());
        builder.addParam("extra_ugc_category", m.getCategoryName());
        builder.addParam("category_name", m.getCategoryName());
        GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, builder.toString());

        // read_count is increased after the launch call and refreshed with payload 102, which
        // keeps it apart from the 101 payload used for likes.
        m.read_count++;
        simpleAdapter.notifyItemChanged(simpleItem.getPos(), 102);
    }


    /**
     * Opens the plain detail page with only the entry, log and category parameters; like the
     * comment variant, it bumps read_count and rebinds the row with payload 102.
     */
    private void startUgcDetailActivity(SimpleAdapter simpleAdapter, SimpleItem simpleItem, MotorThreadCellModel m, Context context) {
        if (m == null || TextUtils.isEmpty(m.open_url)) {
            return;
        }
        UrlBuilder builder = new UrlBuilder(m.open_url);
        builder.addParam("new_enter_from", m.getEnterFrom());
        builder.addParam("log_pb", m.getLogPb());
        builder.addParam("category_name", m.getCategoryName());
        GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, builder.toString());

        m.read_count++;
        simpleAdapter.notifyItemChanged(simpleItem.getPos(), 102);
    }

    /**
     * Pairs image_list and large_image_list entry by entry into holder beans, taking type from the
     * small entry. Three small and three large images give three holders, while a null list or a
     * size mismatch (say 3 and 2) gives an empty list.
     */
    private List<ThreadCellLocalImageHolderBean> convertImageList(MotorThreadCellModel threadCellModel) {
        List<ThreadCellLocalImageHolderBean> result = new ArrayList<>();
        if (threadCellModel == null || threadCellModel.image_list == null || threadCellModel.large_image_list == null) {
            return result;
        }
        List<ThreadCellImageBean> s_list = threadCellModel.image_list;
        List<ThreadCellImageBean> l_list = threadCellModel.large_image_list;
        if (s_list == null || l_list == null || s_list.size() != l_list.size()) {
            return result;
        }
        int size = s_list.size();
        for (int i = 0; i < size; i++) {
            ThreadCellLocalImageHolderBean imageHolderBean = new ThreadCellLocalImageHolderBean();
            ThreadCellImageBean s_bean = s_list.get(i);
            imageHolderBean.type = s_bean.type;
            imageHolderBean.small_image = new ThreadCellLocalImageBean(s_bean.url, s_bean.width, s_bean.height);
            ThreadCellImageBean l_bean = l_list.get(i);
            imageHolderBean.large_image = new ThreadCellLocalImageBean(l_bean.url, l_bean.width, l_bean.height);
            result.add(imageHolderBean);
        }
        return result;
    }

    /**
     * Reports the image-zoom click with the auto_label concern id and name; a model without
     * auto_label sends nothing.
     */
    private void eventV3ImageItemClick(MotorThreadCellModel simpleModel) {
        if (simpleModel == null || simpleModel.auto_label == null) {
            return;
        }
        Map<String, String> extraParamMap = new HashMap<>();
        extraParamMap.put("group_id", simpleModel.thread_id);
        extraParamMap.put("req_id", simpleModel.log_pb.imprId);
        GlobalCardModule.getEventCallback().reportClickEvent("car_talk_main_pic_zoom", simpleModel.auto_label.concern_id, simpleModel.auto_label.name, "100503", null);
    }

}
