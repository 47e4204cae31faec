/*
 * Renders a CreateGroupModel as a list row. The image goes in an icon, the show_wenan text becomes
 * the title and desc the line beneath it. Taps anywhere on the row go to the item click listener
 * from the SimpleItem base. The adapter inflates item_create_group, builds the ViewHolder from it
 * and then calls bindView for each position.
 */
package com.ss.android.auto.drivers.model.item_model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.CreateGroupModel;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.fresco.FrescoUtils;

import java.util.List;

public class CreateGroupItem extends SimpleItem<CreateGroupModel> {

	public CreateGroupItem(CreateGroupModel model, boolean animate) {
		super(model, animate);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_create_group;
	}

	@Override
	protected ViewHolder createHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	protected void bindView(RecyclerView.ViewHolder viewHolder, int i, List list) {
		// A null model leaves the holder untouched, so a recycled row keeps the previous content
		// and click handler.
		if (mModel == null) return;

		ViewHolder holder = (ViewHolder) viewHolder;

		// Requests the image at the bitmap sizes DimenHelper derives from 88 by 58 dp, so the
		// decode matches the icon slot instead of the source size.
		FrescoUtils.displayImage(holder.icon, mModel.image_url,
				DimenHelper.dp2bitmapSize(88), DimenHelper.dp2bitmapSize(58));
		holder.title.setText(mModel.show_wenan);
		holder.nevInfo.setText(mModel.desc);

		// The listener is read again on each bind, so a rebind attaches whatever listener the base
		// holds at that moment.
		holder.root.setOnClickListener(getOnItemClickListener());
	}

	/**
	 * Finds the views once per inflated row so bindView does no lookups.
	 */
	private class ViewHolder extends RecyclerView.ViewHolder{

		View root;
		SimpleDraweeView icon;
		ImageView rightBtn;
		TextView title;
		TextView nevInfo;

		public ViewHolder(View itemView) {
			super(itemView);
			root = itemView;
			icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
			rightBtn = (ImageView) itemView.findViewById(R.id.right_btn);
			title = (TextView) itemView.findViewById(R.id.title);
			nevInfo = (TextView) itemView.findViewById(R.id.nev_info);
		}
	}

	/**
	 * Constant that keeps this row type apart from the other row types in a shared adapter.
	 */
	@Override
	public int getViewType() {
		return GlobalTypeConstant.PLUGIN_DRIVERS_CREATE_GROUP_ITEM;
	}
}
