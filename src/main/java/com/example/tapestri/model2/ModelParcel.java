/*
 * Wraps a PayloadModel as a ParcelableModelVariant for parcelling; writing is handed to the
 * payload, and the static CREATOR, a ResultParcelCreator, is the reader Android looks up.
 */
package com.example.tapestri.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tapestri.model2.payload.entity.PayloadModel;

import org.jetbrains.annotations.NotNull;

import app.messenger.ResultParcelCreator;

public final class ModelParcel extends ParcelableModelVariant {

    @NotNull
    public final PayloadModel payload;

    public ModelParcel(@NotNull PayloadModel payload) {
        super();
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        // No header of this class comes before the payload, so the parcel holds the payload's form
        // alone.
        payload.writeToParcel(dest, flags);
    }

    @NotNull
    public static final Parcelable.Creator CREATOR = new ResultParcelCreator();
}
