package com.example.tapestri.model.preference.option.parcel.state;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

import com.example.tapestri.model.preference.option.ValuelessOption;

import app.model2.ConstantOptionCreator;

/**
 * A state option with no value; one instance stands for it.
 */
public final class ConstantOption extends ValuelessOption {

    @NotNull
    public static final ConstantOption INSTANCE = new ConstantOption();

    private ConstantOption() {
        super();
    }

    @NotNull
    public static final Parcelable.Creator CREATOR = new ConstantOptionCreator();
}
