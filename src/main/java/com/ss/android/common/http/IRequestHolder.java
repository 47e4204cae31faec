/*
 * abort is the only operation; implementers decide what stopping involves.
 */
package com.ss.android.common.http;

/**
 * Hands a running request to its caller so that the caller can abort it.
 */
public interface IRequestHolder {
    void abort();
}
