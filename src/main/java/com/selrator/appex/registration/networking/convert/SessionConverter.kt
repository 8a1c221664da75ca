package com.selrator.appex.registration.networking.convert

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.schema.registration.SessionSchema

/**
 * Contract to convert between Session and SessionSchema models
 */
interface SessionConverter {

    /**
     * Builds a schema from a session; toSession maps the other way.
     */
    fun toSchema(session: Session): SessionSchema

    fun toSession(schema: SessionSchema): Session
}
