package com.ixtaren.internal.api.gson;

import android.text.TextUtils;

import com.ixtaren.api.types.Photo;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import mj.b_2;

/**
 * Handles Photo only. For any other type, create returns null so Gson moves on to the next
 * factory.
 */
public class PhotoTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        // This is an exact class match, so subclasses of Photo are not handled here.
        if (type.getRawType() != Photo.class) {
            return null;
        }

        return new TypeAdapter<T>() {
            @Override
            public T read(mj.a_2 in) throws IOException {
                // A JSON null yields a null Photo.
                if (in.p0() == JsonToken.NULL) {
                    in.G();
                    return null;
                }

                Photo result = new Photo();
                // Two shapes are accepted: an object with named fields, or a bare string taken as
                // the url.
                switch (in.p0()) {
                    case BEGIN_OBJECT:
                        // url and fullPath are only collected here and resolved after the object
                        // closes, so their order in the object doesn't matter.
                        String url = null;
                        in.h();
                        String fullPath = null;
                        while (in.q()) {
                            String name = in.D();
                            if (name.equals("createdAt")) {
                                result.setCreatedAt(in.C());
                            }
                            else if (name.equals("width")) {
                                result.setWidth(in.x());
                            }
                            else if (name.equals("height")) {
                                result.setHeight(in.x());
                            }
                            else if (name.equals("id")) {
                                result.setId(in.I());
                            }
                            else if (name.equals("name")) {
                                result.setName(in.I());
                            }
                            else if (name.equals("prefix")) {
                                result.setPrefix(in.I());
                            }
                            else if (name.equals("suffix")) {
                                result.setSuffix(in.I());
                            }
                            else if (name.equals("url")) {
                                url = in.I();
                            }
                            else if (name.equals("fullPath")) {
                                fullPath = in.I();
                            }
                            else if(name.equals("sizes")) {
                                result.setSizes(gson.fromJson(in, int[].class));
                            }
                            else {
                                // Any other key goes to J0 and sets nothing on the result.
                                in.J0();
                            }
                        }
                        in.m();

                        // url wins over fullPath, and an empty string counts as absent. For
                        // example, {"url":"","fullPath":"a/b"} gives url "a/b". If both are absent
                        // or empty, the url is never set.
                        if (!TextUtils.isEmpty(url)) {
                            result.setUrl(url);
                        } else if (!TextUtils.isEmpty(fullPath)) {
                            result.setUrl(fullPath);
                        }
                        break;
                    case STRING:
                        result.setUrl(in.I());
                        break;

                    default:
                        // Numbers, booleans and arrays are rejected.
                        throw new IllegalStateException("Expected object but got" + in.p0());

                }
                return (T) result;
            }
            @Override
            public void write(b_2 out, T value) throws IOException {
                if (value == null) {
                    out.u();
                } else {
                    Photo result = (Photo) value;
                    // fullPath is never written, so a written Photo reads back through the url
                    // branch with fullPath already folded into url.
                    out.j();
                    out.s("createdAt");
                    out.p0(result.getCreatedAt());
                    out.s("width");
                    out.p0(result.getWidth());
                    out.s("height");
                    out.p0(result.getHeight());
                    out.s("id");
                    out.x0(result.getId());
                    out.s("name");
                    out.x0(result.getName());
                    out.s("prefix");
                    out.x0(result.getPrefix());
                    out.s("suffix");
                    out.x0(result.getSuffix());
                    out.s("url");
                    out.x0(result.getUrl());
                    out.s("sizes");
                    // sizes goes through Gson's own int[] handling, the same way it is read.
                    gson.toJson(result.getSizes(), int[].class, out);
                    out.m();
                }
            }
        };
    }
}
