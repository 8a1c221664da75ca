package com.example.tapestri.model.preference.option.parcel.state;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

import com.example.tapestri.model.preference.option.ValuelessOption;

import app.model2.SingletonOptionCreator;

/**
 * A state option with no value; one instance stands for it.
 */
public final class SingletonOption extends ValuelessOption {

    @NotNull
    public static final SingletonOption INSTANCE = new SingletonOption();

    private SingletonOption() {
        super();
    }

    @NotNull
    public static final Parcelable.Creator CREATOR = new SingletonOptionCreator();
}
