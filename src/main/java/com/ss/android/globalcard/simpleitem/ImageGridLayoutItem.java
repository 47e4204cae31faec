/*
 * One square cell of a three-column image grid. bindView sizes the cell from the screen width and
 * loads image_url at that same pixel size. It shows a "+N" hint on the last allowed cell when more
 * images exist than fit, and wires the item click.
 */
package com.ss.android.globalcard.simpleitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.simplemodel.ImageGridLayoutModel;

import java.util.List;

public class ImageGridLayoutItem extends SimpleItem<ImageGridLayoutModel> {

    private final int dp15 = DimenHelper.dp2px(15f);
    private final int dp3 = DimenHelper.dp2px(3f);

    public ImageGridLayoutItem(ImageGridLayoutModel model, boolean showN) {
        super(model, showN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_card_recycle_item_image_gridlayout;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int pos, List list) {
        if (holder == null || mModel == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        int dimension = adjustItemSize(viewHolder);
        GlobalCardModule.getDisplayCallback().displayImage(viewHolder.mSdvCover, mModel.image_url, dimension, dimension);
        // The hint appears only on the cell at index max_size - 1 when total_size exceeds
        // max_size, e.g. a max of 9 and a total of 12 put "+3" on position 8.
        if (pos == mModel.max_size - 1 && mModel.total_size > mModel.max_size) {
            viewHolder.mTvCountHint.setVisibility(View.VISIBLE);
            viewHolder.mTvCountHint.setText("+" + (mModel.total_size - mModel.max_size));
        } else {
            // Hiding the hint in every other case matters because a recycled holder may still show
            // a hint from an earlier cell.
            viewHolder.mTvCountHint.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(getOnItemClickListener());
    }

    @Override
    public int getViewType() {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mContainer;
        public SimpleDraweeView mSdvCover;
        public TextView mTvCountHint;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.ll_item_container);
            mSdvCover = itemView.findViewById(R.id.sdv_cover);
            mTvCountHint = itemView.findViewById(R.id.tv_count_hint);
        }
    }

    private int adjustItemSize(ViewHolder viewHolder) {
        // Grid width is the screen less 15dp on each side; two 3dp gaps are removed and the rest
        // is split in three, e.g. 1080 px at density 3 gives (990 - 18) / 3 = 324 px.
        int rvWidth = DimenHelper.screenWidth() - dp15 - dp15;
        int dimen = (rvWidth - dp3 * 2) / 3;
        DimenHelper.updateLayout(viewHolder.itemView, dimen, dimen);
        return dimen;
    }
}
