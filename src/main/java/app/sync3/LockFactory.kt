/*
 * Singleton factory that returns a fresh, unlocked coroutine Mutex on every call.
 */
package app.sync3

import kotlinx.coroutines.sync.Mutex

object LockFactory : () -> Mutex {
    override operator fun invoke() = Mutex()
}
