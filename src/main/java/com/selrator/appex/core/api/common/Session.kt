/*
 * Holds a user's session identifiers and tokens; equality and hashing both go through toString(),
 * so two sessions match only when every field renders to the same text.
 */
package com.selrator.appex.core.api.common

class Session(
    val userId: String,
    val deviceId: String,
    val orgId: String,
    val mobileToken: String,
    val refreshToken: String,
    val groupId: String? = null,
    val modelName: String? = null
) {

    override fun equals(other: Any?): Boolean {
        return if (other is Session) {
            toString() == other.toString()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    /**
     * A null groupId or modelName renders as the text null.
     */
    override fun toString(): String {
        return "{userId: $userId, deviceId: $deviceId, orgId: $orgId, mobileToken: $mobileToken, refreshToken: $refreshToken, groupId: $groupId, modelName: $modelName}"
    }
}
