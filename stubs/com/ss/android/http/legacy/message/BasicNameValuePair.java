// Stand-in for the legacy HTTP BasicNameValuePair: a request parameter.
package com.ss.android.http.legacy.message;

public class BasicNameValuePair {
    private final String name;
    private final String value;

    /**
     * A null name is kept here, unlike Apache HttpCore's BasicNameValuePair, which throws.
     */
    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
