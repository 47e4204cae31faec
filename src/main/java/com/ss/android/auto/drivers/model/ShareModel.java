/*
 * Plain holder for the title, text, link and image used when sharing.
 */
package com.ss.android.auto.drivers.model;

public class ShareModel {

	public String title;
	public String content;
	public String share_url;
	public String image_url;

}
