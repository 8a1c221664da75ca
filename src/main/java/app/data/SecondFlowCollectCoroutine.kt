/*
 * Suspending callback that hands each received value to the repository cache's handler.
 */
package app.data

internal class SecondFlowCollectCoroutine(
   private val repository: ServerRepository
) {
   suspend operator fun invoke(it: Any?) {
      repository.cache.handler.handle(it)
   }
}
