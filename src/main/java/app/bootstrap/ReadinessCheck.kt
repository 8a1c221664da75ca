/*
 * Waits for each component of a ComponentInitializer to report ready and returns whether all did,
 * counting unset components as ready.
 */
package app.bootstrap

import app.bootstrap.AwaitUtil.awaitOrTrue

class ReadinessCheck(
    private val initializer: ComponentInitializer,
) {
    suspend operator fun invoke(): Boolean {
        // Each await runs in turn while the list is built, so all eight are awaited even after one
        // returns false.
        return listOf(
            awaitOrTrue(initializer.repository),
            awaitOrTrue(initializer.delegate),
            awaitOrTrue(initializer.store),
            awaitOrTrue(initializer.secondarySource),
            awaitOrTrue(initializer.tertiarySource),
            awaitOrTrue(initializer.provider),
            awaitOrTrue(initializer.cache),
            awaitOrTrue(initializer.primarySource),
        ).all { it }
    }
}
