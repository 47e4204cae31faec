/*
 * Wraps one shared Gson instance behind a lazily created singleton, so all callers parse and write
 * JSON with the same rules.
 */
package com.ss.android.auto.drivers.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;
import com.ss.android.common.util.Singleton;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class GsonDependManager {
    /**
     * Only fields that are not private, protected or static are read and written, and non-static
     * inner classes are skipped, so model classes must expose their data through public or
     * package-private fields.
     */
    private static final Gson GSON = new GsonBuilder()
            .disableInnerClassSerialization().excludeFieldsWithModifiers(Modifier.PROTECTED, Modifier.PRIVATE, Modifier.STATIC).create();

    private static Singleton<GsonDependManager> sInstance = new Singleton<GsonDependManager>(){

        @Override
        protected GsonDependManager create() {
            return new GsonDependManager();
        }
    };

    public static GsonDependManager inst() {
        return sInstance.get();
    }

    public  <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return GSON.toJson(src);
    }

    public <T> String toJson(Object src, Type typeOfSrc) {
        return GSON.toJson(src, typeOfSrc);
    }

    /**
     * Normalizes a Type with Gson's internal helper, so equal generic types compare equal.
     */
    public Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

}
