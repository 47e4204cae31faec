/*
 * An alias of the common AbsApiThread in this package, adding no members.
 */
package com.ss.android.auto.drivers.graphicrelease;

public abstract class AbsApiThread extends com.ss.android.common.AbsApiThread {
}
