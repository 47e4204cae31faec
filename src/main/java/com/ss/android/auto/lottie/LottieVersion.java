/*
 * Holds a fixed version string as a public constant.
 */
package com.ss.android.auto.lottie;

public class LottieVersion {

    public final static String VERSION_CODE = "100";
}
