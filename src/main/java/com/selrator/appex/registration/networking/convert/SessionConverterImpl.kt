/*
 * Converts between the domain Session and the registration SessionSchema wire model in both
 * directions. toSchema wraps the session's fields in a SessionDataSchema inside a SessionSchema,
 * and toSession unwraps that data back into a Session.
 */
package com.selrator.appex.registration.networking.convert

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.schema.registration.SessionDataSchema
import com.selrator.appex.core.api.schema.registration.SessionSchema

internal class SessionConverterImpl : SessionConverter {
    override fun toSchema(session: Session): SessionSchema {
        // Null groupId and modelName become empty strings, so a round trip returns them as empty
        // strings rather than null. isEnrolled is always true, whatever the session holds.
        val data = SessionDataSchema(
            orgId          = session.orgId,
            userId         = session.userId,
            deviceId       = session.deviceId,
            groupId        = session.groupId ?: "",
            modelName      = session.modelName ?: "",
            mobileToken    = session.mobileToken,
            refreshToken   = session.refreshToken,
            isEnrolled    = true
        )
        // The status is fixed at 200 and the message is null.
        return SessionSchema(
            status = 200,
            sessionData = data,
            message = null
        )
    }

    override fun toSession(schema: SessionSchema): Session {
        // A missing sessionData throws a plain Exception, which callers must catch.
        val data = schema.sessionData ?: throw Exception("Session Data Schema is null")
        return Session(
            userId       = data.userId,
            deviceId     = data.deviceId,
            orgId        = data.orgId,
            mobileToken  = data.mobileToken,
            refreshToken = data.refreshToken,
            groupId      = data.groupId,
            modelName    = data.modelName
        )
    }
}
