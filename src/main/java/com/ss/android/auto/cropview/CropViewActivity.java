/*
 * Hosts a crop screen inside a plugin activity: the launching intent supplies an image path, a
 * requested width and height, and two display flags, which are checked and then handed to
 * CropView. Tapping crop renders the output bitmap on a worker thread, writes it to a cache file
 * and returns a CropResult, while tapping cancel returns a CropResult at once. Every outcome comes
 * back with RESULT_OK, so callers must read KEY_CROP_RESULT to tell them apart. The statistics
 * methods resolve page and demand ids by this class's canonical name.
 */
package com.ss.android.auto.cropview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.replugin.loader.a.PluginActivity;
import com.ss.android.albumselect.R;
import com.ss.android.event.DemandIdMapping;
import com.ss.android.event.IStatisticBehavior;
import com.ss.android.event.PageMapping;

import java.io.File;
import java.util.HashMap;

public class CropViewActivity extends PluginActivity implements View.OnClickListener, IStatisticBehavior {

    /**
     * requested width
     */
    public static final String KEY_REQUEST_WIDTH = "key_request_width";
    /**
     * requested height
     */
    public static final String KEY_REQUEST_HEIGHT = "key_request_height";
    /**
     * local path
     */
    public static final String KEY_LOCAL_PATH = "key_local_path";
    /**
     * is show grid line
     */
    public static final String KEY_IS_SHOW_GRID_LINE = "key_is_show_grid_line";
    /**
     * is show corner
     */
    public static final String KEY_IS_SHOW_CORNER = "key_is_show_corner";
    /**
     * crop result
     */
    public static final String KEY_CROP_RESULT = "key_crop_result";
    private CropView mCropView;
    private TextView cancel_tv;
    private TextView crop_tv;
    /**
     * Filled by initData from the intent extras and read by initView, so initView must run after
     * initData.
     */
    private int mRequestWidth;
    private int mRequestHeight;
    private String mLocalPath;
    private boolean mIsShowGridLine;
    private boolean mIsShowCorner;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_view);
        // Views must be looked up before setOnClickListener attaches listeners, otherwise
        // cancel_tv and crop_tv would still be null.
        findView();
        setOnClickListener();
        initData();
        // initData finishes the activity on missing or invalid extras
        if (isFinishing()) {
            return;
        }
        initView();
    }

    private void findView() {
        mCropView = (CropView) findViewById(R.id.cropView);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        crop_tv = (TextView) findViewById(R.id.crop_tv);
    }

    private void setOnClickListener() {
        cancel_tv.setOnClickListener(this);
        crop_tv.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        mRequestWidth = intent.getIntExtra(KEY_REQUEST_WIDTH, 0);
        mRequestHeight = intent.getIntExtra(KEY_REQUEST_HEIGHT, 0);
        mLocalPath = intent.getStringExtra(KEY_LOCAL_PATH);
        mIsShowGridLine = intent.getBooleanExtra(KEY_IS_SHOW_GRID_LINE, false);
        mIsShowCorner = intent.getBooleanExtra(KEY_IS_SHOW_CORNER, false);
        // A width or height of zero, which is also the default when the extra is absent, or an
        // empty path closes the screen without calling setResult.
        if (mRequestWidth == 0 || mRequestHeight == 0 || TextUtils.isEmpty(mLocalPath)) {
            finish();
            return;
        }
    }

    private void initView() {
        Uri uri = Uri.parse(mLocalPath);
        // The same requested size goes to both calls; for example a width of 300 and a height of
        // 200 become withAspect(300, 200) and withOutputSize(300, 200).
        mCropView.of(uri)
                .isShowCorner(mIsShowCorner)
                .isShowGridLine(mIsShowGridLine)
                .withAspect(mRequestWidth, mRequestHeight)
                .withOutputSize(mRequestWidth, mRequestHeight)
                .initialize(this);
    }

    @Override
    public void onClick(View v) {
        if (v == crop_tv) {
            // The dialog is indeterminate and not cancelable, so the user waits until the worker
            // thread posts back and dismisses it.
            final ProgressDialog dialog = ProgressDialog.show(this, null, "Please wait\u2026",
                    true, false);
            new Thread() {
                @Override
                public void run() {
                    // Rendering and saving run off the UI thread; only dismissing the dialog and
                    // setting the result are posted back with runOnUiThread.
                    final Bitmap b = mCropView.getOutput();
                    // Every crop writes to the same cache file named cropped, so a later crop
                    // replaces the previous one.
                    final Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    final boolean isSuccess = CropUtil.saveOutput(CropViewActivity.this, destination, b, 100);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            CropResult cropResult;
                            if (isSuccess) {
                                // A successful save returns code 1 with the file URI string; a
                                // failed save returns 2 with an empty string.
                                cropResult = new CropResult(1, destination.toString());
                            } else {
                                cropResult = new CropResult(2, "");
                            }
                            intent.putExtra(KEY_CROP_RESULT, cropResult);
                            CropViewActivity.this.setResult(Activity.RESULT_OK, intent);
                            CropViewActivity.this.finish();
                        }
                    });
                }
            }.start();
        } else if (v == cancel_tv) {
            Intent intent = new Intent();
            // Cancel returns code 3 with an empty string, still under RESULT_OK.
            CropResult cropResult = new CropResult(3, "");
            intent.putExtra(KEY_CROP_RESULT, cropResult);
            CropViewActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public String getPageId() {
        return PageMapping.getPageId(this.getClass().getCanonicalName());
    }

    @Override
    public String getSubTab() {
        // No sub tab or extra parameters are reported for this screen.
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
