package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tapestri.model.preference.option.parcel.state.ConstantOption;

public final class ConstantOptionCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        // One int is read and dropped to advance the parcel; every call returns the same INSTANCE.
        parcel.readInt();
        return ConstantOption.INSTANCE;
    }

    @Override
    public Object[] newArray(int size) {
        return new ConstantOption[size];
    }
}
