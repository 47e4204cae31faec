/*
 * A thread cell model with no fields of its own that always renders as a MineWenDaQuestionItem,
 * whatever its feed type.
 */
package com.ss.android.globalcard.simplemodel;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.globalcard.simpleitem.MineWenDaQuestionItem;

public class MineWenDaQuestionModel extends MotorThreadCellModel {


    @Override
    public SimpleItem createItem(boolean isPreLoad) {
        return new MineWenDaQuestionItem(this, isPreLoad);
    }
}
