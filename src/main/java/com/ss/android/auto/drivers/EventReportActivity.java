/*
 * Base activity for screens that report statistics, such as DriversWenDaTypeActivity and
 * GraphicReleaseActivity. getPageId and getDemandId look up the runtime class's canonical name in
 * PageMapping and DemandIdMapping, so each subclass is keyed by its own name without overriding
 * anything. The sub-tab and extra params are null, and onCreate only calls the parent.
 */
package com.ss.android.auto.drivers;

import android.os.Bundle;

import com.ss.android.common.app.AbsActivity;
import com.ss.android.event.DemandIdMapping;
import com.ss.android.event.IStatisticBehavior;
import com.ss.android.event.PageMapping;

import java.util.HashMap;

public class EventReportActivity extends AbsActivity implements IStatisticBehavior {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageId() {
        return PageMapping.getPageId(getClass().getCanonicalName());
    }

    @Override
    public String getSubTab() {
        return null;
    }

    @Override
    public HashMap<String, String> generateExtraParams() {
        return null;
    }

    @Override
    public String getDemandId() {
        return DemandIdMapping.getDemandId(getClass().getCanonicalName());
    }

}
