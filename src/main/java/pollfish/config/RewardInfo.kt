/*
 * Holds a reward name and conversion; blank names throw.
 */
package pollfish.config

data class RewardInfo(val rewardName: String, val rewardConversion: Double) {
    init {
        if (rewardName.isBlank()) throw IllegalArgumentException("`Reward name can't be empty`")
    }
}
