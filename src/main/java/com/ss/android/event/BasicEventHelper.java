/*
 * Builds and sends one page's enter and stay-duration events. tryReportPV records a start time and
 * sends a page-enter event. tryReportDuration needs that start time: it sends the elapsed stay,
 * clears the start time and moves this page into the global previous-page state, so calls must
 * alternate enter then duration. Each event merges stable fields from the page and its intent, the
 * global previous-page fields and extra params. The String overloads do the same for callers
 * passing ids and a JSONObject instead of an IStatisticBehavior.
 */
package com.ss.android.event;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicEventHelper {

    /**
     * Elapsed-realtime millis of the last enter report; zero means no open stay, which makes a
     * duration report return without sending.
     */
    private long mStartTime;

    public void tryReportPV(IStatisticBehavior statisticBehavior, Activity activity) {
        if (statisticBehavior == null || TextUtils.isEmpty(statisticBehavior.getPageId())) {
            return;
        }
        // Overwritten by every enter report, so two enters without a duration between them restart
        // the stay.
        mStartTime = SystemClock.elapsedRealtime();
        EventWrapper eventWrapper = new EventWrapper(EventWrapper.EVENT_NAME_PAGE_ENTER, statisticBehavior.getPageId()).addBatchParams(generateStableStat(statisticBehavior, activity));
        // Adds the global previous page id and sub tab, as left by the last duration report, under
        // their bare names.
        for (String mutableField: BasicEventField.sMutableFields) {
            eventWrapper.addSingleParam(BasicEventField.getUnwrappedField(mutableField), GlobalStatManager.getSpecStat(mutableField));
        }
        // Uses the same bare key as the intent's demand id in the stable map, so a non-empty page
        // value replaces it; an empty one leaves the intent value.
        eventWrapper.addSingleParam(BasicEventField.getUnwrappedField(BasicEventField.FIELD_DEMAND_ID), statisticBehavior.getDemandId());
        HashMap<String, String> extraParams = statisticBehavior.generateExtraParams();
        eventWrapper.addExtraParamsMap(extraParams);
        // Disposed fields become top-level params and dispose-extra fields go into extra params;
        // they are read here without clearing, so the matching duration report sees them too.
        if (activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            for (String disposedField: BasicEventField.sDisposedFields) {
                eventWrapper.addSingleParam(BasicEventField.getUnwrappedField(disposedField), intent.getStringExtra(disposedField));
            }
            for (String disposedExtraField: BasicEventField.sDisposeExtraFields) {
                eventWrapper.addExtraParamsMap(BasicEventField.getUnwrappedField(disposedExtraField), intent.getStringExtra(disposedExtraField));
            }
        }
        eventWrapper.report();
        GlobalStatManager.updateCurPageId(statisticBehavior.getPageId());
    }

    public void tryReportDuration(IStatisticBehavior statisticBehavior, Activity activity) {
        if (TextUtils.isEmpty(statisticBehavior.getPageId())) {
            return;
        }
        long curTime = SystemClock.elapsedRealtime();
        // No open stay or a clock that has not moved means nothing is sent. E.g. an enter at 10000
        // ms and this call at 12500 ms give a stay of 2500.
        if (mStartTime == 0 || curTime <= mStartTime) {
            return;
        }
        EventWrapper eventWrapper = new EventWrapper(EventWrapper.EVENT_NAME_DURATION, statisticBehavior.getPageId()).addBatchParams(generateStableStat(statisticBehavior, activity));
        for (String mutableField: BasicEventField.sMutableFields) {
            eventWrapper.addSingleParam(BasicEventField.getUnwrappedField(mutableField), GlobalStatManager.getSpecStat(mutableField));
        }
        eventWrapper.addSingleParam(BasicEventField.getUnwrappedField(BasicEventField.FIELD_DEMAND_ID), statisticBehavior.getDemandId());
        eventWrapper.setStayTime(curTime - mStartTime);
        HashMap<String, String> extraParams = statisticBehavior.generateExtraParams();
        eventWrapper.addExtraParamsMap(extraParams);
        if (activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            for (String disposedField: BasicEventField.sDisposedFields) {
                eventWrapper.addSingleParam(BasicEventField.getUnwrappedField(disposedField), intent.getStringExtra(disposedField));
                // Blanking the extra after reading means a later enter report for the same
                // activity skips it, since empty values are dropped.
                intent.putExtra(disposedField, "");
            }
            for (String disposedExtraField: BasicEventField.sDisposeExtraFields) {
                eventWrapper.addExtraParamsMap(BasicEventField.getUnwrappedField(disposedExtraField), intent.getStringExtra(disposedExtraField));
                intent.putExtra(disposedExtraField, "");
            }
        }
        eventWrapper.report();
        // Makes this page the previous page for the next enter report, then closes the stay.
        updateMutableStat(statisticBehavior);
        mStartTime  = 0;
    }

    /**
     * Variant for pages without an IStatisticBehavior: the sub tab argument also becomes the
     * current sub tab, and each JSON key is copied as a top-level param.
     */
    public void tryReportPV(String pageId, String subTab, JSONObject jsonObject) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        EventWrapper eventWrapper = new EventWrapper(EventWrapper.EVENT_NAME_PAGE_ENTER, pageId);
        eventWrapper.addSingleParam(BasicEventField.getUnwrappedField(BasicEventField.FIELD_SUB_TAB), subTab);
        GlobalStatManager.updateCurSubTab(subTab);
        for (String mutableField: BasicEventField.sMutableFields) {
            eventWrapper.addSingleParam(BasicEventField.getUnwrappedField(mutableField), GlobalStatManager.getSpecStat(mutableField));
        }
        // A JSONException stops copying at that key; params already added are still sent.
        if (jsonObject != null) {
            try {
                Iterator<String> sIterator = jsonObject.keys();
                if (sIterator != null) {
                    while (sIterator.hasNext()) {
                        final String key = sIterator.next();
                        final String value = jsonObject.getString(key);
                        eventWrapper.addSingleParam(key, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        eventWrapper.report();
        GlobalStatManager.updateCurPageId(pageId);
    }

    public void tryReportDuration(String pageId, String subTab, JSONObject jsonObject) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        long curTime = SystemClock.elapsedRealtime();
        if (mStartTime == 0 || curTime <= mStartTime) {
            return;
        }
        EventWrapper eventWrapper = new EventWrapper(EventWrapper.EVENT_NAME_DURATION, pageId);
        eventWrapper.addSingleParam(BasicEventField.getUnwrappedField(BasicEventField.FIELD_SUB_TAB), subTab);
        eventWrapper.setStayTime(curTime - mStartTime);
        for (String mutableField: BasicEventField.sMutableFields) {
            eventWrapper.addSingleParam(BasicEventField.getUnwrappedField(mutableField), GlobalStatManager.getSpecStat(mutableField));
        }
        if (jsonObject != null) {
            try {
                Iterator<String> sIterator = jsonObject.keys();
                if (sIterator != null) {
                    while (sIterator.hasNext()) {
                        final String key = sIterator.next();
                        final String value = jsonObject.getString(key);
                        // A stay_time key replaces the measured stay, because setStayTime above
                        // ran first and put overwrites; a value not above zero keeps the measured
                        // one.
                        if (!TextUtils.isEmpty(key) && key.equals(BasicEventField.FIELD_STAY_TIME)) {
                            eventWrapper.setStayTime(Long.parseLong(value));
                        } else {
                            eventWrapper.addSingleParam(key, value);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        eventWrapper.report();
        // Same previous-page hand-off as updateMutableStat, using the arguments directly.
        for (String mutableField: BasicEventField.sMutableFields) {
            GlobalStatManager.removeSpecStat(mutableField);
        }
        GlobalStatManager.updateSpecStat(BasicEventField.FIELD_PRE_PAGE_ID, pageId);
        GlobalStatManager.updateSpecStat(BasicEventField.FIELD_PRE_SUB_TAB, subTab);
        mStartTime = 0;
    }

    /**
     * Collects stable fields under their bare names. The sub tab comes from the page and is also
     * pushed as the current sub tab, or empty when absent; every other field is the intent extra
     * with the wrapped key. Empty values are left out, and an empty page id gives null, which
     * addBatchParams ignores.
     */
    private HashMap<String, String> generateStableStat(IStatisticBehavior statisticBehavior, Activity activity) {
        if (TextUtils.isEmpty(statisticBehavior.getPageId())) {
            return null;
        }
        boolean hasIntent = activity != null && activity.getIntent() != null;
        HashMap<String, String> map = new HashMap<>(BasicEventField.sStableFields.size());
        String stableValue;
        for (String stableField : BasicEventField.sStableFields) {
            stableValue = null;
            if (stableField.equals(BasicEventField.FIELD_SUB_TAB)) {
                stableValue = statisticBehavior.getSubTab();
                if (TextUtils.isEmpty(stableValue)) {
                    GlobalStatManager.updateCurSubTab("");
                } else {
                    GlobalStatManager.updateCurSubTab(stableValue);
                }
            } else if (hasIntent) {
                stableValue = activity.getIntent().getStringExtra(stableField);
            }
            if (!TextUtils.isEmpty(stableValue)) {
                map.put(BasicEventField.getUnwrappedField(stableField), stableValue);
            }
        }
        return map;
    }

    /**
     * Removes both previous-page values, then stores this page's id and sub tab so the next enter
     * report carries them.
     */
    private void updateMutableStat(IStatisticBehavior statisticBehavior) {
        for (String mutableField: BasicEventField.sMutableFields) {
            GlobalStatManager.removeSpecStat(mutableField);
        }
        GlobalStatManager.updateSpecStat(BasicEventField.FIELD_PRE_PAGE_ID, TextUtils.isEmpty(statisticBehavior.getPageId()) ? getClass().getSimpleName() : statisticBehavior.getPageId());
        GlobalStatManager.updateSpecStat(BasicEventField.FIELD_PRE_SUB_TAB, statisticBehavior.getSubTab());
    }
}
