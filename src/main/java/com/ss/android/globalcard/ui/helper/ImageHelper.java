/*
 * Computes the display size for a single feed image and writes the width into arr[0] and the
 * height into arr[1], so arr needs at least two slots.
 */
package com.ss.android.globalcard.ui.helper;

import com.ss.android.basicapi.ui.util.app.DimenHelper;

public class ImageHelper {
    /////////////////////////////////////////////////////
    // 根据宽高，获取即将被设定的宽高
    /////////////////////////////////////////////////////
    public static void generateWH(int [] arr, int width, int height) {
        int min_width = DimenHelper.dp2bitmapSize(76);
        int mid_height = DimenHelper.dp2bitmapSize(171);
        int max_height = DimenHelper.dp2bitmapSize(227);
        int max_item_width = DimenHelper.dp2bitmapSize(375);

        // The base sizes are defined against a 375 dp wide item and scaled to the real screen
        // width.
        float scale = DimenHelper.screenWidth() * 1.f / max_item_width;
        min_width = (int) (min_width * scale);
        mid_height = (int) (mid_height * scale);
        max_height = (int) (max_height * scale);

        // If either source dimension is unknown (0 or less), a default box of mid_height wide by
        // max_height tall is used.
        if (width <= 0 || height <= 0) {
            arr[0] = mid_height;
            arr[1] = max_height;
            return;
        }

        int w;
        int h;
        if (width > height) {
            // 横图
            h = height > min_width ? height > mid_height ? mid_height : (int) (height * scale) : min_width;
            arr[1] = h;
            w = width * h / height;
            if (w >= max_height) {
                arr[0] = max_height;
            } else {
                arr[0] = w;
            }
        } else {
            // 竖图
            w = width > min_width ? width > mid_height ? mid_height : (int) (width * scale) : min_width;
            arr[0] = w;
            h = w * height / width;
            if (h >= max_height) {
                arr[1] = max_height;
            } else {
                arr[1] = h;
            }
        }
    }
}
