/*
 * Maps a throttle repository to the first state holder it lists for the fixed key and the
 * adapter's bits.
 */
package app.sync3

import app.codes.Flags
import app.limits.ThrottleRepository
import app.state.BaseStateHolder

class ResultMapper(
    private val key: String,
    private val adapter: Flags
) : (ThrottleRepository) -> BaseStateHolder {
    override fun invoke(repository: ThrottleRepository): BaseStateHolder {
        return repository.listFilteredLimit(key, adapter.bits, 1).first()
    }
}
