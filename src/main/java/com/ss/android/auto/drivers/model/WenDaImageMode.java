/*
 * A plain holder with one public, mutable url field and no behaviour.
 */
package com.ss.android.auto.drivers.model;

/**
 * One picture of a question in the question list.
 */
public class WenDaImageMode {
    public String url;
}
