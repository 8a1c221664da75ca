package app.sizes

import app.config2.ValueProvider

/**
 * A ValueProvider that a place's measured size names.
 */
interface SizeProvider : ValueProvider {
    val size: Int
}

// No file gives the providers' sizes: each takes its place in ReferralTier's list, counting from 0.

object PlaylistProvider : SizeProvider {
    override val size: Int = 0
}

object StagingProvider : SizeProvider {
    override val size: Int = 1
}

object ConnectionProvider : SizeProvider {
    override val size: Int = 2
}

object ReadTokenProvider : SizeProvider {
    override val size: Int = 3
}

object SurveyProvider : SizeProvider {
    override val size: Int = 4
}

object ApiProvider : SizeProvider {
    override val size: Int = 5
}
