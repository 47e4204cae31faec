/*
 * Holds a label's name, open_url and concern_id as plain public strings.
 */
package com.ss.android.globalcard.bean;

public class AutoLabelBean {
    public String name;
    public String open_url;
    public String concern_id;
}
