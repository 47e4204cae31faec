/*
 * Reads and writes named statistic values in the shared FakeStaticRes store by key, so any caller
 * can set, clear or read them. Empty keys are ignored by the spec-stat methods, and the previous
 * page and sub-tab getters turn a missing or empty value into an empty string.
 */
package com.ss.android.event;

import android.text.TextUtils;

public class GlobalStatManager {

    public static void removeSpecStat(final String field) {
        if (!TextUtils.isEmpty(field)) {
            FakeStaticRes.remove(field);
        }
    }

    /**
     * An empty value removes the key rather than storing it, so a later getSpecStat sees the key
     * as absent.
     */
    public static void updateSpecStat(final String field, final String value) {
        if (!TextUtils.isEmpty(field)) {
            if (TextUtils.isEmpty(value)) {
                FakeStaticRes.remove(field);
            } else {
                FakeStaticRes.put(field, value);
            }
        }
    }

    public static String getSpecStat(final String field) {
        return TextUtils.isEmpty(field) ? null : (String) FakeStaticRes.get(field);
    }

    public static String getPrePageId() {
        String prePageId = (String) FakeStaticRes.get(BasicEventField.FIELD_PRE_PAGE_ID);
        if (TextUtils.isEmpty(prePageId)) {
            prePageId = "";
        }
        return prePageId;
    }

    public static String getPreSubTab() {
        String preSubTab = (String) FakeStaticRes.get(BasicEventField.FIELD_PRE_SUB_TAB);
        if (TextUtils.isEmpty(preSubTab)) {
            preSubTab = "";
        }
        return preSubTab;
    }

    /**
     * Unlike updateSpecStat, these current-page and sub-tab setters pass the value straight
     * through with no empty check.
     */
    public static void updateCurPageId(String pageId) {
        FakeStaticRes.put("cur_page_id", pageId);
    }

    public static String getCurPageId() {
        return (String) FakeStaticRes.get("cur_page_id");
    }

    public static void updateCurSubTab(String pageId) {
        FakeStaticRes.put("cur_sub_tab", pageId);
    }

    public static String getCurSubTab() {
        return (String) FakeStaticRes.get("cur_sub_tab");
    }
}
