/*
 * Uses the flashing loading view as the garage chooser's loading proxy. startLoading makes the
 * view visible and starts its animation, while hideLoading sets it to GONE.
 */
package com.ss.android.auto.drivers.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.basicapi.ui.view.LoadingFlashView;
import com.ss.android.garagechoose.interfaces.ILoadingProxy;

public class GarageLoadingView extends LoadingFlashView implements ILoadingProxy{

    /**
     * The three constructors mirror View's, so the view can be created in code or inflated from
     * XML.
     */
    public GarageLoadingView(Context context) {
        super(context);
    }

    public GarageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GarageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startLoading() {
        // Visibility is set before starting the animation, so a previously hidden view shows as it
        // starts.
        UIUtils.setViewVisibility(this, VISIBLE);
        startAnim();
    }

    @Override
    public void hideLoading() {
        UIUtils.setViewVisibility(this , GONE);
    }

}
