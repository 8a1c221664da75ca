/*
 * Holds a serializable error record of a numeric code, an occurrence count and its timestamps,
 * with value equality and hashing over all three fields.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.Serializable

@Serializable
class HeartbeatCoreEngineErrors(
    val code: Int = 0,
    var count: Int = 0,
    var timestamps: List<Long> = emptyList()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeartbeatCoreEngineErrors) return false

        if (this.code != other.code) return false
        if (this.count != other.count) return false
        // Timestamps compare as lists, so the same times in a different order make two records
        // unequal.
        if (this.timestamps != other.timestamps) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.code.hashCode()
        result = 31 * result + count.hashCode()
        result = 31 * result + timestamps.hashCode()
        return result
    }

    override fun toString(): String {
        return "HeartbeatCoreEngineErrors(code=$code, count=$count, timestamp=$timestamps)"
    }
}
