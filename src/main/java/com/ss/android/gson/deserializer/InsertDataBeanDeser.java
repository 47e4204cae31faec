/*
 * Binds InsertDataBean and keeps the element's raw text in insertDataStr, the same way
 * DataBeanDeser does for SourceBean.
 */
package com.ss.android.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ss.android.model.InsertDataBean;

import java.lang.reflect.Type;

public class InsertDataBeanDeser extends JsonDeserializerBase<InsertDataBean> {
    @Override
    public InsertDataBean deserialize(JsonElement jsonE, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Plain Gson from the base class, so no envelope check and no recursion into this
        // deserializer; objects and arrays are then stored as compact JSON text, primitives as
        // their string value.
        InsertDataBean dealDetail = gson.fromJson(jsonE, type);
        //保存data原始字符串
        dealDetail.setInsertDataStr(jsonE.isJsonPrimitive() ? jsonE.getAsString() : jsonE.toString());
        return dealDetail;
    }
}
