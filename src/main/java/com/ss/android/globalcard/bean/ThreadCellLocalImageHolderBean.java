/*
 * Pairs a small and a large ThreadCellLocalImageBean under an int type.
 */
package com.ss.android.globalcard.bean;

public class ThreadCellLocalImageHolderBean {
    public int type;
    public ThreadCellLocalImageBean small_image;
    public ThreadCellLocalImageBean large_image;
}
