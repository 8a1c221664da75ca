/*
 * Converts a flat JSON object to PilgrimUserInfo: gender, userId and birthday go to their setters,
 * and any other key is stored by put as text. Writing emits the object's entrySet as string pairs.
 */
package com.ixtaren.internal.api.gson;

import androidx.annotation.NonNull;

import com.ixtaren.pilgrim.PilgrimUserInfo;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class UserInfoTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, @NonNull TypeToken<T> type) {

        Class<? super T> rawType = type.getRawType();
        if (!rawType.equals(PilgrimUserInfo.class)) {
            return null;
        }

        TypeAdapter<T> result = new TypeAdapter<T>() {
            @Override
            @SuppressWarnings({"unchecked"})
            public T read(JsonReader in) throws IOException {

                PilgrimUserInfo info = new PilgrimUserInfo();
                // Unlike the other adapters here, a JSON null gives an empty PilgrimUserInfo, not
                // null.
                if (in.peek() == JsonToken.NULL) {
                    in.skipValue();
                    return (T) info;
                }


                in.beginObject();
                // Peeking for NAME stops at the closing brace, just as hasNext would inside an
                // object.
                while (in.peek() == JsonToken.NAME) {
                    String name = in.nextName();
                    switch (name) {
                        case "gender":
                            String genderText = in.nextString();
                            PilgrimUserInfo.Gender gender = PilgrimUserInfo.Gender.NOT_SPECIFIED;
                            // Matching is exact and case-sensitive, so "Male" or "other" falls to
                            // NOT_SPECIFIED.
                            if("male".equals(genderText)) {
                               gender = PilgrimUserInfo.Gender.MALE;
                            } else if("female".equals(genderText)) {
                                gender = PilgrimUserInfo.Gender.FEMALE;
                            }
                            info.setGender(gender);
                            break;
                        case "userId":
                            info.setUserId(in.nextString());
                            break;
                        case "birthday":
                            // The value is epoch milliseconds as text; "86400000" gives a Date one
                            // day after the epoch, and non-numeric text throws
                            // NumberFormatException.
                            Long date = Long.parseLong(in.nextString());
                            info.setBirthday(new Date(date));
                            break;
                        default:
                            // nextString accepts strings and numbers only; a nested object, array,
                            // boolean or null here throws IllegalStateException.
                            info.put(name, in.nextString());
                            break;
                    }
                }
                in.endObject();
                return (T) info;
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {

                out.beginObject();
                // Only map entries are written; whatever the setters store is emitted only if it
                // also appears in entrySet.
                for(Map.Entry<String,String> entry : ((PilgrimUserInfo) value).entrySet()) {
                    out.name(entry.getKey());
                    out.value(entry.getValue());
                }
                out.endObject();
            }
        };
        return result;
    }
}
