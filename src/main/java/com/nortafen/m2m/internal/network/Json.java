package com.nortafen.m2m.internal.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Turns a request's JSON body into a form body.
 */
public final class Json {
    private Json() {
    }

    /** {"a":1,"b":"x y"} gives "a=1&b=x+y"; nested values are sent as their JSON text. */
    public static String toUrlEncoded(JSONObject json) {
        StringBuilder form = new StringBuilder();
        try {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(json.opt(key)), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }
}
