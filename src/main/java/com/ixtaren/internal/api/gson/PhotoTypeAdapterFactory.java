/*
 * Teaches Gson to turn JSON into a Photo and back. A photo may arrive either as an object of known
 * fields or as a bare string, which becomes its url; the object form prefers url, falls back to
 * fullPath, and hands sizes to Gson as an int array. Writing always emits the object form.
 */
package com.ixtaren.internal.api.gson;

import android.text.TextUtils;

import com.ixtaren.api.types.Photo;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class PhotoTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the type, so it moves on; the
        // test is on the exact raw class, so a Photo subclass is not matched.
        if (type.getRawType() != Photo.class) {
            return null;
        }

        return new TypeAdapter<T>() {
            @Override
            public T read(JsonReader in) throws IOException {
                // A JSON null is consumed and gives null, so a missing photo stays null.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }

                Photo result = new Photo();
                switch (in.peek()) {
                    case BEGIN_OBJECT:
                        // url and fullPath are held until the object ends because either may come
                        // first and url must win.
                        String url = null;
                        in.beginObject();
                        String fullPath = null;
                        while (in.hasNext()) {
                            String name = in.nextName();
                            if (name.equals("createdAt")) {
                                result.setCreatedAt(in.nextLong());
                            }
                            else if (name.equals("width")) {
                                result.setWidth(in.nextInt());
                            }
                            else if (name.equals("height")) {
                                result.setHeight(in.nextInt());
                            }
                            else if (name.equals("id")) {
                                result.setId(in.nextString());
                            }
                            else if (name.equals("name")) {
                                result.setName(in.nextString());
                            }
                            else if (name.equals("prefix")) {
                                result.setPrefix(in.nextString());
                            }
                            else if (name.equals("suffix")) {
                                result.setSuffix(in.nextString());
                            }
                            else if (name.equals("url")) {
                                url = in.nextString();
                            }
                            else if (name.equals("fullPath")) {
                                fullPath = in.nextString();
                            }
                            else if(name.equals("sizes")) {
                                // The nested array is read by the same Gson, so a null there
                                // yields a null array.
                                result.setSizes(gson.fromJson(in, int[].class));
                            }
                            else {
                                // Unknown keys are skipped whole, nested values included, so added
                                // fields do not break reading.
                                in.skipValue();
                            }
                        }
                        in.endObject();

                        // An empty or absent url falls back to fullPath; for example
                        // {"url":"","fullPath":"a/b"} gives url a/b, and if both are empty setUrl
                        // is never called.
                        if (!TextUtils.isEmpty(url)) {
                            result.setUrl(url);
                        } else if (!TextUtils.isEmpty(fullPath)) {
                            result.setUrl(fullPath);
                        }
                        break;
                    case STRING:
                        // A bare string such as "x" becomes a Photo whose only set field is url x.
                        result.setUrl(in.nextString());
                        break;

                    default:
                        // Numbers, booleans and arrays are rejected here rather than read as a
                        // photo.
                        throw new IllegalStateException("Expected object but got" + in.peek());

                }
                return (T) result;
            }
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    Photo result = (Photo) value;
                    // fullPath is never written, so a photo read through fullPath comes back with
                    // that value under url.
                    out.beginObject();
                    out.name("createdAt");
                    out.value(result.getCreatedAt());
                    out.name("width");
                    out.value(result.getWidth());
                    out.name("height");
                    out.value(result.getHeight());
                    out.name("id");
                    out.value(result.getId());
                    out.name("name");
                    out.value(result.getName());
                    out.name("prefix");
                    out.value(result.getPrefix());
                    out.name("suffix");
                    out.value(result.getSuffix());
                    out.name("url");
                    out.value(result.getUrl());
                    out.name("sizes");
                    // sizes goes through Gson's int array adapter, which writes null for a null
                    // array.
                    gson.toJson(result.getSizes(), int[].class, out);
                    out.endObject();
                }
            }
        };
    }
}
