/*
 * Rebuilds PayloadModel objects from a Parcel; the read order must mirror the writing side
 * exactly, or every later field shifts.
 */
package app.preference;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tapestri.model2.data.parcel.PayloadModel;

import java.util.ArrayList;

public final class SyncResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        long readLong = parcel.readLong();
        long readLong2 = parcel.readLong();
        String readString = parcel.readString();
        String readString2 = parcel.readString();
        int readInt = parcel.readInt();
        int readInt2 = parcel.readInt();
        int readInt3 = parcel.readInt();
        // The third int is only the list length. A count of 3 reads three more ints as Integers,
        // and a negative count makes new ArrayList throw IllegalArgumentException.
        ArrayList arrayList = new ArrayList(readInt3);
        for (int i = 0; i != readInt3; i++) {
            arrayList.add(Integer.valueOf(parcel.readInt()));
        }
        return new PayloadModel(readLong, readLong2, readString, readString2, readInt, readInt2, arrayList);
    }

    @Override
    public Object[] newArray(int size) {
        return new PayloadModel[size];
    }
}
