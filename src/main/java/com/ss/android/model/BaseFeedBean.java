/*
 * Keeps info as an unparsed Gson JsonObject beside its type string.
 */
package com.ss.android.model;

import com.google.gson.JsonObject;

/**
 * One entry of a feed list: its type picks the model that its info is parsed into.
 */
public class BaseFeedBean {
    public String type;
    public JsonObject info;
}
