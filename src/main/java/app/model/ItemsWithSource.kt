/*
 * Pairs a reassignable item list with a source identity whose backing field is marked transient.
 */
package app.model

import app.coroutine.ClientIdentity
import app.pairs.PairBase

data class ItemsWithSource(
    var items: List<*>,
    @Transient val source: ClientIdentity,
) : PairBase() {
    override fun toString(): String = super.toString()
}
