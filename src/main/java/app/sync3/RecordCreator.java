/*
 * Parcelable creator that reads a PayloadModel through PayloadModel.CREATOR and wraps it in a
 * SessionParcel; newArray builds a SessionParcel array of the requested size.
 */
package app.sync3;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tapestri.model.SessionParcel;
import com.example.tapestri.model2.payload.entity.PayloadModel;

public final class RecordCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new SessionParcel(PayloadModel.CREATOR.createFromParcel(parcel));
    }

    @Override
    public Object[] newArray(int size) {
        return new SessionParcel[size];
    }
}
