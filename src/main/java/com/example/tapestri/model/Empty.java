package com.example.tapestri.model;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

import app.sync3.MarkerCreator;
import com.example.tapestri.model.preference.option.ValuelessOption;

/**
 * The option that carries nothing; one instance stands for it, and MarkerCreator reads it back.
 */
public final class Empty extends ValuelessOption {

    @NotNull
    public static final Empty INSTANCE = new Empty();

    @NotNull
    public static final Parcelable.Creator CREATOR = new MarkerCreator();

    private Empty() {
        super();
    }
}
