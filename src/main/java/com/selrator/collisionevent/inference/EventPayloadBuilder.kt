/*
 * Assembles an EventPayload from event info, per-sensor payload data, model outputs and
 * configuration. It tags the payload with the model object name passed at construction and a fixed
 * schema version. Each configured model is paired with the prediction at the same index to form
 * the model detail list.
 */
package com.selrator.collisionevent.inference

import com.selrator.collisionevent.beans.payload.EventPayload
import com.selrator.collisionevent.beans.payload.LocationPayloadData
import com.selrator.collisionevent.beans.payload.ModelDetail
import com.selrator.collisionevent.beans.payload.ModelObjectInfo
import com.selrator.collisionevent.beans.payload.MotionData
import com.selrator.collisionevent.beans.payload.PressureData
import com.selrator.collisionevent.beans.payload.TriggerData
import com.selrator.collisionevent.beans.samples.CollisionModelOutputs
import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.beans.EventInfo

class EventPayloadBuilder(
    private val modelObjectName: String,
) {
    @Suppress("LongParameterList")
    fun buildPayload(
        eventInfo: EventInfo,
        accelData: MotionData,
        gyroData: MotionData,
        pressureData: PressureData,
        locationData: LocationPayloadData,
        triggerData: TriggerData,
        modelOutputs: CollisionModelOutputs,
        config: CollisionConfiguration
    ): EventPayload {
        val modelInfo = ModelObjectInfo(
            modelName = modelObjectName,
            configuration = config
        )
        // The detail array's length follows config.modelParameters, not the number of predictions.
        // When modelPredictions is null, every output becomes 0.0f. For example, two configured
        // models and null predictions give two details whose output is 0.0f.
        val modelDetails = Array(config.modelParameters.size) { index ->
            ModelDetail(
                modelName = config.modelParameters[index].modelName,
                modelOutput = modelOutputs.modelPredictions?.get(index) ?: 0.0f
            )
        }
        // A null dataQuality becomes an empty FloatArray, so the payload never carries null for
        // it. The other fields are copied straight from eventInfo and the arguments.
        return EventPayload(
            startLatitude = eventInfo.startLatitude,
            startLongitude = eventInfo.startLongitude,
            endLatitude = eventInfo.endLatitude,
            endLongitude = eventInfo.endLongitude,
            startTime = eventInfo.startTime,
            endTime = eventInfo.endTime,
            confidence = eventInfo.confidence,
            sampleSpeed = eventInfo.sampleSpeed,
            speedChange = eventInfo.speedChange,
            schemaVersion = SDK_VERSION,
            modelObjectInfo = modelInfo,
            accelData = accelData,
            gyroData = gyroData,
            baroData = pressureData,
            locationData = locationData,
            triggerData = triggerData,
            modelDetails = modelDetails,
            dataQuality = modelOutputs.dataQuality ?: FloatArray(0)
        )
    }

    private companion object {
        /**
         * Every payload gets this schemaVersion, whatever the configuration says.
         */
        private const val SDK_VERSION = "2.0.0"
    }
}
