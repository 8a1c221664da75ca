/*
 * Provides one shared Sink, INSTANCE, that adds no fields or methods.
 */
package app.preference;

import org.jetbrains.annotations.NotNull;

import app.messenger.Sink;

public final class SingletonSink implements Sink {
    @NotNull
    public static final SingletonSink INSTANCE = new SingletonSink();
}
