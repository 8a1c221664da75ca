package app.location3

import com.ixtaren.internal.api.types.LocationAuthorization

/** Gives what a new visit records of the moment it begins. */
interface LocationPoint {
    fun getVisitDataSource(): VisitDataSource

    interface VisitDataSource {
        /** How far the app may read the location now. */
        fun getCurrent(): LocationAuthorization
    }
}
