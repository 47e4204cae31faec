/*
 * Base for the custom deserializers, giving each instance its own plain Gson for default binding
 * and a helper that pulls a member out as text.
 */
package com.ss.android.gson.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class JsonDeserializerBase<T> implements JsonDeserializer<T> {
    protected final Gson gson = new Gson();

    /**
     * Returns "" when the key is absent; otherwise returns a primitive's string or the JSON text
     * (a JSON null gives "null") and removes the key from the passed object.
     */
    protected String convertJsonToString(JsonObject jsonObject, String key) {
        String s = "";
        if (jsonObject.has(key)) {
            JsonElement jsonElement = jsonObject.get(key);
            s = jsonElement.isJsonPrimitive() ? jsonElement.getAsString() : jsonElement.toString();
            jsonObject.remove(key);
        }
        return s;
    }
}
