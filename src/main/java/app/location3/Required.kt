package app.location3

import android.content.Context
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.pilgrim.UserState

/** An engine module that must hear of each new user state the server sends. */
interface Required : EngineListener {
    fun updateUserState(context: Context, userState: UserState, location: FoursquareLocation)
}
