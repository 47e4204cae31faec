/*
 * Standalone screen that puts a LoadingFlashView into its refreshing state so the loading
 * animation can be seen on its own.
 */
package com.ss.android.auto.drivers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.qihoo360.replugin.loader.a.PluginAppCompatActivity;
import com.ss.android.basicapi.ui.datarefresh.proxy.OnRefreshCall;
import com.ss.android.basicapi.ui.view.LoadingFlashView;

public class TestLoadingView extends PluginAppCompatActivity {
    private LoadingFlashView loadingFlashView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_view);
        loadingFlashView = findViewById(R.id.loading_view);
        // The view is initialised before it is shown and set refreshing.
        loadingFlashView.init();
        loadingFlashView.setVisibility(View.VISIBLE);
        // The refresh callback does nothing, so a retry tap has no effect.
        loadingFlashView.setOnRefreshListener(new OnRefreshCall() {
            @Override
            public void onRefresh(int type) {

            }
        });
        loadingFlashView.setRefreshing(true);
    }
}
