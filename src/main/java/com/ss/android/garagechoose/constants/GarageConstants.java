/*
 * Builds endpoint URLs by putting the https scheme and API host before a path.
 */
package com.ss.android.garagechoose.constants;

public class GarageConstants {
    public static final String API_HOST_IB = "api.garage.example";
    public static final String API_URL_PREFIX_AUTO = "https://"+API_HOST_IB;
    public static final String GARAGE_PAGE_URL = auto("/motor/brand/v3/brand/");

    public static String auto(String path){
        return API_URL_PREFIX_AUTO+path;
    }
}
