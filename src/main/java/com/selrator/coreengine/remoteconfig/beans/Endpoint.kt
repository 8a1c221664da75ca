package com.selrator.coreengine.remoteconfig.beans

import kotlinx.serialization.Serializable

/**
 * One entry of the remote config's endpoints list: a name such as "tripSummary" and the path that
 * is joined to the base URL.
 */
@Serializable
data class Endpoint(val name: String, val endpoint: String)
