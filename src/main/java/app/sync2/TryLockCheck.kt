package app.sync2

import app.init.AppInitializer
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.OverlappingFileLockException

/**
 * Whether this process runs the host's background work: it takes an exclusive lock on a file in
 * the app's files folder and holds it for the life of the process, so one process at a time
 * passes. Fails before AppInitializer has the application context.
 */
object TryLockCheck : () -> Boolean {
    private var channel: FileChannel? = null

    override fun invoke(): Boolean {
        val context = checkNotNull(AppInitializer.appContext) { "not initialised" }
        val opened = RandomAccessFile(File(context.filesDir, "tapestri.lock"), "rw").channel
        val lock = try {
            opened.tryLock()
        } catch (e: OverlappingFileLockException) {
            // A second holder in this process fails; the channel just opened is closed first.
            opened.close()
            throw e
        }
        if (lock == null) {
            opened.close()
            return false
        }
        channel = opened
        return true
    }
}
