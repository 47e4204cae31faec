/*
 * Renders a section title row in the same recycler list: it inflates its own layout, shows the
 * model's title text, and reports a distinct view type. It also answers true to the base item's
 * pinned-view-type query.
 */
package com.ss.android.garagechoose.model.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.auto.garagechoose.R;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.garagechoose.constants.TypeConstants;
import com.ss.android.garagechoose.model.GarageTitleModel;

import java.util.List;

public class GarageTitleItem extends SimpleItem<GarageTitleModel> {

    public GarageTitleItem(GarageTitleModel model, boolean shell) {
        super(model, shell);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.garage_title_item;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
        ViewHolder h = (ViewHolder) holder;
        // Unlike the brand row, there is no null check here, so a model must be set before this
        // row is bound.
        h.textView.setText(mModel.title);
    }

    @Override
    public int getViewType() {
        return TypeConstants.GARAGE_TITLE_ITEM;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Returning true flags this row type to the base item as pinned.
     */
    @Override
    protected boolean isPinnedViewType() {
        return true;
    }
}
