package unnamed

object StringFailure {
    /** The error of a call on [channelName] that got no answer from the Flutter side. */
    fun of(channelName: String): ArityApiError =
        ArityApiError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
}
