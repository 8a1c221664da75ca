package api

import kotlinx.coroutines.flow.MutableStateFlow

/** The two switches of the server-backed cache; both must be on for the sync core to use the server. */
object Scheduler {
    val primaryFlag = MutableStateFlow(false)
    val secondaryFlag = MutableStateFlow(false)
}
