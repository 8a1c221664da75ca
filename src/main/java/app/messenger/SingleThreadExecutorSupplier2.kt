/*
 * Each call builds a new single-thread executor that nothing here keeps or shuts down.
 */
package app.messenger

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SingleThreadExecutorSupplier2 : () -> ExecutorService {
    override fun invoke(): ExecutorService {
        return Executors.newSingleThreadExecutor()
    }
}
