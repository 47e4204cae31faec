/*
 * A thread cell model that adds my_answer text and always renders as a MineWenDaAnswerItem,
 * whatever its feed type.
 */
package com.ss.android.globalcard.simplemodel;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.simpleitem.MineWenDaAnswerItem;

public class MineWenDaAnswerModel extends MotorThreadCellModel {

    public String my_answer;

    @Override
    public SimpleItem createItem(boolean isPreLoad) {
        return new MineWenDaAnswerItem(this, isPreLoad);
    }
}
