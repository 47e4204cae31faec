/*
 * A single test that answers true or false for each SimpleItem.
 */
package com.ss.android.basicapi.ui.simpleadapter.recycler;

public interface Filterable {
    boolean onFilter(SimpleItem item);
}
