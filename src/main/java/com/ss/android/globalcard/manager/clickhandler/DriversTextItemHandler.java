/*
 * Handles taps on a text feed card, using the MotorThreadCellModel stored as the row view's tag to
 * choose the action by tapped view id. It opens profile, label or detail URLs, registers a single
 * like per model, and asks the IOnFeedActionCallback registered for the model's page id to show
 * comment or share dialogs. Detail opens and likes update counters on the model and rebind that
 * row with a payload, and most branches report a click event.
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
import com.ss.android.globalcard.simplemodel.MotorThreadCellModel;
import com.ss.android.globalcard.utils.ToastUtils;

/**
 * Callbacks come from the inherited mFeedActionCallbackMap keyed by page id; a null map, an empty
 * page id or no matching entry skips the callback step.
 */
public class DriversTextItemHandler extends FeedBaseItemClickHandler {
    @Override
    public void handleItemClick(Context context, RecyclerView.ViewHolder holder, int position, int id, SimpleItem simpleItem, SimpleAdapter simpleAdapter) {
        // holder is dereferenced directly, so callers must pass a non-null holder whose tag is a
        // MotorThreadCellModel or null; a null tag ends the click.
        MotorThreadCellModel m = (MotorThreadCellModel) holder.itemView.getTag();
        if (m == null) {
            return;
        }
        if (id == R.id.sd_avatar || id == R.id.tv_user_name) {
            if (m.user_info != null) {
                GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, m.user_info.schema);
            }
        } else if (id == R.id.rl_item_comments_container) {
            // The comments area always opens the detail page in comment mode before reporting the
            // main-comment event.
            startUgcDetailActivityWithComment(simpleAdapter, simpleItem, m, context);
            //计入评论事件
            GlobalCardModule.getEventCallback().reportClickEvent("car_talk_main_comment", m.getSeriesId(), m.getSeriesName(), "100498", null);
        } else if (id == R.id.rl_comment) {
            // Without login the comment button opens the detail page in comment mode rather than
            // the dialog; the event is reported either way.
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
        } else if (id == R.id.tv_drivers_circle_entrance) {
            // The group entrance opens discuss_label.open_url and is reported only when a label is
            // present.
            if (m.discuss_label != null) {
                GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, m.discuss_label.open_url);
                //计入车友圈点击事件
                GlobalCardModule.getEventCallback().reportClickEvent("car_talk_list_group_tag", m.getSeriesId(), m.getSeriesName(), "100439", null);
            }

        } else if (id == R.id.rl_digg) {
            // A second tap on an already liked row only shows a toast, so digg_count goes from 10
            // to 11 once and then stays at 11.
            if (m.user_digg) {
                ToastUtils.showToast(context, R.string.digg_done);
                return;
            }
            m.user_digg = true;
            m.digg_count++;
            m.digg_animation = true;
            // Payload 101 triggers a partial rebind showing the new like flag, count and
            // animation.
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
            // The flag records a tap on the activity label inside the text and is cleared, so the
            // next plain tap opens the detail page instead.
            if (m.activity_label_clicked) {
                m.activity_label_clicked = false;
                if (m.activity_label != null && !TextUtils.isEmpty(m.activity_label.open_url)) {
                    GlobalCardModule.getAppUtilsCallback().startAdsAppActivity(context, m.activity_label.open_url);
                }
            } else {
                startUgcDetailActivity(simpleAdapter, simpleItem, m, context);
            }
        } else if (id == R.id.rl_digg_with_share) {
            // Same single-like guard, but with a literal toast that is skipped when context is
            // null.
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
                        // thread_id fills both id arguments; nothing is shown without share_info
                        // or a page callback.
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
     * Adds action_type=2 and extra_ugc_category to the entry, log and category parameters on
     * open_url; an empty open_url returns before the read count changes.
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

        // Counts the read after launching and rebinds with payload 102, which is distinct from the
        // like payload 101.
        m.read_count++;
        simpleAdapter.notifyItemChanged(simpleItem.getPos(), 102);
    }


    /**
     * Plain detail launch without comment parameters; it still bumps read_count and rebinds with
     * payload 102.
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
}
