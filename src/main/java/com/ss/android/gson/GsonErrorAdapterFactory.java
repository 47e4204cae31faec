/*
 * Wraps every adapter of the Gson it is registered with so that a server response envelope is
 * checked before binding. On read, the value is first parsed to a JsonElement tree. If it is the
 * outermost value and a JSON object carrying data plus status, or data plus message, a failed
 * check throws GsonResolveException. Otherwise only the data member is handed to the delegate
 * adapter. Writes go straight to the delegate, and the exception extends IOException so read may
 * throw it.
 */
package com.ss.android.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 用来统一处理服务器错误 将错误统一处理为抛出 GsonResolveException
 */

public class GsonErrorAdapterFactory implements TypeAdapterFactory {

    /**
     * Member names of the response envelope, looked up on the top-level object only.
     */
    private final String KEY_MESSAGE = "message";
    private final String KEY_STATUS = "status";
    private final String KEY_PROMPTS = "prompts";
    private final String KEY_DATA = "data";

    /**
     * Every type read through this Gson is parsed to a tree first, so the response envelope can be
     * checked before the delegate sees only the payload. Only the top-level value is an envelope:
     * objects nested in the payload reach the delegate as they are. Writing passes through unchanged.
     */
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would
        // otherwise use and read does not call back into itself.
        final TypeAdapter<T> delegateAdapter = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);
        TypeAdapter<T> typeAdapter = new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegateAdapter.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // A reader positioned at the root reports the path "$"; the path must be taken
                // before the tree read consumes the value.
                boolean topLevel = "$".equals(in.getPath());
                JsonElement jsonElement = jsonElementAdapter.read(in);
                if (topLevel && jsonElement.isJsonObject()) {
                    JsonObject obj = jsonElement.getAsJsonObject();
                    //同时包含data和status时，status为0才算成功
                    if (obj.has(KEY_DATA) && obj.has(KEY_STATUS)) {
                        // Example: {"status":0,"message":"success","data":{...}} passes every
                        // check and data replaces the tree; status 1 throws TYPE_STATUS_NOT_0 with
                        // prompts as its text, whatever message says.
                        int status = -1;
                        if (obj.has(KEY_STATUS)) {
                            status = obj.get(KEY_STATUS).getAsInt();
                        }
                        String prompts = "";
                        // prompts stays an empty string when absent or JSON null, and is the text
                        // carried by the status and business failures in this block.
                        if (obj.has(KEY_PROMPTS) && !obj.get(KEY_PROMPTS).isJsonNull()) {
                            prompts = obj.get(KEY_PROMPTS).getAsString();
                        }
                        //status不为0视为失败
                        if (status != 0) {
                            throw new GsonResolveException(GsonResolveException.TYPE_STATUS_NOT_0, prompts);
                        }
                        //message为空
                        if (!obj.has(KEY_MESSAGE) || obj.get(KEY_MESSAGE).isJsonNull()) {
                            throw new GsonResolveException(GsonResolveException.TYPE_NO_MESSAGE, "没有Message");
                        }
                        //状态，解析的时候判断是否成功
                        String message = obj.get(KEY_MESSAGE).getAsString();
                        if (!"success".equals(message)) {
                            throw new GsonResolveException(GsonResolveException.TYPE_BUSINESS_FAIL, prompts);
                        }
                        if (obj.has(KEY_DATA)) {
                            jsonElement = obj.get(KEY_DATA);
                        }
                    }

                    //包含data和message时校验message
                    if (obj.has(KEY_DATA) && obj.has(KEY_MESSAGE)) {
                        //状态，解析的时候判断是否成功
                        String message = obj.get(KEY_MESSAGE).getAsString();
                        // This second check also runs after the block above passes, re-testing the
                        // same message; on its own it covers envelopes with data and message but
                        // no status, so {"message":"fail","data":1} throws TYPE_BUSINESS_FAIL with
                        // empty text.
                        if (!"success".equals(message)) {
                            throw new GsonResolveException(GsonResolveException.TYPE_BUSINESS_FAIL, "");
                        }
                        if (obj.has(KEY_DATA)) {
                            jsonElement = obj.get(KEY_DATA);
                        }

                    }

                }
                // Nested values, non-objects, and objects lacking these key pairs, reach the delegate
                // untouched.
                return delegateAdapter.fromJsonTree(jsonElement);
            }
        }.nullSafe();
        // nullSafe makes a JSON null read as null and writes a null value as JSON null, without
        // calling the wrapped read or write.
        return typeAdapter;
    }
}
