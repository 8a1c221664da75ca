/*
 * Declares two runtime field markers, an exclusion strategy that drops one class and any fields
 * carrying one annotation, and helpers that serialize and parse JSON. The helpers build a plain
 * new Gson on each call and do not apply the strategy, which takes effect only on a Gson instance
 * it is registered with.
 */
package com.selrator.coreengine.obfuscated;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface JsonKeepMarker {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD) // apply only for fields
    public @interface JsonSkipMarker {
    }

    public static class GsonExclusionStrategy implements com.google.gson.ExclusionStrategy {

        private List<Class<?>> skippedClasses;
        private List<Class<? extends Annotation>> skippedAnnotations;

        /**
         * Either argument may be null; that list then stays null and that kind of exclusion is
         * switched off.
         */
        public GsonExclusionStrategy(Class<?> clazzToSkip, Class<? extends Annotation> annotationToSkip) {
            if (clazzToSkip != null) {
                skippedClasses = new ArrayList<>();
                skippedClasses.add(clazzToSkip);
            }

            if (annotationToSkip != null) {
                skippedAnnotations = new ArrayList<>();
                skippedAnnotations.add(annotationToSkip);
            }
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Matches by exact class equality, so subclasses of the skipped class are still
            // serialized.
            return skippedClasses != null && skippedClasses.contains(clazz);
        }

        @Override
        public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
            if(skippedAnnotations != null) {
                for (Class annotation : skippedAnnotations) {
                    if (f.getAnnotation(annotation) != null) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    public static <T> T fromJson(Class<T> clazz, String jsonStr) {
        return new Gson().fromJson(jsonStr, clazz);
    }
}
