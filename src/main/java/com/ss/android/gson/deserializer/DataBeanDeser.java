/*
 * Binds SourceBean from its element and also stores the raw text of that element on the result.
 */
package com.ss.android.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ss.android.model.SourceBean;

import java.lang.reflect.Type;

public class DataBeanDeser extends JsonDeserializerBase<SourceBean> {

    @Override
    public SourceBean deserialize(JsonElement jsonE, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Uses the base class's plain Gson, which has no adapters registered, so this call skips
        // the envelope check and does not come back here. A primitive keeps its bare value: the
        // JSON string "abc" is stored as abc, without quotes.
        SourceBean dealDetail = gson.fromJson(jsonE, type);
        //保存data原始字符串
        dealDetail.setDataSource(jsonE.isJsonPrimitive() ? jsonE.getAsString() : jsonE.toString());
        return dealDetail;
    }
}
