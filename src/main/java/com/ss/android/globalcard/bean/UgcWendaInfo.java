/*
 * An int status with its display text, plus participation and award strings.
 */
package com.ss.android.globalcard.bean;

public class UgcWendaInfo {
    public int status;
    public String status_display;
    public String participated;
    public String award_icon_url;
    public String send_award;
}
