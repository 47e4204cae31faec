package com.ss.android.auto.drivers.model;

import com.ss.android.globalcard.bean.AutoLabelBean;

/**
 * The activity label of a post: the name shown before its text and the URL it opens.
 */
public class AutoLabelModel extends AutoLabelBean {
}
