/*
 * Holds a topic label's name, concern id and the URL it opens.
 */
package com.ss.android.globalcard.bean;

/**
 * 圈子话题
 */
public class DiscussLabelBean {

    public String name;
    public String concern_id;
    public String open_url;
}
