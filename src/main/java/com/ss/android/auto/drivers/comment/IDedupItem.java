/*
 * Items that give a key for spotting duplicates, or opt out.
 */
package com.ss.android.auto.drivers.comment;

public interface IDedupItem {

    boolean skipDedup();

    String getItemKey();

}
