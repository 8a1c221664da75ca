package app.preference

import app.messenger.AbstractValueProvider
import com.example.tapestri.parcel.indexed.IndexedParcel
import local.LocalTarget

/** In the "_io" process: the session's value is queued, as an IndexedParcel, for the main process. */
class StatusReporter(val sync: PreferenceSync, val session: AbstractValueProvider) : suspend (LocalTarget) -> Unit {
    override suspend fun invoke(target: LocalTarget) {
        sync.preferences.add(IndexedParcel(session.value()))
    }
}
