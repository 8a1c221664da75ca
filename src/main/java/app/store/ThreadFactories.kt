package app.store

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadFactories {
    /**
     * A pool of [threads] threads made by the default thread factory.
     */
    fun newFixedThreadPoolDefaults(threads: Int): ExecutorService =
        Executors.newFixedThreadPool(threads, Executors.defaultThreadFactory())
}
