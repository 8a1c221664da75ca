/*
 * Rebuilds a TextOption from the next string in the parcel; a null string read back is passed to
 * TextOption as is.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.tapestri.model.preference.option.TextOption;

public final class StringParcelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new TextOption(parcel.readString());
    }

    @Override
    public Object[] newArray(int size) {
        return new TextOption[size];
    }
}
