package app.init

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Gives AppInitializer's lazy dispatcher: the IO pool, on which configuration is read. */
object ConfigLoader : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher = Dispatchers.IO
}
