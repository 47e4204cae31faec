/*
 * Renders a DriversADModel as a row: the author's avatar and name above a single ad image. The
 * image's height comes from the screen width and the model's ratio. The adapter inflates
 * item_drivers_ad, creates the ViewHolder and calls bindView. Binding stops early when the model
 * lacks an author or images, so only complete ads are filled in.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.DriversADModel;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.fresco.FrescoUtils;

import java.util.List;

public class DriversADItem extends SimpleItem<DriversADModel> {

    /**
     * Width-to-height ratio used when the model's ratio is 0.
     */
    private static final float DEFAULT_RATIO = 3.26f;
    public DriversADItem(DriversADModel model, boolean animate) {
        super(model, animate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_drivers_ad;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if(viewHolder == null || mModel == null){
            return;
        }
        // Without an author or at least one image the views are left as they were, and the click
        // listener is not set either.
        if(mModel.author == null || mModel.ad_images_info == null || mModel.ad_images_info.isEmpty()){
            return;
        }
        viewHolder.tvUsername.setText(mModel.author.user_name);
        FrescoUtils.displayImage(viewHolder.sdAvatar,mModel.author.avatar_url,
                DimenHelper.dp2bitmapSize(40),DimenHelper.dp2bitmapSize(40));
        // Only the first image of the list is shown; a null first entry skips sizing and loading
        // but still sets the click listener.
        DriversADModel.AdImagesInfo adImagesInfo = mModel.ad_images_info.get(0);
        if(adImagesInfo != null){
            int screenWidth = UIUtils.getScreenWidth(viewHolder.sdAD.getContext());
            // Width is the screen width less 78 dp of horizontal space. On a 1080 px wide screen
            // at density 3, 78 dp is 234 px, so fixWidth is 846.
            int fixWidth = (screenWidth -(int)UIUtils.dip2Px(viewHolder.sdAD.getContext(),78));
            int fixHeight;
            // Height is width divided by the ratio, cast down to int. With the default 3.26, 846 /
            // 3.26 is 259.5, so the height is 259.
            if(mModel.ratio != 0){
                fixHeight = (int)(fixWidth/mModel.ratio);
            }else {
                fixHeight = (int)(fixWidth/DEFAULT_RATIO);
            }
            // Sets the ad view's height to fixHeight before loading, passing -3 as the width
            // argument, then asks for the image decoded at fixWidth by fixHeight.
            UIUtils.updateLayout(viewHolder.sdAD,-3,fixHeight);
            FrescoUtils.displayImage(viewHolder.sdAD, adImagesInfo.img_url, fixWidth,fixHeight);
        }
        // The whole row forwards taps to the base item click listener.
        viewHolder.itemView.setOnClickListener(getOnItemClickListener());
    }

    @Override
    public int getViewType() {
        return GlobalTypeConstant.PLUGIN_DRIVERS_ITEM_AD;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView sdAvatar;
        TextView tvUsername;
        SimpleDraweeView sdAD;

        public ViewHolder(View itemView) {
            super(itemView);
            sdAvatar = (SimpleDraweeView)itemView.findViewById(R.id.sd_avatar);
            tvUsername = (TextView)itemView.findViewById(R.id.tv_user_name);
            sdAD = (SimpleDraweeView)itemView.findViewById(R.id.sd_ad);
        }
    }
}
