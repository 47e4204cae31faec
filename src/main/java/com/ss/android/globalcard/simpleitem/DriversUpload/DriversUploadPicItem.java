/*
 * Renders one feed card for an image post, switching its look between a published state, an
 * in-progress state with a progress bar and a failed state with a retry control. A full bind in
 * bindView first sets that upload chrome from upload_status, then fills author, time, counters,
 * text, picture grid, up to two preview comments, the circle label and the divider. A bind
 * carrying a payload goes to localRefresh instead, which updates only the time, the digg views or
 * the read count. attached reruns the time setup when a card returns to the screen, and all
 * methods read the shared mModel through the ViewHolder's cached views.
 */
package com.ss.android.globalcard.simpleitem.DriversUpload;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.CommentBean;
import com.ss.android.globalcard.bean.ThreadCellImageBean;
import com.ss.android.globalcard.bean.ThreadCellLocalImageBean;
import com.ss.android.globalcard.bean.ThreadCellLocalImageHolderBean;
import com.ss.android.globalcard.simplemodel.DriversPicModel;
import com.ss.android.globalcard.ui.view.PostPicGridLayout;
import com.ss.android.globalcard.ui.view.PostTextView;
import com.ss.android.globalcard.utils.ItemUtils;
import com.ss.android.globalcard.utils.ThemeRUtil;
import com.ss.android.globalcard.utils.TimeUtils;
import com.ss.android.globalcard.utils.TouchLinkMovementMehtod;
import com.ss.android.globalcard.utils.TouchableSpan;
import com.ss.android.globalcard.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DriversUploadPicItem extends SimpleItem<DriversPicModel> {
    public DriversUploadPicItem(DriversPicModel model, boolean showNegativeFeedback) {
        super(model, showNegativeFeedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycle_item_drivers_upload_pic;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Recomputes the relative creation time each time the card is attached, but only if the time
     * view is already visible. A card that has never been fully bound therefore keeps its time
     * view untouched.
     */
    @Override
    public void attached(RecyclerView.ViewHolder holder) {
        super.attached(holder);
        if (holder == null || mModel == null){
            return;
        }
        final ViewHolder h = (ViewHolder) holder;
        if (UIUtils.isViewVisible(h.tvCreateTime)) {
            setupTime(h);
        }
    }

    /**
     * Returns without touching the views when the model or its user_info is missing. Otherwise it
     * takes either the partial path driven by a payload or the full rebind below.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        if (viewHolder == null || mModel == null || mModel.user_info == null) {
            return;
        }

        final ViewHolder h = (ViewHolder) viewHolder;

        // Only the first payload is read, and it is unboxed as an int code for localRefresh. A
        // payload that is not an Integer would throw a ClassCastException here.
        if (payloads != null && !payloads.isEmpty()) {
            int type = (int) payloads.get(0);
            localRefresh(h, type);
            return;
        }

        // Holders are recycled between cards, so the time row, retry control and click listeners
        // are cleared before the status switch. Without this, a published card could keep a failed
        // card's retry listener.
        UIUtils.setViewVisibility(h.rlTimeReadRoot, View.GONE);
        UIUtils.setViewVisibility(h.tvReUpload, View.GONE);
        h.tvPostContent.setOnClickListener(null);
        h.itemView.setOnClickListener(null);
        h.tvReUpload.setOnClickListener(null);
        // Status 1 is the clickable published layout with the time row. Status 2 shows the mask,
        // tinted background, status text and progress. Status 3 shows the failure text and a retry
        // control wired to the item listener. Any other value leaves the mask, background and
        // status text as the previous binding set them.
        switch (mModel.upload_status) {
            case 1:
                UIUtils.setViewVisibility(h.rlMask, View.GONE);
                h.rlRoot.setBackgroundColor(ThemeRUtil.getColor(h.rlRoot.getContext(), R.color.white, false));
                UIUtils.setViewVisibility(h.tvUploadStatus, View.GONE);
                UIUtils.setViewVisibility(h.rlTimeReadRoot, View.VISIBLE);
                h.itemView.setOnClickListener(getOnItemClickListener());
                h.tvPostContent.setOnClickListener(getOnItemClickListener());
                break;
            case 2:
                //上传中
                UIUtils.setViewVisibility(h.rlMask, View.VISIBLE);
                h.rlRoot.setBackgroundColor(ThemeRUtil.getColor(h.rlRoot.getContext(), R.color.color_FFEFE5, false));
                UIUtils.setViewVisibility(h.tvUploadStatus, View.VISIBLE);
                h.tvUploadStatus.setText("正在发布");
                h.pbUpload.setProgress(mModel.progress);
                break;
            case 3:
                UIUtils.setViewVisibility(h.rlMask, View.GONE);
                h.rlRoot.setBackgroundColor(ThemeRUtil.getColor(h.rlRoot.getContext(), R.color.white, false));
                //上传失败
                UIUtils.setViewVisibility(h.tvUploadStatus, View.VISIBLE);
                h.tvUploadStatus.setText("发布失败");
                h.tvReUpload.setVisibility(View.VISIBLE);
                h.tvReUpload.setOnClickListener(getOnItemClickListener());
                break;
        }
        // Time and comments are set for every status, so setupTime makes the time view visible
        // even when its parent row was hidden above.
        setupTime(h);
        setupItemComments(h);
        GlobalCardModule.getDisplayCallback()
                .displayImage(h.sdAvatar, mModel.user_info.avatarUrl
                        , DimenHelper.dp2bitmapSize(40)
                        , DimenHelper.dp2bitmapSize(40));
        h.tvUsername.setText(mModel.user_info.name);
        h.tvReadCount.setText(ViewUtils.getReadCount(mModel.read_count));
        h.tvCommentCount.setText(ViewUtils.getCommentCount(mModel.comment_count));
        h.tvDiggCount.setText(ViewUtils.getDiggCount(mModel.digg_count));
        h.ivDigg.setSelected(mModel.user_digg);
        h.tvDiggCount.setSelected(mModel.user_digg);
        h.tvPostContent.setText(ItemUtils.getFormatContent(h.tvPostContent.getContext(), mModel.content, "分享图片", mModel.activity_label, getActivityLabelClickListener()));
        h.tvPostContent.setMovementMethod(new TouchLinkMovementMehtod());
        h.glPictures.setImageModelData(mModel.image_list);
        h.glPictures.setOnItemClickListener(getPicItemClickListener());

        setupDriversCircleEntrance(h);
        setupDivider(h);
    }

    /**
     * Converts the model's hot time from seconds to milliseconds and shows it as a relative
     * description. For example, "1500000000" becomes 1500000000000 ms. A null or non-numeric value
     * throws inside parseLong, and the catch falls back to the current time.
     */
    private void setupTime(ViewHolder h) {
        long createTime;
        try {
            createTime = Long.parseLong(mModel.getHotTime()) * 1000;
        } catch (Exception e) {
            createTime = System.currentTimeMillis();
        }
        String timeStr = TimeUtils.getTimeDescription(createTime);
        UIUtils.setViewVisibility(h.tvCreateTime, View.VISIBLE);
        h.tvCreateTime.setText(timeStr);
    }

    /**
     * Shows at most the first two comments of comment_list. The container is hidden when the list
     * is null, empty or starts with a null entry, and the container's click goes to the item
     * listener.
     */
    private void setupItemComments(ViewHolder holder) {
        if(mModel == null){
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
            return;
        }

        if(mModel.comment_list == null || mModel.comment_list.size() == 0){
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
            return;
        }

        CommentBean model0 = mModel.comment_list.get(0);
        if(model0 == null){
            UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.GONE);
            return;
        }

        UIUtils.setViewVisibility(holder.rlItemCommentsContainer, View.VISIBLE);
        holder.rlItemCommentsContainer.setOnClickListener(getOnItemClickListener());
        UIUtils.setViewVisibility(holder.tvItemComment0, View.VISIBLE);
        // The author flag is false when the post has no user_info. Otherwise it compares the
        // commenter's id with the post owner's id.
        boolean isComment0Author = mModel.user_info != null?isCommentAuthor(model0.user_id, mModel.user_info.userId):false;
        holder.tvItemComment0.setText(ViewUtils.getFormattedComments(holder.tvItemComment0.getContext(), model0.user_name, model0.text, model0.user_verfied, isComment0Author));

        // A single-element list, or a null second entry, hides the second line so a recycled
        // holder does not show a stale comment.
        if(mModel.comment_list.size() > 1 && mModel.comment_list.get(1) != null){
            UIUtils.setViewVisibility(holder.tvItemComment1, View.VISIBLE);
            CommentBean model1 = mModel.comment_list.get(1);
            boolean isComment1Author = mModel.user_info != null?isCommentAuthor(model1.user_id, mModel.user_info.userId) : false;
            holder.tvItemComment1.setText(ViewUtils.getFormattedComments(holder.tvItemComment1.getContext(), model1.user_name, model1.text, model1.user_verfied, isComment1Author));

        }else{
            UIUtils.setViewVisibility(holder.tvItemComment1, View.GONE);
        }
    }

    /**
     * Both ids must be non-empty and equal. Two empty or null ids never count as a match.
     */
    private boolean isCommentAuthor(String commentUserId, String currentUserId){
        return !TextUtils.isEmpty(commentUserId) && !TextUtils.isEmpty(currentUserId) && commentUserId.equals(currentUserId);
    }

    /**
     * The entrance label is shown only when discuss_label exists and has a non-empty name. Its
     * click is routed to the shared item listener.
     */
    private void setupDriversCircleEntrance(ViewHolder h) {
        if(mModel.discuss_label == null || TextUtils.isEmpty(mModel.discuss_label.name)){
            UIUtils.setViewVisibility(h.tvDriversCircleEntrance, View.GONE);
            return;
        }
        UIUtils.setViewVisibility(h.tvDriversCircleEntrance, View.VISIBLE);
        h.tvDriversCircleEntrance.setText(mModel.discuss_label.name);
        h.tvDriversCircleEntrance.setOnClickListener(getOnItemClickListener());
    }

    /**
     * Handles partial updates by code. 100 refreshes the time, 101 refreshes the digg count and
     * selected state, and 102 refreshes the read count. Each case returns early if the views it
     * needs are missing, and unknown codes do nothing.
     */
    private void localRefresh(ViewHolder holder, int type) {
        switch (type) {
            case 100:
                if (holder == null || !UIUtils.isViewVisible(holder.tvCreateTime)) {
                    return;
                }
                setupTime(holder);
                break;
            case 101:
                if (holder == null || holder.ivDigg == null || holder.tvDiggCount == null) {
                    return;
                }
                holder.tvDiggCount.setText(ViewUtils.getDisplayCountWithThousand(mModel.digg_count));
                holder.ivDigg.setSelected(mModel.user_digg);
                holder.tvDiggCount.setSelected(mModel.user_digg);
                // The flag is cleared after starting the animation so that a later refresh with
                // code 101 does not replay it unless the model sets the flag again.
                if (mModel.digg_animation) {
                    ItemUtils.startDiggAnimation(holder.ivDigg);
                    mModel.digg_animation = false;
                }
                break;
            case 102:
                if (holder == null || holder.tvReadCount == null) {
                    return;
                }
                holder.tvReadCount.setText(ViewUtils.getReadCount(mModel.read_count));
                break;

        }
    }

    /**
     * Uses a thin line only when both this card and the next one have blank type 0. Any other
     * pair, for example current 0 and next 1, shows the block divider instead.
     */
    private void setupDivider(ViewHolder h) {
        if ((getCurBlankType() == 0 && getNextBlankType() == 0)) {
            UIUtils.setViewVisibility(h.dividerLine, View.VISIBLE);
            UIUtils.setViewVisibility(h.dividerBlock, View.GONE);
        } else {
            UIUtils.setViewVisibility(h.dividerLine, View.GONE);
            UIUtils.setViewVisibility(h.dividerBlock, View.VISIBLE);
        }
    }


    @Override
    public int getViewType() {
        return GlobalTypeConstant.FEED_DRIVER_UPLOAD_ITEM_IMG;
    }

    /**
     * Created lazily by getPicItemClickListener and reused across binds of this item.
     */
    PostPicGridLayout.ItemClickListener picItemClickListener;

    private PostPicGridLayout.ItemClickListener getPicItemClickListener() {
        if (picItemClickListener == null) {
            picItemClickListener = new PostPicGridLayout.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Builds a thumb_preview local URL from the tapped grid index and the JSON
                    // form of the paired image list produced by convert().
                    UrlBuilder urlBuilder = new UrlBuilder("sslocal://thumb_preview");
                    urlBuilder.addParam("index", position);
                    urlBuilder.addParam("image_list", new Gson().toJson(convert()));
                }
            };
        }
        return picItemClickListener;
    }

    /**
     * A new listener is returned on every full bind. A tap on the activity label marks
     * activity_label_clicked on the model and ignores the url argument.
     */
    private TouchableSpan.ITouchableSpanClick getActivityLabelClickListener() {
        return new TouchableSpan.ITouchableSpanClick() {
            @Override
            public void onSpanClick(String url) {
                mModel.activity_label_clicked = true;
            }
        };
    }

    /**
     * Pairs each thumbnail in image_list with the large image at the same index in
     * large_image_list, copying url, width and height into local beans. The result is empty when
     * either list is missing.
     */
    private List<ThreadCellLocalImageHolderBean> convert() {
        List<ThreadCellLocalImageHolderBean> result = new ArrayList<>();
        if (mModel == null || mModel.image_list == null || mModel.large_image_list == null) {
            return result;
        }
        List<ThreadCellImageBean> s_list = mModel.image_list;
        List<ThreadCellImageBean> l_list = mModel.large_image_list;
        // The lists must have equal length. For example, three thumbnails and two large images
        // yield an empty list rather than a partial pairing.
        if (s_list == null || l_list == null || s_list.size() != l_list.size()) {
            return result;
        }
        int size = s_list.size();
        for (int i = 0; i < size; i++) {
            ThreadCellLocalImageHolderBean imageHolderBean = new ThreadCellLocalImageHolderBean();
            ThreadCellImageBean s_bean = s_list.get(i);
            // The type comes only from the small image. The large image contributes only its url
            // and size.
            imageHolderBean.type = s_bean.type;
            imageHolderBean.small_image = new ThreadCellLocalImageBean(s_bean.url, s_bean.width, s_bean.height);
            ThreadCellImageBean l_bean = l_list.get(i);
            imageHolderBean.large_image = new ThreadCellLocalImageBean(l_bean.url, l_bean.width, l_bean.height);
            result.add(imageHolderBean);
        }
        return result;
    }

    /**
     * Looks up every child view once when the row view is created, so binds reuse the references
     * instead of searching the layout again. Views for the upload mask, progress, status and retry
     * are located the same way.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlRoot;
        LinearLayout llRootContainer;
        SimpleDraweeView sdAvatar;
        TextView tvUsername;
        TextView tvCreateTime;
        PostTextView tvPostContent;
        TextView tvReadCount;
        TextView tvCommentCount;
        TextView tvDiggCount;
        ImageView ivDigg;
        PostPicGridLayout glPictures;
        RelativeLayout rlDiggContainer;
        RelativeLayout rlCommentContainer;
        RelativeLayout rlItemCommentsContainer;
        TextView tvItemComment0;
        TextView tvItemComment1;
        TextView tvDriversCircleEntrance;
        View dividerBlock;
        View dividerLine;
        RelativeLayout rlMask;
        ProgressBar pbUpload;
        TextView tvUploadStatus;
        TextView tvReUpload;
        RelativeLayout rlTimeReadRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            rlRoot = itemView.findViewById(R.id.rl_root);
            llRootContainer = (LinearLayout) itemView.findViewById(R.id.ll_content_root);
            sdAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sd_avatar);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            tvPostContent = (PostTextView) itemView.findViewById(R.id.tv_post_content);
            tvReadCount = (TextView) itemView.findViewById(R.id.tv_read_count);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            tvDiggCount = (TextView) itemView.findViewById(R.id.tv_digg_count);
            ivDigg = (ImageView) itemView.findViewById(R.id.img_digg);
            glPictures = (PostPicGridLayout) itemView.findViewById(R.id.gl_post_pic);
            rlDiggContainer = (RelativeLayout) itemView.findViewById(R.id.rl_digg);
            rlCommentContainer = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            rlItemCommentsContainer = (RelativeLayout) itemView.findViewById(R.id.rl_item_comments_container);
            tvItemComment0 = (TextView) itemView.findViewById(R.id.tv_comment_0);
            tvItemComment1 = (TextView) itemView.findViewById(R.id.tv_comment_1);
            tvDriversCircleEntrance = (TextView) itemView.findViewById(R.id.tv_drivers_circle_entrance);
            dividerBlock = itemView.findViewById(R.id.divider_block);
            dividerLine = itemView.findViewById(R.id.divider_line);

            rlMask = itemView.findViewById(R.id.rl_mask);
            pbUpload = itemView.findViewById(R.id.pb_upload);
            tvUploadStatus = itemView.findViewById(R.id.tv_post_status);
            tvReUpload = itemView.findViewById(R.id.tv_re_upload);
            rlTimeReadRoot = itemView.findViewById(R.id.rl_time_read_root);
        }
    }
}
