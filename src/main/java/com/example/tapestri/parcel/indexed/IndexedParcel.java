/*
 * A PaymentPreference keyed by an int index; only the index is parcelled, and a Kotlin lazy value
 * built from this object waits for first access.
 */
package com.example.tapestri.parcel.indexed;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tapestri.model.preference.PaymentPreference;

import org.jetbrains.annotations.NotNull;

import indexed.CallbackDefaults;
import indexed.LazyInitializer;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class IndexedParcel extends PaymentPreference {

    public final int index;

    @NotNull
    public final Lazy lazyValue;

    public IndexedParcel(int index) {
        super();
        this.index = index;
        // The initializer receives this but runs only when lazyValue's value is first read, after
        // index is assigned.
        this.lazyValue = LazyKt.lazy(new LazyInitializer(this));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        // lazyValue is not written, so its computed result does not travel with the parcel.
        dest.writeInt(index);
    }

    @NotNull
    public static final Parcelable.Creator CREATOR = new CallbackDefaults();
}
