package com.example.tapestri.model.preference.option;

import android.os.Parcel;

import org.jetbrains.annotations.NotNull;

/**
 * An option with no value: its parcel holds one int, which its creator reads and drops before
 * handing back the option's one instance.
 */
public abstract class ValuelessOption extends ParcelableOptionVariant {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        dest.writeInt(1);
    }
}
