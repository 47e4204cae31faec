/*
 * Routes taps inside a drivers video feed card, keyed on the clicked view's resource id, to
 * navigation, like, comment and share actions. The card's DriversVideoModel is read from the row's
 * view tag. Each branch does one of three things: it opens a URL through GlobalCardModule's
 * app-utils callback; it changes the model and asks the SimpleAdapter to redraw the row with a
 * payload; or it hands off to the IOnFeedActionCallback registered in the inherited map under the
 * model's page id. Many branches also report a click event, and any unmatched id opens the detail
 * page.
 */
package com.ss.android.globalcard.manager.clickhandler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.manager.feedcallback.IOnFeedActionCallback;
import com.ss.android.globalcard.simplemodel.DriversVideoModel;
import com.ss.android.globalcard.simplemodel.MotorThreadCellModel;
import com.ss.android.globalcard.utils.ToastUtils;

public class DriversVideoItemHandler extends FeedBaseItemClickHandler {

    @Override
    public void handleItemClick(Context context, RecyclerView.ViewHolder viewHolder, int pos, int id, SimpleItem item, SimpleAdapter mAdapter) {
        // The tag must hold a DriversVideoModel set when the row was bound. Any other type fails
        // the cast, and a missing tag ends the click with no effect.
        DriversVideoModel itemData = (DriversVideoModel) viewHolder.itemView.getTag();
        if (itemData == null) {
            return;
        }
        // Avatar and user name share one target, the schema in user_info.
        if (id == R.id.sd_avatar || id == R.id.tv_user_name) {
            GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, itemData.user_info.schema);
        } else if (id == R.id.rl_item_comments_container) { //点击评论容器跳详情页，但是自动打开评论
            // Opens the detail URL with action_type 2 added, then reports the comment-container
            // event.
            startDetailActivityWithComments(mAdapter, item, itemData, context);
            GlobalCardModule.getEventCallback().reportClickEvent("car_talk_main_comment", itemData.getSeriesId(), itemData.getSeriesName(), "100498", null);
        } else if (id == R.id.rl_comment) {
            // Logged-out users get the detail page with action_type 2. Logged-in users get the
            // inline comment dialog only when a callback is registered for a non-empty page id;
            // otherwise nothing opens. The event below is reported in every case.
            if (!GlobalCardModule.getsSpipeDataCallback().isLogin()) {
                startDetailActivityWithComments(mAdapter, item, itemData, context);
            } else {
                if (null != mFeedActionCallbackMap && !TextUtils.isEmpty(itemData.getPageId())) {
                    IOnFeedActionCallback feedActionCallback = mFeedActionCallbackMap.get(itemData.getPageId());
                    if (feedActionCallback != null) {
                        feedActionCallback.showCommentDialog(viewHolder, mAdapter, item);
                    }
                }
            }
            GlobalCardModule.getEventCallback().reportClickEvent("car_talk_comment_btn", itemData.getSeriesId(), itemData.getSeriesName(), "100498", null);
        } else if (id == R.id.tv_drivers_circle_entrance) {
            // Without discuss_label the tap does nothing and reports no event.
            if (itemData.discuss_label != null) {
                GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, itemData.discuss_label.open_url);
                GlobalCardModule.getEventCallback().reportClickEvent("car_talk_list_group_tag", itemData.getSeriesId(), itemData.getSeriesName(), "100439", null);
            }
        } else if (id == R.id.rl_digg) {
            // A like is one-way here: once user_digg is true, further taps only show a toast and
            // never lower the count.
            if (itemData.user_digg) {
                ToastUtils.showToast(context, R.string.digg_done);
            } else {
                // The model changes before the callback is told, so the row can show the new state
                // at once, e.g. digg_count 7 becomes 8. Payload 101 lets the bound view apply a
                // partial update instead of a full rebind.
                itemData.user_digg = true;
                itemData.digg_count++;
                itemData.digg_animation = true;
                mAdapter.notifyItemChanged(item.getPos(), 101);
                // The digg event goes out only when a callback exists for the model's non-empty
                // page id. Without one, the local like and redraw still happen.
                if (null != mFeedActionCallbackMap && !TextUtils.isEmpty(itemData.getPageId())) {
                    IOnFeedActionCallback feedActionCallback = mFeedActionCallbackMap.get(itemData.getPageId());
                    if (feedActionCallback != null) {
                        feedActionCallback
                                .sendDiggEvent(itemData.thread_id, itemData.log_pb, viewHolder.getItemViewType(),
                                        itemData.getEnterFrom(), itemData.getPageId());
                    }
                }


            }
        } else if (id == R.id.tv_post_content) {
            // The flag is read and reset here, so it works once. When true, the tap counts as a
            // label tap, and the next tap on the text falls through to the detail page.
            if (itemData.activity_label_clicked) {
                itemData.activity_label_clicked = false;
                if (itemData.activity_label != null && !TextUtils.isEmpty(itemData.activity_label.open_url)) {
                    GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, itemData.activity_label.open_url);
                }
                // The label event is reported even when activity_label or its URL is missing and
                // nothing was opened.
                GlobalCardModule.getEventCallback().reportClickEvent("act_tag_from_ugc_video_title", itemData.getSeriesId(), itemData.getSeriesName(), "100585", null);
            } else {
                startDetailActivity(mAdapter, item, itemData, context);
            }
        } else if (id == R.id.rl_digg_with_share) {
            // Same like flow as rl_digg, but the repeat-tap toast uses fixed text and is skipped
            // when context is null.
            if (itemData.user_digg) {
                if (context != null) {
                    ToastUtils.showToast(context, "您已经赞过");
                }
            } else {
                itemData.user_digg = true;
                itemData.digg_count++;
                itemData.digg_animation = true;
                mAdapter.notifyItemChanged(item.getPos(), 101);
                if (null != mFeedActionCallbackMap && !TextUtils.isEmpty(itemData.getPageId())) {
                    IOnFeedActionCallback feedActionCallback = mFeedActionCallbackMap.get(itemData.getPageId());
                    if (feedActionCallback != null) {
                        feedActionCallback
                                .sendDiggEvent(itemData.thread_id, itemData.log_pb, viewHolder.getItemViewType(),
                                        itemData.getEnterFrom(), itemData.getPageId());
                    }
                }
            }
        } else if (id == R.id.rl_comment_with_share) {
            // Same login-dependent comment handling and event as the rl_comment branch.
            if (!GlobalCardModule.getsSpipeDataCallback().isLogin()) {
                startDetailActivityWithComments(mAdapter, item, itemData, context);
            } else {
                if (null != mFeedActionCallbackMap && !TextUtils.isEmpty(itemData.getPageId())) {
                    IOnFeedActionCallback feedActionCallback = mFeedActionCallbackMap.get(itemData.getPageId());
                    if (feedActionCallback != null) {
                        feedActionCallback.showCommentDialog(viewHolder, mAdapter, item);
                    }
                }
            }
            GlobalCardModule.getEventCallback().reportClickEvent("car_talk_comment_btn", itemData.getSeriesId(), itemData.getSeriesName(), "100498", null);
        } else if (id == R.id.rl_share) {
            // Sharing needs share_info plus a registered callback for a non-empty page id;
            // otherwise the tap does nothing and reports no event.
            if (itemData.share_info != null && null != mFeedActionCallbackMap && !TextUtils.isEmpty(itemData.getPageId())) {
                IOnFeedActionCallback feedActionCallback = mFeedActionCallbackMap.get(itemData.getPageId());
                if (feedActionCallback != null) {
                    feedActionCallback
                            .showShareDialog(itemData.share_info.title, itemData.share_info.share_url,
                                    itemData.share_info.share_image, itemData.share_info.share_text, itemData.thread_id,
                                    itemData.thread_id, itemData.getLogPb(), itemData.getEnterFrom());
                }
            }
        } else {
            startDetailActivity(mAdapter, item, itemData, context);
        }
    }

    /**
     * Adds enter-from, log_pb and category parameters to open_url, opens the result, then bumps
     * read_count and redraws the row with payload 102, e.g. read_count 41 becomes 42. An empty
     * open_url leaves everything unchanged, and no redraw happens.
     */
    private void startDetailActivity(SimpleAdapter mAdapter, SimpleItem item, MotorThreadCellModel threadCellModel, Context context) {
        if (threadCellModel != null && !TextUtils.isEmpty(threadCellModel.open_url)) {
            UrlBuilder urlBuilder = new UrlBuilder(threadCellModel.open_url);
            urlBuilder.addParam("new_enter_from", threadCellModel.getEnterFrom());
            urlBuilder.addParam("log_pb", threadCellModel.getLogPb());
            urlBuilder.addParam("extra_ugc_category", threadCellModel.getCategoryName());
            GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, urlBuilder.toString());
            threadCellModel.read_count++;
            mAdapter.notifyItemChanged(item.getPos(), 102);
        }
    }

    /**
     * Matches startDetailActivity except that action_type 2 is added first, so a new tracking
     * parameter has to be added to both methods to keep the two detail URLs alike.
     */
    private void startDetailActivityWithComments(SimpleAdapter mAdapter, SimpleItem item, MotorThreadCellModel threadCellModel, Context context) {
        if (threadCellModel != null && !TextUtils.isEmpty(threadCellModel.open_url)) {
            UrlBuilder urlBuilder = new UrlBuilder(threadCellModel.open_url);
            urlBuilder.addParam("action_type", 2);
            urlBuilder.addParam("new_enter_from", threadCellModel.getEnterFrom());
            urlBuilder.addParam("log_pb", threadCellModel.getLogPb());
            urlBuilder.addParam("extra_ugc_category", threadCellModel.getCategoryName());
            GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, urlBuilder.toString());
            threadCellModel.read_count++;
            mAdapter.notifyItemChanged(item.getPos(), 102);
        }
    }
}
