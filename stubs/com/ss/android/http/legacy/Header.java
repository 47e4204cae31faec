// Stand-in for the legacy HTTP Header type.
package com.ss.android.http.legacy;

public interface Header {
    String getName();

    String getValue();
}
