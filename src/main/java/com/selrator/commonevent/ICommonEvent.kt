package com.selrator.commonevent

import kotlinx.serialization.json.JsonElement
import java.net.URI

/**
 *
 * Interface providing contract for the generic functionality that must be provided by the
 * CommonEvent operation
 */
interface ICommonEvent {

    /**
     * This method must be used to start the Common Event operation.
     */
    fun start()

    /**
     * This method must be used to stop the Common Event operation.
     */
    fun stop()

    /**
     * This method indicates whether the Common Event operation is in progress or not.
     * @return true if the Common Event operation is in progress, otherwise false
     */
    fun inProgress(): Boolean

    /**
     * This method allows loading configuration parameters into the Common Event operation.
     * @param jsonElement Json element which contains the configuration parameters
     */
    fun loadConfiguration(jsonElement: JsonElement)

    /**
     * Files used by the Common Event operation.
     */
    var files: Array<URI>
}
