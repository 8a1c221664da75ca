package com.selrator.appex.logging.data

import pk.b_2

/**
 * Value is a String, so numeric details are stringified; duplicate keys aren't rejected.
 */
data class EventDetail(
    @b_2(name = "key")
    val key: String,
    @b_2(name = "value")
    val value: String
)
