package com.selrator.appex.intel.user

import com.selrator.appex.core.api.user.ArityUserFailure
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes

/**
 * onFailure comes before onSuccess in every method, so a trailing lambda at the call site binds to
 * onSuccess. In saveCommute, the success value is whatever token the save produced, and the
 * failure callback also covers the disabled case described below.
 */
interface ArityUser {
  /**
   * This method queries the user's behavior and returns user commute information for the request.
   * @param request The request for commutes
   * @param onSuccess This callback returns with the user's commutes for the requested time period.
   * @param onFailure This callback returns an ArityUserFailure. This callback is executed when the query fails or is disabled.
   */
  fun queryUserBehavior(
    request: CommuteRequest,
    failure: (ArityUserFailure) -> Unit,
    success: (UserCommutes) -> Unit
  )

  /**
   * This method queries predictive mobility and returns user commute information for a requested time period.
   * @param request The request for commutes
   * @param onSuccess This callback returns with the user's commutes for the requested time period.
   * @param onFailure This callback returns an ArityUserFailure. This callback is executed when the query fails or is disabled.
   */
  fun queryPredictiveMobility(
    request: CommuteRequest,
    failure: (ArityUserFailure) -> Unit,
    success: (UserCommutes) -> Unit
  )

  /**
   * This method saves a predicted commute to the user.
   * @param commuteId The id of the commute to be saved to the user.
   * @param onSuccess This callback is called with the resulting non-empty token when the commute is saved successfully.
   * @param onFailure This callback is called if the commute is not saved successfully or saving is disabled.
   */
  fun saveCommute(
    requestId: String,
    failure: (ArityUserFailure) -> Unit,
    success: (commuteInstanceDateToken: String) -> Unit
  )
}
