// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.constant;

public class AccountConstant {
    public static class AccountAction {
        public static final String LOGIN = "login";
    }
}
