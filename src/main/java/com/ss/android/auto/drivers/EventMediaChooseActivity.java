/*
 * Media chooser screen that also supplies statistics identifiers: the page id and demand id are
 * looked up by the runtime class's canonical name, so each subclass gets its own entries, and the
 * sub-tab and extra params are null.
 */
package com.ss.android.auto.drivers;

import com.ss.android.event.DemandIdMapping;
import com.ss.android.event.IStatisticBehavior;
import com.ss.android.event.PageMapping;
import com.ss.android.mediachooser.MediaChooserActivity;

import java.util.HashMap;

public class EventMediaChooseActivity extends MediaChooserActivity implements IStatisticBehavior {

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
