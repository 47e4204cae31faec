/*
 * Renders one brand row in a recycler list from a GarageModel. The row shows an optional cover
 * image loaded at a 40dp bitmap size, the brand name, and an optional count line whose leading
 * number is coloured by whether it is positive. It also shows either an inset or a full-width
 * divider, depending on whether the following item has the same view type. The view lookups are
 * cached once per row view in the nested holder, and each bind rewrites every view, including the
 * click listener, so recycled views carry no stale state.
 */
package com.ss.android.garagechoose.model.item;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.garagechoose.R;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.garagechoose.constants.TypeConstants;
import com.ss.android.garagechoose.model.GarageModel;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.garagechoose.utils.GarageChooseUIUtils;

import java.util.List;

public class GarageItem extends SimpleItem<GarageModel> {

    /**
     * Computed once per item and used as both the target width and height when loading the cover
     * image.
     */
    private final int dp40 = DimenHelper.dp2bitmapSize(40);

    public GarageItem(GarageModel model, boolean shell) {
        super(model, shell);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.garage_item;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        ViewHolder h = (ViewHolder) holder;
        // With a null model nothing is rebound, so a recycled view keeps whatever the previous
        // item left in it.
        if (mModel != null) {
            if (mModel.showCoverImg) {
                GarageChooseUIUtils.setViewVisibility(h.iconView, View.VISIBLE);
                // With an empty URL the icon stays visible, but any previous image is cleared.
                if (!TextUtils.isEmpty(mModel.image_url)) {
                    GarageChooseUIUtils.displayImage(h.iconView, mModel.image_url, dp40, dp40);
                } else {
                    // With an empty URL the icon stays visible, but the image left over from the
                    // previous bind is cleared.
                    h.iconView.setImageURI((Uri) null);
                }
            } else {
                GarageChooseUIUtils.setViewVisibility(h.iconView, View.GONE);
            }
            h.textView.setText(mModel.brand_name);
            // The inset divider is used only between consecutive brand rows. Before a row of
            // another type (such as a title row) or at the end of the list, the full-width divider
            // is shown.
            if (getNextType() == getViewType() && !isLast()) {
                h.fullDivider.setVisibility(View.GONE);
                h.divider.setVisibility(View.VISIBLE);
            } else {
                h.fullDivider.setVisibility(View.VISIBLE);
                h.divider.setVisibility(View.GONE);
            }
            //数量
            if (mModel.showSeriesCount) {
                GarageChooseUIUtils.setViewVisibility(h.tvCount, View.VISIBLE);
                String priceStr = String.format(h.tvCount.getContext().getString(R.string.car_series_list_result), mModel.seriesCount);
                SpannableString spanText = new SpannableString(priceStr);
                ForegroundColorSpan span;
                // A count above zero gets the highlight colour; zero or a negative count gets the
                // grey colour.
                if (mModel.seriesCount > 0) {
                    span = new ForegroundColorSpan(h.tvCount.getContext().getResources().getColor(R.color.color_FF5F00));
                } else {
                    span = new ForegroundColorSpan(h.tvCount.getContext().getResources().getColor(R.color.color_999999));
                }
                // Colours the first N characters, where N is the digit count of seriesCount (for
                // example, 128 colours characters 0 to 3). This matches the number only when the
                // formatted resource string starts with the count.
                spanText.setSpan(span, 0, String.valueOf(mModel.seriesCount).length() + 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                h.tvCount.setText(spanText);
            } else {
                GarageChooseUIUtils.setViewVisibility(h.tvCount, View.GONE);
            }
            // Reassigned on every bind so that a recycled view reports clicks through this item's
            // listener.
            holder.itemView.setOnClickListener(getOnItemClickListener());
        }
    }

    @Override
    public int getViewType() {
        return TypeConstants.GARAGE_ITEM;
    }

    /**
     * Resolves the five child views once per inflated row, so binds avoid repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView textView;
        TextView tvCount;
        View divider;
        View fullDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            textView = (TextView) itemView.findViewById(R.id.text);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            divider = itemView.findViewById(R.id.divider);
            fullDivider = itemView.findViewById(R.id.full_divider);
        }
    }
}
