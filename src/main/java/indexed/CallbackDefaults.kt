package indexed

import android.os.Parcel
import android.os.Parcelable
import com.example.tapestri.parcel.indexed.IndexedParcel

/** Reads an IndexedParcel back from its index. */
class CallbackDefaults : Parcelable.Creator<IndexedParcel> {
    override fun createFromParcel(parcel: Parcel): IndexedParcel = IndexedParcel(parcel.readInt())

    override fun newArray(size: Int): Array<IndexedParcel?> = arrayOfNulls(size)
}
