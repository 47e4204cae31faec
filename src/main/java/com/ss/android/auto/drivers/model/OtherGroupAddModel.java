/*
 * List-row model for a car-series group entry, holding its name, image, counts with their display
 * text, a link and joined state. The adapter turns it into a row by asking it for an
 * OtherGroupAddItem.
 */
package com.ss.android.auto.drivers.model;

import com.ss.android.auto.drivers.model.item_model.OtherGroupAddItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

public class OtherGroupAddModel extends SimpleModel{

	public String car_id_type;
	public String series_id;
	public String series_name;
	public String image_url;
	public int car_fans_count;//俱乐部人数
	public String car_fans_desc;
	public int thread_count;//更新数目
	public String thread_desc;
	public String open_url;
	public int joined;//是否加入

	/**
	 * Only the value 1 counts as joined; 0 and every other value read as not joined.
	 */
	public boolean isJoined() {
		return joined == 1;
	}

	@Override
	public SimpleItem createItem(boolean animate) {
		return new OtherGroupAddItem(this, animate);
	}
}
