/*
 * Keeps one static Gson built with the SourceBean and InsertDataBean deserializers and the
 * envelope-checking factory, creating it on first use when nothing has built it yet.
 */
package com.ss.android.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ss.android.gson.deserializer.DataBeanDeser;
import com.ss.android.gson.deserializer.InsertDataBeanDeser;
import com.ss.android.model.InsertDataBean;
import com.ss.android.model.SourceBean;

import java.lang.reflect.Modifier;

/**
 * Description : gson的实例
 */
public class GsonProvider {
    private static Gson gson;

    public GsonProvider() {
        // Each construction rebuilds the shared instance, replacing any earlier one.
        createGson();
    }

    public static Gson getGson() {
        if (gson == null) {
            createGson();
        }
        return gson;
    }

    private static void createGson() {
        // The modifier set given below replaces Gson's default exclusions, so only public or
        // package-private non-static fields are mapped, transient ones included.
        gson = new GsonBuilder()
                .registerTypeAdapter(SourceBean.class, new DataBeanDeser())
                .registerTypeAdapter(InsertDataBean.class, new InsertDataBeanDeser())
                .registerTypeAdapterFactory(new GsonErrorAdapterFactory())
                .excludeFieldsWithModifiers(Modifier.PROTECTED, Modifier.PRIVATE,
                        Modifier.STATIC)    //json串中忽略掉protected private 以及static修饰符的field
                .create();
    }
}
