/*
 * Kept at runtime and allowed only on methods, so BusProvider can find it by reflection;
 * DEFAULT_TAG is the tag BusProvider uses when registering and posting.
 */
package com.ss.android.messagebus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method of a registered object that receives the messages of its parameter's
 * type on the main thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String DEFAULT_TAG = "default_tag";
}
