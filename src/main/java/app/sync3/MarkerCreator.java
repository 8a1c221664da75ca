/*
 * Parcelable creator that reads and discards one int, then returns the shared Empty.INSTANCE
 * whatever that value was.
 */
package app.sync3;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tapestri.model.Empty;

public final class MarkerCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        parcel.readInt();
        return Empty.INSTANCE;
    }

    @Override
    public Object[] newArray(int size) {
        return new Empty[size];
    }
}
