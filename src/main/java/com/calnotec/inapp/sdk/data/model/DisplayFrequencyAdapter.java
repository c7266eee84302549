/*
 * Gson adapter that reads a DisplayFrequency from a JSON boolean, number or string and writes it
 * back as a number. Boolean true gives EveryTime and false gives Off, while numbers and strings go
 * to DisplayFrequency.Companion.fromRaw.
 */
package com.calnotec.inapp.sdk.data.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class DisplayFrequencyAdapter
        implements JsonDeserializer<DisplayFrequency>, JsonSerializer<DisplayFrequency> {

    @Override
    public DisplayFrequency deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx) {
        // A missing or JSON null field reads as Off instead of failing.
        if (json == null || json.isJsonNull()) return DisplayFrequency.Off.INSTANCE;
        // A JSON object or array makes this throw, since only primitives are handled.
        com.google.gson.JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? DisplayFrequency.EveryTime.INSTANCE : DisplayFrequency.Off.INSTANCE;
        }
        if (p.isNumber()) {
            // getAsInt truncates decimals, so 2.7 reaches fromRaw as 2.
            return DisplayFrequency.Companion.fromRaw(p.getAsInt());
        }
        if (p.isString()) {
            return DisplayFrequency.Companion.fromRaw(p.getAsString());
        }
        return DisplayFrequency.Off.INSTANCE;
    }

    @Override
    public JsonElement serialize(DisplayFrequency src, Type typeOfSrc, JsonSerializationContext ctx) {
        // A null DisplayFrequency is written as 0.
        return new JsonPrimitive(src != null ? src.toFrequencyInt() : 0);
    }
}
