package app.startup;

import app.messenger.AbstractValueProvider;
import app.preference.PreferenceSync;
import app.sync3.SyncManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;

/** Hands a session value to the app's preference store, as TrackerHelper hands it a result. */
public abstract class StartupDispatcher {

    public static Object dispatch(@NotNull AbstractValueProvider session, @NotNull Continuation<? super Unit> $completion) {
        // Throws ClassCastException unless SyncManager.store is a PreferenceSync.
        return ((PreferenceSync) SyncManager.Companion.getStore()).handleSession(session, $completion);
    }
}
