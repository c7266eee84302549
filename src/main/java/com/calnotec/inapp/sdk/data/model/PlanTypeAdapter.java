/*
 * Gson adapter that reads a PlanType from a JSON number or string through
 * PlanType.Companion.fromRaw and writes it as its string key. Null, JSON null and boolean input
 * all read as Annual.
 */
package com.calnotec.inapp.sdk.data.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class PlanTypeAdapter
        implements JsonDeserializer<PlanType>, JsonSerializer<PlanType> {

    @Override
    public PlanType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx) {
        if (json == null || json.isJsonNull()) return PlanType.Annual.INSTANCE;
        // A JSON object or array makes this throw instead of falling back to Annual.
        com.google.gson.JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isNumber()) {
            return PlanType.Companion.fromRaw(p.getAsInt());
        }
        if (p.isString()) {
            return PlanType.Companion.fromRaw(p.getAsString());
        }
        return PlanType.Annual.INSTANCE;
    }

    @Override
    public JsonElement serialize(PlanType src, Type typeOfSrc, JsonSerializationContext ctx) {
        String key = src != null ? src.toKey() : null;
        // Writes "annual" when src or its key is null.
        return new JsonPrimitive(key != null ? key : "annual");
    }
}
