package com.example.tapestri.model.preference.option;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.Nullable;

import app.parcel.StringParcelCreator;

/**
 * An option that carries one text, which may be null.
 */
public final class TextOption extends ParcelableOptionVariant {

    @Nullable
    public final String text;

    public TextOption(@Nullable String text) {
        super();
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    public static final Parcelable.Creator CREATOR = new StringParcelCreator();
}
