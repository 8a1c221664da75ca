package indexed

import app.messenger.AbstractValueProvider
import com.example.tapestri.parcel.indexed.IndexedParcel

/** The value provider an IndexedParcel stands for: the one whose value is its index. */
class LazyInitializer(val parcel: IndexedParcel) : () -> AbstractValueProvider {
    override fun invoke(): AbstractValueProvider = object : AbstractValueProvider() {
        override fun value(): Int = parcel.index
    }
}
