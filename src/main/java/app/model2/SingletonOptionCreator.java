package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tapestri.model.preference.option.parcel.state.SingletonOption;

public final class SingletonOptionCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        // One int is read and dropped to advance the parcel; every call returns the same INSTANCE.
        parcel.readInt();
        return SingletonOption.INSTANCE;
    }

    @Override
    public Object[] newArray(int size) {
        return new SingletonOption[size];
    }
}
