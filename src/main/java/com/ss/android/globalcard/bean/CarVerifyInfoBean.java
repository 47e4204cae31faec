/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.ss.android.globalcard.bean;

public class CarVerifyInfoBean {
}
