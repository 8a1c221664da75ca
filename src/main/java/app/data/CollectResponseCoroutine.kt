/*
 * Suspending callback that forwards each received value, unchanged, to repository.api.publish.
 */
package app.data

internal class CollectResponseCoroutine(
   private val repository: ServerRepository
) {
   suspend operator fun invoke(it: Any?) {
      repository.api.publish(it)
   }
}
