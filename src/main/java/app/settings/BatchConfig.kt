package app.settings

import app.pairs.PairBase

/**
 * Generated equals and hashCode cover only these seven properties, never PairBase state.
 */
data class BatchConfig(val priority: Int, val items: List<*>, val labels: List<*>, val weight: Int, val groups: List<*>, val deadline: Long, val key: String) : PairBase() {

    // Uses the inherited representation instead of the generated one.
    override fun toString(): String = super.toString()
}
