/*
 * List-row model that shows a single line of text as a pinned row. createItem wraps the model in a
 * private PinnedItem, which inflates item_pinned and writes the text into it. The item reports the
 * pinned row kind and its own view type to the shared adapter.
 */
package com.ss.android.auto.drivers.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.auto.drivers.R;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

import java.util.List;

public class PinnedModel extends SimpleModel{


	/**
	 * Holds the row's only view; the cast below requires the root of item_pinned to be a TextView,
	 * or creating a holder throws ClassCastException.
	 */
	private class ViewHolder extends RecyclerView.ViewHolder {

		TextView textView;

		public ViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView;
		}
	}

	private class PinnedItem extends SimpleItem<PinnedModel> {

		public PinnedItem(PinnedModel model, boolean animate) {
			super(model, animate);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_pinned;
		}

		@Override
		protected ViewHolder createHolder(View view) {
			return new ViewHolder(view);
		}

		@Override
		protected void bindView(RecyclerView.ViewHolder holder, int position, List payloads) {
			ViewHolder viewHolder = (ViewHolder) holder;
			// A null model skips binding, so a recycled holder keeps the previous row's text.
			if (mModel != null) {
				viewHolder.textView.setText(mModel.text);
			}
		}

		/**
		 * Marks this row as the pinned kind for the SimpleItem base, unlike the ordinary items in
		 * this package.
		 */
		@Override
		protected boolean isPinnedViewType() {
			return true;
		}

		@Override
		public int getViewType() {
			return GlobalTypeConstant.PLUGIN_DRIVERS_PINNED;
		}
	}
	/**
	 * Text shown in the row, set once by the constructor; a null value is passed straight to
	 * setText.
	 */
	public String text;

	public PinnedModel(String text) {
		this.text = text;
	}

	@Override
	public SimpleItem createItem(boolean animate) {
		return new PinnedItem(this, animate);
	}

}
