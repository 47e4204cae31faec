/*
 * Hosts the image preview fragment, handing it this activity's intent extras as arguments. Behind
 * the fragment it paints a black dim whose alpha animates in over 150 ms on creation. Back presses
 * are passed to the fragment, and finishWithAnimation sets the result and finishes. getExtJson
 * returns a JSON object parsed from the gd_ext_json intent string.
 */
package com.ss.android.mediachooser.image;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo360.replugin.loader.a.PluginFragmentActivity;
import com.ss.android.albumselect.R;
import com.ss.android.mediachooser.LogExtraGetter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ImagePreviewActivity
 * <p/>
 * 图片预览中间人，负责加载 ImagePreviewFragment
 */
public class ImagePreviewActivity extends PluginFragmentActivity implements LogExtraGetter {

    private RelativeLayout mRootLayout;
    private ImagePreviewFragment mFragment;
    private View mFrameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_image_preview_activity);

        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mFrameLayout = findViewById(R.id.image_preview_layout);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mFragment = new ImagePreviewFragment();
        mFragment.setArguments(getIntent().getExtras());
        ft.add(R.id.image_preview_layout, mFragment);
        // commitAllowingStateLoss does not throw if state has already been saved, at the cost of
        // the add possibly being lost on restore.
        ft.commitAllowingStateLoss();

        showOrHideShadow(true, false);
    }

    /**
     * Caps the dim at half opacity: full progress gives alpha 255 * 1 * 0.5 = 127 after
     * truncation.
     */
    private static final float MAX_DIM_AMOUNT = 0.5f;
    /**
     * With show true the root background's alpha rises from 0 to 127, and with show false it falls
     * back to 0; a new animator is started on every call.
     */
    public void showOrHideShadow(final boolean show, final boolean afterDrag) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue;
                if (show) {
                    animatedValue = (float)animation.getAnimatedValue();
                } else {
                    animatedValue = 1.0f - (float)animation.getAnimatedValue();
                }

                if (afterDrag) {
                    // After a drag the animation's progress is ignored and the dim follows how far
                    // the preview layout sits below its start: top 300 of height 1200 gives 1 -
                    // 0.25 = 0.75, so alpha 95.
                    animatedValue = 1f - 1.0f * mFrameLayout.getTop() / mFrameLayout.getHeight();
                }

                int value = (int) (255 * animatedValue * MAX_DIM_AMOUNT);
                mRootLayout.setBackgroundColor(Color.argb(value, 0, 0, 0));
            }
        });

        valueAnimator.setDuration(150);
        valueAnimator.start();
    }

    public void finishWithAnimation(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null) {
            mFragment.onBackClick();
        }
    }


    /**
     * Returns an empty object when the extra is missing or empty, and null when it holds text that
     * is not valid JSON, since the caught exception leaves extJson unset.
     */
    @Override
    public JSONObject getExtJson() {
        String extJsonString = getIntent().getStringExtra("gd_ext_json");
        JSONObject extJson = null;
        try {
            if (TextUtils.isEmpty(extJsonString)) {
                extJson = new JSONObject();
            } else {
                extJson = new JSONObject(extJsonString);
            }
        } catch (JSONException e) {
        }

        return extJson;
    }
}
