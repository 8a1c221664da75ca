/*
 * Asks a Moshi instance for a JSON adapter of the given type, with no qualifier annotations and
 * enumValues as Moshi's field-name argument.
 */
package com.selrator.obfuscated.core;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import kotlin.collections.SetsKt;

public abstract class MoshiAdapters {

    // The last argument is not used.
    public static <T> JsonAdapter<T> createAdapter(Moshi existing, Class<?> resolvedType, String enumValues, String hasFallbackValue) {
        JsonAdapter<T> adapter = existing.adapter(resolvedType, SetsKt.emptySet(), enumValues);
        return adapter;
    }
}
