/*
 * Lets an object report page, demand and sub-tab ids and extra parameters.
 */
package com.ss.android.event;

import java.util.HashMap;

public interface IStatisticBehavior {
    String getPageId();

    String getDemandId();

    String getSubTab();

    HashMap<String, String> generateExtraParams();
}
