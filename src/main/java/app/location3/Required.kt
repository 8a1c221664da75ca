package app.location3

import android.content.Context
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.pilgrim.UserState

/** What must hear of each new user state the server sends: the SDK's component, through LocationProviders. */
interface Required {
    fun updateUserState(context: Context, userState: UserState, location: FoursquareLocation)
}
