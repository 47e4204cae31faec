package com.bytedance.ttnet.config;

/**
 * Process-wide network switches.
 */
public class AppConfig {
    public static boolean sForceNotUseCronet = false;
}
