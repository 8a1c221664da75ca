/*
 * Reads a DefaultOption back from a parcel: it consumes one int, ignores it, and always returns
 * the shared DefaultOption.INSTANCE.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tapestri.model.preference.option.DefaultOption;

public final class EmptyParcelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        parcel.readInt();
        return DefaultOption.INSTANCE;
    }

    @Override
    public Object[] newArray(int size) {
        return new DefaultOption[size];
    }
}
