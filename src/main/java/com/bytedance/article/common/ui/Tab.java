package com.bytedance.article.common.ui;

/**
 * One tab of a tab strip, as the tab fragment delegate hands it around.
 */
public class Tab {
}
