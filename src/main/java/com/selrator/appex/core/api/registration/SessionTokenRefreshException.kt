/*
 * An exception that can be both serialized and parcelled; its cause is contextual, so serializing
 * it needs a Throwable serializer supplied at runtime.
 */
package com.selrator.appex.core.api.registration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class SessionTokenRefreshException(override val message: String,
                                   @Contextual override val cause: Throwable = Throwable()
) : Exception(message, cause), Parcelable
