/*
 * Resolves the TensorFlow Lite model file. selectModelUri picks a URI from the supplied list,
 * getLocalModelUri provides one for the model bundled in assets, and toFile turns a URI into a
 * File. Each failure path logs through AccelerationLogger and returns null instead of throwing, so
 * callers must handle a null result.
 */
package com.selrator.accelerationevent.detection

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.URI

internal object ModelFileUtils {

    fun toFile(uri: URI?): File? {
        if (uri == null) return null
        // File(URI) throws for a URI that is not an absolute, hierarchical file URI, which lands
        // in the catch below.
        return try {
            File(uri)
        } catch (e: Exception) {
            AccelerationLogger.log(
                "FILE_UTILS", "getFileFromUri",
                "Failed Tensorflow Model file initialization. URI: $uri. Exception: ${e.localizedMessage}"
            )
            AccelerationLogger.logError(
                20004,
                "Failed to identify the provided file. URI: $uri. Exception: ${e.localizedMessage}",
                false
            )
            null
        }
    }

    fun getLocalModelUri(context: Context): URI? {
        return try {
            context.assets.open("Acceleration_Default_Model.tflite").use { `is` ->
                // Copy the bundled model into the cache directory so it can be addressed by URI
                val modelFile = File(context.cacheDir, "Acceleration_Default_Model.tflite")
                // createNewFile leaves an existing cache copy in place, and FileOutputStream then
                // truncates it, so each call rewrites the copy with the asset's contents.
                modelFile.createNewFile()
                FileOutputStream(modelFile).use { it -> `is`.copyTo(it); it.close() }
                modelFile.toURI()
            }
        } catch (e: Exception) {
            AccelerationLogger.log(
                "FILE_UTILS", "getLocalModelFileUri",
                "Failed Default Tensorflow Model file initialization. Exception: ${e.localizedMessage}"
            )
            null
        }
    }

    fun selectModelUri(tfUriList: Array<URI>): URI? {
        return if (tfUriList.isEmpty()) {
            AccelerationLogger.log(
                "FILE_UTILS", "initAcceleration",
                "No URI for Tensorflow Lite file found!"
            )
            AccelerationLogger.logError(20003, "Model file not set", true)
            null
        } else {
            // Only the first URI is used; any others are ignored.
            tfUriList[0]
        }
    }
}
