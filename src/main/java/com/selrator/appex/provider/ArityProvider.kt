package com.selrator.appex.provider

// region Constants
private const val SESSION_STORE_PREFERENCES = "com.selrator.appex.preferences"
private const val PROVIDER_PREFERENCES = "arity_provider_shared_preferences"

/**
 * Renaming any of these keys leaves values already saved under the old name unread.
 */
private const val PROVIDER_PREFERENCE_OPT_IN = "arity_provider_opted_in"
private const val PROVIDER_PREFERENCE_DATA_SALE_OPT_IN = "arity_provider_data_sale_opted_in"
private const val PROVIDER_PREFERENCE_RUN = "arity_provider_should_be_running"
private const val PROVIDER_PREFERENCE_SESSION = "316497845621356874"
private const val PROVIDER_PREFERENCE_SESSION_ADID = "297455476594257178"
private const val PROVIDER_PREFERENCE_SESSION_ID = "841621170860389608"
private const val PROVIDER_PREFERENCE_METADATA = "903262823934330376"

/**
 * Defaults used when the caller sets no cache or keep-alive value.
 */
private const val DEFAULT_CACHE_ENABLED = false
private const val DEFAULT_KEEP_ALIVE_DURATION = 1

private const val ARITY_NOT_INITIALIZED_WITH_CONTEXT_MESSAGE: String =
    "Android's Application Context is not available to the Acme SDK."
// endregion
