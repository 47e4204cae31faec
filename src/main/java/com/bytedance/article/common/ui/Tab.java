package com.bytedance.article.common.ui;

/**
 * One tab of a tab strip: its id and its title.
 */
public class Tab {

    private final String mId;
    private final CharSequence mText;

    public Tab(String id, CharSequence text) {
        mId = id;
        mText = text;
    }

    public String getId() {
        return mId;
    }

    public CharSequence getText() {
        return mText;
    }
}
