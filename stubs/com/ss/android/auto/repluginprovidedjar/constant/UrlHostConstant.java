// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.constant;

public class UrlHostConstant {
    public static String base() {
        String base = System.getProperty("drivers.backend", "http://127.0.0.1:18080");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public static String auto(String path) {
        return base() + path;
    }

    public static String lf(String path) {
        return base() + path;
    }

    public static String i(String path) {
        return base() + path;
    }
}
