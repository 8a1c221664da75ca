/*
 * Adapter calling listWithLimit(false, flag) on its argument after casting it to
 * ThrottleRepository.
 */
package app.data

import app.limits.ThrottleRepository

internal class ParamBinder(
    private val flag: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return (p1 as ThrottleRepository).listWithLimit(false, flag)
    }
}
