package com.example.tapestri.model2.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.Nullable;

import com.example.tapestri.model2.ParcelableModelVariant;

import app.concurrent.TextParcelCreator;

/**
 * A result that carries one text, which may be null.
 */
public final class TextParcel extends ParcelableModelVariant {

    @Nullable
    public final String text;

    public TextParcel(@Nullable String text) {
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

    public static final Parcelable.Creator CREATOR = new TextParcelCreator();
}
