/*
 * Reads a response envelope object into ResponseV2, decoding meta as ResponseV2.Meta and response
 * as the type argument of the requested ResponseV2 type; other keys are skipped.
 */
package com.ixtaren.internal.api.gson;

import com.ixtaren.api.types.ResponseV2;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class ResponseV2TypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        if (type.getRawType() != ResponseV2.class) {
            return null;
        }

        // The requested type must be parameterized, e.g. ResponseV2<List<Photo>>, which makes
        // resultType List<Photo>; a raw ResponseV2 fails this cast with ClassCastException.
        final Type resultType = ((ParameterizedType) type.getType()).getActualTypeArguments()[0];
        return new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // Writing is not supported; nothing is emitted.
            }

            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }

                ResponseV2 v2 = new ResponseV2();
                in.beginObject();
                // Keys are matched by name in any order; a missing key leaves that part of v2
                // unset.
                while (in.hasNext()) {
                    String name = in.nextName();
                    if(name.equals("meta")) {
                        v2.setMeta(gson.fromJson(in, ResponseV2.Meta.class));
                    } else if(name.equals("response")) {
                        // The value goes back through the same Gson, so registered adapters such
                        // as the Photo one apply inside response.
                        v2.setResult(gson.fromJson(in, resultType));
                    } else {
                        in.skipValue();
                    }
                }
                in.endObject();
                return (T) v2;
            }
        };
    }
}
