/*
 * Base activity that sets the content view from a subclass layout, wires an optional back button
 * to onBackBtnClick, and answers the IStatisticBehavior queries by looking up page and demand ids
 * with the concrete class's canonical name.
 */
package com.ss.android.basicapi.framework;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.qihoo360.replugin.loader.a.PluginAppCompatActivity;
import com.ss.android.event.DemandIdMapping;
import com.ss.android.event.IStatisticBehavior;
import com.ss.android.event.PageMapping;

import java.util.HashMap;

public abstract class BackActivity extends PluginAppCompatActivity implements IStatisticBehavior {
    @LayoutRes
    protected abstract int getLayout();

    protected abstract View getBackBtn();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before getBackBtn is called, so a subclass can look the button up
        // inside the inflated layout; a null button simply gets no listener.
        setContentView(getLayout());
        View mBackBtn = getBackBtn();
        if(mBackBtn!=null) {
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackBtnClick();
                }
            });
        }
    }

    /**
     * Subclasses can override this to change what the back button does; by default it acts like
     * the system back key.
     */
    protected void onBackBtnClick() {
        onBackPressed();
    }

    @Override
    public String getPageId() {
        return PageMapping.getPageId(this.getClass().getCanonicalName());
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
        return DemandIdMapping.getDemandId(this.getClass().getCanonicalName());
    }

}
