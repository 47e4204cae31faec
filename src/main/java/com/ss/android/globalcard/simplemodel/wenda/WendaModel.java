/*
 * Feed model for a question-and-answer card. createItem picks WendaStaggerItem when getFeedType()
 * is 1 and WendaItem otherwise. reportShowEvent sends at most one show event per instance, with a
 * flag telling whether an answer is present.
 */
package com.ss.android.globalcard.simplemodel.wenda;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.simpleitem.Wenda.WendaItem;
import com.ss.android.globalcard.simpleitem.Wenda.WendaStaggerItem;
import com.ss.android.globalcard.simplemodel.MotorThreadCellModel;

import java.util.HashMap;
import java.util.Map;

public class WendaModel extends MotorThreadCellModel {
    public String click_comment_author_schema;
    /**
     * Set after the first report so that later reportShowEvent calls do nothing; being transient,
     * it is left out of Java serialization.
     */
    private transient boolean isShowed;

    public String car_series_id;
    public String car_series_name;

    public void setCarSeriesId(String carSeriesId) {
        this.car_series_id = carSeriesId;
    }

    public void setCarSeriesName(String carSeriesName) {
        this.car_series_name = carSeriesName;
    }

    @Override
    public SimpleItem createItem(boolean isLastItem) {
        if (getFeedType() == 1){
            return new WendaStaggerItem(this, isLastItem);
        }
        return new WendaItem(this, isLastItem);
    }

    public void reportShowEvent() {
        if (!isShowed) {
            Map<String, String> extraParams = new HashMap<>();
            // The flag is "1" only when the feed type is not 1, question_info exists with status
            // 1, and comment_list has at least one entry; any other case gives "0".
            if (getFeedType() == 1 || question_info == null || question_info.status != 1 || comment_list == null || comment_list.isEmpty()) {
                extraParams.put("answer_get_flag", "0");
            } else {
                extraParams.put("answer_get_flag", "1");
            }
            if (GlobalCardModule.getEventCallback() != null) {
                GlobalCardModule.getEventCallback().reportShowEvent("qa_card", car_series_id, car_series_name, "100768", extraParams);
            }

            // The instance is marked shown even when no callback is registered, so a missed report
            // is never retried.
            isShowed = true;
        }
    }
}
