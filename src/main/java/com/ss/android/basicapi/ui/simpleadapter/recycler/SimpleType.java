/*
 * Type constants for list items; index adds 10, so index(3) is 13, clear of 0 to 2.
 */
package com.ss.android.basicapi.ui.simpleadapter.recycler;

public class SimpleType {
    private final static int BASE_INDEX = 10;
    public final static int NO_ITEM = 0;
    public final static int FOOTER_ITEM = 1;
    public final static int FULL_SPAN_ITEM = 2;

    public static int index(int mainType){
        return BASE_INDEX + mainType;
    }
}
