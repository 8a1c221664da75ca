package app.concurrent;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tapestri.model2.parcel.TextParcel;

public final class TextParcelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        // Reads exactly one string; if null was written, the TextParcel receives null.
        return new TextParcel(parcel.readString());
    }

    @Override
    public Object[] newArray(int size) {
        return new TextParcel[size];
    }
}
