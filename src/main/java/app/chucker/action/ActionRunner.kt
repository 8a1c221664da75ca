package app.chucker.action

import app.bootstrap.ComponentInitializer
import app.sync2.Module
import kotlinx.coroutines.runBlocking

/** A job of the action queue: waits until its components (if it has any) are ready. */
class ActionRunner(val initializer: ComponentInitializer?) : Module, Runnable {
    override fun run() {
        initializer?.let { runBlocking { it.checkReady() } }
    }
}
