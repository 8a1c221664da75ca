/*
 * Finds the TensorFlow Lite model file in one of three ways: by converting a caller's URI to a
 * File, by copying a bundled asset into the cache directory and returning its URI, or by choosing
 * the first of several URIs. Failures are logged and returned as null rather than thrown.
 */
package com.selrator.collisionevent.inference

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.URI

internal object ModelFileHelper {

    /**
     * A null URI returns null without logging. A URI that File cannot accept, such as a non-file
     * or relative URI, throws, and that is reported as error 20004.
     */
    fun getFileFromUri(modelfileUri: URI?): File? = try {
        modelfileUri?.let {
            File(it)
        }
    } catch (exception: Exception) {
        CollisionLogger.log(
            tag = "FILE_UTILS",
            methodName = "getFileFromUri",
            message = "Failed Tensorflow Model file initialization. URI: $modelfileUri. Exception: ${exception.localizedMessage}"
        )
        CollisionLogger.reportError(
            errorCode = 20004,
            errorString = "Failed to identify the provided file. URI: $modelfileUri. Exception: ${exception.localizedMessage}",
            isWarning = false
        )
        null
    }

    /**
     * The asset is copied again on every call into the same cache file name, and FileOutputStream
     * overwrites any earlier copy. Unlike the other two methods, a failure here is only logged,
     * with no error code reported.
     */
    fun getLocalModelFileUri(context: Context): URI? = try {
        // 1. Open the file from the assets folder.
        val inputStream = context.assets.open("Collision_Default_Model_4.1.0.tflite")
        // 2. Create a new file in the cache directory to write to.
        val cacheFile = File(context.cacheDir, "Collision_Default_Model_4.1.0.tflite")
        cacheFile.createNewFile()
        // 3. Write byte stream out to the cache file.
        inputStream.use {
            FileOutputStream(cacheFile).use { fileOutputStream ->
                inputStream.copyTo(fileOutputStream)
                fileOutputStream.close()
            }
        }
        // 4. Return the model URI.
        val modelUri = cacheFile.toURI()
        modelUri
    } catch (exception: Exception) {
        CollisionLogger.log(
            tag = "FILE_UTILS",
            methodName = "getLocalModelFileUri",
            message = "Failed Default Tensorflow Model file initialization. Exception: ${exception.localizedMessage}"
        )
        null
    }

    /**
     * Only the first URI is used and any others are ignored. An empty array is reported as warning
     * 20003 and returns null.
     */
    fun getFirstModelUri(modelFiles: Array<URI>): URI? {
        if (modelFiles.isEmpty()) {
            CollisionLogger.log(
                tag = "FILE_UTILS",
                methodName = "initCollision",
                message = "No URI for Tensorflow Lite file found!"
            )
            CollisionLogger.reportError(
                errorCode = 20003,
                errorString = "Model file not set",
                isWarning = true
            )
            return null
        }
        return modelFiles[0]
    }
}
