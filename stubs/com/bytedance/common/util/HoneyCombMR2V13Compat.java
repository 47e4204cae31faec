// Stand-in for ByteDance's HoneyCombMR2V13Compat: the display size from the platform.
package com.bytedance.common.util;

import android.graphics.Point;
import android.view.Display;

public class HoneyCombMR2V13Compat {

    public static void getDisplaySize(Display display, Point outSize) {
        display.getSize(outSize);
    }
}
