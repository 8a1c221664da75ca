/*
 * Wraps a PayloadModel as a ParcelableOptionVariant; parcelling is handed wholly to the payload,
 * and the static CREATOR is what Android uses to read one back.
 */
package com.example.tapestri.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tapestri.model.preference.option.ParcelableOptionVariant;
import com.example.tapestri.model2.payload.entity.PayloadModel;

import org.jetbrains.annotations.NotNull;

import app.sync3.RecordCreator;

public final class SessionParcel extends ParcelableOptionVariant {

    @NotNull
    public final PayloadModel payload;

    public SessionParcel(@NotNull PayloadModel payload) {
        super();
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        // Nothing of this wrapper itself goes into the parcel, only the payload's own written
        // form, with the same flags.
        payload.writeToParcel(dest, flags);
    }

    @NotNull
    public static final Parcelable.Creator CREATOR = new RecordCreator();
}
