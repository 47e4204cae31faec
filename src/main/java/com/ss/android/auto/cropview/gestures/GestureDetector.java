/*
 * Contract for touch handling that also reports whether a scale or drag gesture is in progress.
 */
package com.ss.android.auto.cropview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	boolean onTouchEvent(MotionEvent event);
	void setOnGestureListener(OnGestureListener listener);
	boolean isScaling();
	boolean isDragging();
}
