package com.example.tapestri.model2.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.preference.SyncResultCreator;

/**
 * A sync result in parcel form: two longs, two texts, two ints and a list of ints, in the order
 * that SyncResultCreator reads them.
 */
public final class PayloadModel implements Parcelable {

    public final long first;
    public final long second;
    @Nullable
    public final String firstText;
    @Nullable
    public final String secondText;
    public final int firstCount;
    public final int secondCount;
    @NotNull
    public final List<Integer> values;

    public PayloadModel(long first, long second, @Nullable String firstText, @Nullable String secondText,
            int firstCount, int secondCount, @NotNull List<Integer> values) {
        this.first = first;
        this.second = second;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        dest.writeLong(first);
        dest.writeLong(second);
        dest.writeString(firstText);
        dest.writeString(secondText);
        dest.writeInt(firstCount);
        dest.writeInt(secondCount);
        dest.writeInt(values.size());
        for (Integer value : values) {
            dest.writeInt(value);
        }
    }

    @NotNull
    public static final Parcelable.Creator CREATOR = new SyncResultCreator();
}
