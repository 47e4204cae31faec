/*
 * Plain holder for an image URL with its width and height.
 */
package com.ss.android.auto.drivers.model;

public class ImageMode {

	public String image_url;
	public int width;
	public int height;
}
