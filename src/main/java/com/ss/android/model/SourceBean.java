/*
 * The field is transient, so serialization skips it and it holds only what setDataSource stores.
 */
package com.ss.android.model;

/**
 * A bean that keeps the raw JSON text it was parsed from.
 */
public class SourceBean {
    private transient String dataSource;

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
