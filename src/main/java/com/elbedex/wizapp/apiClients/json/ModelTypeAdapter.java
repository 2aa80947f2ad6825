package com.elbedex.wizapp.apiClients.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Reads a model that the server sends either as an object or as the JSON text of one (the app
 * posts such models as text fields, e.g. user_networks). Empty text gives an empty model.
 */
public class ModelTypeAdapter implements JsonDeserializer<Object> {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            String text = json.getAsString();
            json = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }
        // A plain Gson, since the context would call this adapter again for the same type.
        return new Gson().fromJson(json, typeOfT);
    }
}
