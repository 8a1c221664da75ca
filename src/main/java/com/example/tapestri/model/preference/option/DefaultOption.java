package com.example.tapestri.model.preference.option;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

import app.parcel.EmptyParcelCreator;

/**
 * The option with no value; one instance stands for it.
 */
public final class DefaultOption extends ValuelessOption {

    @NotNull
    public static final DefaultOption INSTANCE = new DefaultOption();

    private DefaultOption() {
        super();
    }

    @NotNull
    public static final Parcelable.Creator CREATOR = new EmptyParcelCreator();
}
