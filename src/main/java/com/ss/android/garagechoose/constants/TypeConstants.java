/*
 * View type ids that AutoGarageFragment compares against a row's item view type.
 */
package com.ss.android.garagechoose.constants;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleType;

public class TypeConstants  extends SimpleType {
    public static final int GARAGE_TITLE_ITEM = index(0);
    public static final int GARAGE_ITEM = index(1);
}
