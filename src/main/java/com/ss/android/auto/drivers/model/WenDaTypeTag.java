/*
 * A plain holder pairing a numeric id with the tag's name.
 */
package com.ss.android.auto.drivers.model;

/**
 * A question type tag from /motor/wenda/v1/commit/getquestiontag/.
 */
public class WenDaTypeTag {
    public int id;
    public String tag_name;
}
