/*
 * Holds one shared Gson, built on first use with adapters for Photo, PilgrimUserInfo and
 * ResponseV2 and deserializers for Boundary and StopRegion, and offers static wrappers that
 * delegate to it. Every wrapper goes through get(), so all see the same configuration. Most of
 * them turn an IncompatibleClassChangeError raised during conversion into an IllegalStateException
 * that keeps it as the cause.
 */
package com.ixtaren.internal.api;

import androidx.annotation.NonNull;

import com.ixtaren.api.types.StopRegion;
import com.ixtaren.api.types.geofence.area.Boundary;
import com.ixtaren.api.types.geofence.area.GeofenceBoundaryDeserializer;
import com.ixtaren.internal.api.gson.PhotoTypeAdapterFactory;
import com.ixtaren.internal.api.gson.ResponseV2TypeAdapterFactory;
import com.ixtaren.internal.api.gson.UserInfoTypeAdapterFactory;
import com.ixtaren.internal.api.gson.StopRegionDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class Fson {

    private static Gson instance;

    public static Gson get() {
        // Built once; later calls return the stored instance, and a Gson cannot be reconfigured
        // after create().
        if (instance == null) {
            // The three factories each answer only for their own raw type, so their order does not
            // change results; registerTypeAdapter binds each deserializer to that exact class, not
            // to subclasses.
            instance = new GsonBuilder()
                    .registerTypeAdapterFactory(new PhotoTypeAdapterFactory())
                    .registerTypeAdapterFactory(new UserInfoTypeAdapterFactory())
                    .registerTypeAdapterFactory(new ResponseV2TypeAdapterFactory())
                    .registerTypeAdapter(Boundary.class, new GeofenceBoundaryDeserializer())
                    .registerTypeAdapter(StopRegion.class, new StopRegionDeserializer())
                    .create();
        }

        return instance;
    }

    public static String toJson(Object obj) {
        try {
            // Gson takes the type from obj's runtime class, so generic arguments are lost; a null
            // obj yields the text null.
            return Fson.get().toJson(obj);
        } catch (IncompatibleClassChangeError e) {
            IllegalStateException ex = new IllegalStateException(e);
            throw ex;
        }
    }

    public static JsonElement toJsonTree(Object obj, Type type) {
        try {
            return get().toJsonTree(obj, type);
        } catch (IncompatibleClassChangeError e) {
            IllegalStateException ex = new IllegalStateException(e);
            throw ex;
        }
    }


    public static <T> T fromJson(String json, Type type) {
        // Unlike the other wrappers, this one lets IncompatibleClassChangeError through unwrapped.
        return get().fromJson(json, type);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            return get().fromJson(json, typeToken.getType());
        } catch (IncompatibleClassChangeError e) {
            IllegalStateException ex = new IllegalStateException(e);
            throw ex;
        }

    }

    public static <T> String toJson(T src, TypeToken<T> typeToken) {
        try {
            return get().toJson(src, typeToken.getType());
        } catch (IncompatibleClassChangeError e) {
            IllegalStateException ex = new IllegalStateException(e);
            throw ex;
        }
    }

    public static <T> T fromJson(JsonReader reader, TypeToken<T> typeToken) {
        try {
            // Reads one value from the caller's reader and leaves the reader open for further
            // values.
            return get().fromJson(reader, typeToken.getType());
        } catch (IncompatibleClassChangeError e) {
            IllegalStateException ex = new IllegalStateException(e);
            throw ex;
        }

    }


    /**
     * Writes into the caller's writer without closing it, so several values can be written in
     * sequence.
     */
    public static <T> void toJson(T src, @NonNull TypeToken<T> typeToken, @NonNull JsonWriter jsonWriter) {
        try {
		get().toJson(src, typeToken.getType(), jsonWriter);
        } catch (IncompatibleClassChangeError e) {
            IllegalStateException ex = new IllegalStateException(e);
            throw ex;
        }
    }

    public static <T> T fromJson(Reader reader, TypeToken<T> typeToken) {
        try {
            // Unlike the JsonReader overload, Gson here expects the whole input to be a single
            // JSON document and fails on trailing content.
            return get().fromJson(reader, typeToken.getType());
        } catch (IncompatibleClassChangeError e) {
            IllegalStateException ex = new IllegalStateException(e);
            throw ex;
        }
    }
}
