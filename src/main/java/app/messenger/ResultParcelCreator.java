/*
 * Rebuilds a ModelParcel by letting PayloadModel.CREATOR read the parcel and wrapping what it
 * returns.
 */
package app.messenger;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tapestri.model2.ModelParcel;
import com.example.tapestri.model2.payload.entity.PayloadModel;

public final class ResultParcelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new ModelParcel(PayloadModel.CREATOR.createFromParcel(parcel));
    }

    @Override
    public Object[] newArray(int size) {
        // The new array starts filled with nulls.
        return new ModelParcel[size];
    }
}
