package app.config2

/** The session's link settings (app.core.SessionSettings.link), with the values the referral settings give. */
data class Account(
    val enabled: Boolean,
    val interval: Long,
    val active: Boolean,
    val retries: Int,
    val timeout: Long,
    val verbose: Boolean
)
