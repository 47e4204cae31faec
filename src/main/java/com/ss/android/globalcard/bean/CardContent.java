package com.ss.android.globalcard.bean;

/**
 * Holds a single title string for card content.
 */
public class CardContent {
    public String title;

}
