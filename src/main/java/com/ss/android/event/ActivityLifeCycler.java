/*
 * Hooks the application's activity lifecycle so each activity created after init gets its own
 * BasicEventHelper. That helper sends a page-enter event when the activity resumes and a
 * stay-duration event when it pauses. init must run first: it seeds the global page state with the
 * launch marker and registers the callbacks. Helpers live in a static map keyed by the activity,
 * added on creation and removed on destruction. A started-minus-stopped counter detects when no
 * activity is visible, and then the global previous-page and current-page state goes back to the
 * launch values.
 */
package com.ss.android.event;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

public class ActivityLifeCycler {
    /**
     * Number of activities started but not yet stopped; the decrement is clamped at zero, so a
     * stop with no matching start, such as for an activity started before init, cannot drive it
     * negative.
     */
    private static int sCount = 0;
    /**
     * One helper per live activity, keyed by the activity object itself; the entry keeps a
     * reference to the activity until onActivityDestroyed removes it.
     */
    private static HashMap<Activity, BasicEventHelper> sEventHelperMap;

    /**
     * Seeds the previous and current page ids with the same launch values that onActivityStopped
     * restores, then registers the callbacks.
     */
    public static void init(Application context) {
        sEventHelperMap = new HashMap<>();
        GlobalStatManager.updateSpecStat(BasicEventField.FIELD_PRE_PAGE_ID, "page_launch");
        GlobalStatManager.updateCurPageId("page_launch");
        GlobalStatManager.updateCurSubTab("");
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                // Recreates the map if it is absent, so an activity created while it is null still
                // gets a helper.
                if (sEventHelperMap == null) {
                    sEventHelperMap = new HashMap<>();
                }
                // Each new activity instance gets a fresh helper with no open stay; a second put
                // for the same instance replaces its helper.
                sEventHelperMap.put(activity, new BasicEventHelper());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Paired with the decrement in onActivityStopped; together they track whether any
                // activity is still visible.
                sCount ++;
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                // Activities without a helper, such as ones created before init, are skipped and
                // never report.
                if (sEventHelperMap != null && !sEventHelperMap.isEmpty()) {
                    BasicEventHelper basicEventHelper = sEventHelperMap.get(activity);
                    if (basicEventHelper != null) {
                        // Direct implementers go straight to the helper; the else branch covers
                        // classes declaring an interface with the same canonical name that
                        // instanceof rejects because it is a different Class object.
                        if (activity instanceof IStatisticBehavior) {
                            basicEventHelper.tryReportPV((IStatisticBehavior) activity, activity);
                        } else {
                            boolean result = false;
                            Class clz = activity.getClass();
                            // Walks up the class chain checking only each class's directly
                            // declared interfaces by canonical name; an interface reached only
                            // through another interface is not found this way.
                            while (clz != null) {
                                Class faces[] = clz.getInterfaces();
                                if (faces != null && faces.length > 0) {
                                    for (int i = 0; i < faces.length; i++) {
                                        if (faces[i] != null && faces[i].getCanonicalName().equals(
                                                IStatisticBehavior.class.getCanonicalName())) {
                                            result = true;
                                            break;
                                        }
                                    }
                                }
                                // On a match the four behavior methods are called reflectively
                                // once and their results frozen into an anonymous
                                // IStatisticBehavior, so the helper sees a snapshot rather than
                                // live values; the loop stops whether or not the calls succeed.
                                if (result) {
                                    if (clz != null) {
                                        try {
                                            // The casts assume the reflective results have the
                                            // interface's return types; any exception, including a
                                            // failed cast, is printed and no page-enter event is
                                            // sent.
                                            final String pageId = (String) ReflectUtils.invokeMethod(activity, "getPageId", null);
                                            final String subTab = (String) ReflectUtils.invokeMethod(activity, "getSubTab", null);
                                            final HashMap<String, String> params = (HashMap<String, String>) ReflectUtils.invokeMethod(activity, "generateExtraParams", null);
                                            final String demandId = (String) ReflectUtils.invokeMethod(activity, "getDemandId", null);
                                            basicEventHelper.tryReportPV(new IStatisticBehavior() {
                                                @Override
                                                public String getPageId() {
                                                    return pageId;
                                                }

                                                @Override
                                                public String getSubTab() {
                                                    return subTab;
                                                }

                                                @Override
                                                public HashMap<String, String> generateExtraParams() {
                                                    return params;
                                                }

                                                @Override
                                                public String getDemandId() {
                                                    return demandId;
                                                }
                                            }, activity);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                }
                                // No match at this level, so move to the superclass; after Object
                                // the loop ends with no report.
                                clz = clz.getSuperclass();
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(final Activity activity) {
                // Mirrors onActivityResumed but closes the stay with a duration report; it relies
                // on the start time set by the earlier resume report, and without it the helper
                // sends nothing.
                if (sEventHelperMap != null && !sEventHelperMap.isEmpty()) {
                    BasicEventHelper basicEventHelper = sEventHelperMap.get(activity);
                    if (basicEventHelper != null) {
                        if (activity instanceof IStatisticBehavior) {
                            basicEventHelper.tryReportDuration((IStatisticBehavior) activity, activity);
                        } else {
                            boolean result = false;
                            Class clz = activity.getClass();
                            while (clz != null) {
                                Class faces[] = clz.getInterfaces();
                                if (faces != null && faces.length > 0) {
                                    for (int i = 0; i < faces.length; i++) {
                                        if (faces[i] != null && faces[i].getCanonicalName().equals(
                                                IStatisticBehavior.class.getCanonicalName())) {
                                            result = true;
                                            break;
                                        }
                                    }
                                }
                                // Same reflective snapshot as on resume; a failure is printed and
                                // the duration event is skipped.
                                if (result) {
                                    if (clz != null) {
                                        try {
                                            final String pageId = (String) ReflectUtils.invokeMethod(activity, "getPageId", null);
                                            final String subTab = (String) ReflectUtils.invokeMethod(activity, "getSubTab", null);
                                            final HashMap<String, String> params = (HashMap<String, String>) ReflectUtils.invokeMethod(activity, "generateExtraParams", null);
                                            final String demandId = (String) ReflectUtils.invokeMethod(activity, "getDemandId", null);
                                            basicEventHelper.tryReportDuration(new IStatisticBehavior() {
                                                @Override
                                                public String getPageId() {
                                                    return pageId;
                                                }

                                                @Override
                                                public String getSubTab() {
                                                    return subTab;
                                                }

                                                @Override
                                                public HashMap<String, String> generateExtraParams() {
                                                    return params;
                                                }

                                                @Override
                                                public String getDemandId()  {
                                                    return demandId;
                                                }
                                            }, activity);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                }
                                clz = clz.getSuperclass();
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clamped at zero so unmatched stops cannot leave the counter negative; reaching
                // zero means no started activity remains.
                sCount --;
                if (sCount < 0) {
                    sCount = 0;
                }
                // With nothing visible, the global state returns to the values init seeds and the
                // previous sub tab is dropped, so the next page starts from the launch marker.
                if (sCount == 0) {
                    GlobalStatManager.updateSpecStat(BasicEventField.FIELD_PRE_PAGE_ID, "page_launch");
                    GlobalStatManager.removeSpecStat(BasicEventField.FIELD_PRE_SUB_TAB);
                    GlobalStatManager.updateCurPageId("page_launch");
                    GlobalStatManager.updateCurSubTab("");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Dropping the entry releases the activity reference; later lookups for it return
                // null.
                if (sEventHelperMap != null) {
                    sEventHelperMap.remove(activity);
                }
            }
        });
    }

    /**
     * Returns the same helper the resume and pause callbacks use, so any report made through it
     * shares their start time; gives null for a null activity, before init, or when no helper
     * exists.
     */
    public static BasicEventHelper getSpecEventHelper(Activity activity) {
        if (activity == null || sEventHelperMap == null || sEventHelperMap.isEmpty()) {
            return null;
        }
        return sEventHelperMap.get(activity);
    }
}
