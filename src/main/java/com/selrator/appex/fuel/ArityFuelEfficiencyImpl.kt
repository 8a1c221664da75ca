/*
 * Runs fuel efficiency queries on the given coroutine scope and reports results through callbacks.
 * Both queries follow the same steps: check the configuration flag, call the repository, send
 * repository errors to onFailure and the data to onSuccess. Exceptions thrown by callbacks inside
 * the outer try are logged and passed to the exception manager.
 */
package com.selrator.appex.fuel

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.fuel.networking.FuelEfficiencyRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ArityFuelEfficiencyImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: FuelEfficiencyRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val logger: ArityLogging?
) : ArityFuelEfficiency {

    /**
     * Read again on every call; if there is no configuration provider or no stored value, the
     * feature counts as enabled.
     */
    val isFuelEfficiencyEnabled: Boolean
        get() = configurationProvider?.fetch(Configuration.FuelEfficiency.ENABLED) ?: true

    override fun queryFuelEfficiencyInfo(
        since: Long, onFailure: (Exception) -> Unit, onSuccess: (FuelEfficiencyScoreInfo?) -> Unit
    ) {
        scope.launch {

            // Checked inside the coroutine, so a disabled feature reports through onFailure
            // asynchronously and never reaches the repository.
            if (isFuelEfficiencyEnabled.not()) {
                onFailure(Exception("This feature has been disabled"))
                return@launch
            }

            try {
                // The inner catch sends repository errors to onFailure and ends the coroutine;
                // exceptions thrown from onSuccess, or from onFailure here, reach the outer catch.
                val data = try {
                    repository.queryFuelEfficiencyInfo(since)
                } catch (e: Exception) {
                    onFailure(e)
                    return@launch
                }
                onSuccess(data)

            } catch (e: Exception) {
                logger?.logException("Query Fuel Efficiency Failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    override fun queryFuelEfficiencyInfoForTrip(
        tripId: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (FuelEfficiencyScoreDetail?) -> Unit
    ) {
        scope.launch {

            if (isFuelEfficiencyEnabled.not()) {
                onFailure(Exception("This feature has been disabled"))
                return@launch
            }

            try {
                // Same split as the info query: repository errors go to onFailure, and callback
                // errors go to the logger and exception manager.
                val data = try {
                    repository.queryFuelEfficiencyInfoForTrip(tripId)
                } catch (e: Exception) {
                    onFailure(e)
                    return@launch
                }
                onSuccess(data)

            } catch (e: Exception) {
                logger?.logException("Query Fuel Efficiency Failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }
}
