/*
 * Collects crop settings through chained setters, packs them into the intent extras
 * CropViewActivity reads, and launches that activity for a result with the caller's request code.
 * Width and height default to zero and the path to null, so unless setRequestedSize and
 * setLocalPath are given non-zero sizes and a non-empty path, the activity finishes right away.
 */
package com.ss.android.auto.cropview;

import android.app.Activity;
import android.content.Intent;

public class CropViewActivityBuilder {

    public static final int CROP_VIEW = 9999;
    private int requestWidth;
    private int requestHeight;
    private String localPath;
    private boolean isShowGridLine;
    private boolean isShowCorner;

    public CropViewActivityBuilder setRequestedSize(int requestWidth, int requestHeight) {
        this.requestWidth = requestWidth;
        this.requestHeight = requestHeight;
        return this;
    }

    public CropViewActivityBuilder isShowCorner(boolean isShowCorner) {
        this.isShowCorner = isShowCorner;
        return this;
    }

    public CropViewActivityBuilder isShowGridLine(boolean isShowGridLine) {
        this.isShowGridLine = isShowGridLine;
        return this;
    }

    public CropViewActivityBuilder setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CropViewActivity.class);
        intent.putExtra(CropViewActivity.KEY_LOCAL_PATH, localPath);
        intent.putExtra(CropViewActivity.KEY_REQUEST_WIDTH, requestWidth);
        intent.putExtra(CropViewActivity.KEY_REQUEST_HEIGHT, requestHeight);
        intent.putExtra(CropViewActivity.KEY_IS_SHOW_CORNER, isShowCorner);
        intent.putExtra(CropViewActivity.KEY_IS_SHOW_GRID_LINE, isShowGridLine);
        // The crop result arrives in the caller's onActivityResult under this request code.
        activity.startActivityForResult(intent, requestCode);
    }
}
