/*
 * Plain public fields with no checks, so whatever ints the response holds are kept.
 */
package com.ss.android.model;

/**
 * The "paging" block of a list response: where this page starts, its size, and whether more follow.
 */
public class PagingBean {
    public int offset;
    public int count;
    public boolean has_more;
}
