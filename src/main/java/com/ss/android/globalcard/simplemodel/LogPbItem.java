/*
 * Lets a model hand out its LogPb value as a string.
 */
package com.ss.android.globalcard.simplemodel;

public interface LogPbItem {
    String getLogPb();
}
