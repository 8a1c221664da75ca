/*
 * Deletes a directory tree given as either a Path or a File, through one shared helper that logs
 * the result. Exceptions are logged, not thrown.
 */
package com.selrator.coreengine.obfuscated

import java.io.File
import java.nio.file.Path

object FileUtils {
    private const val FL_TAG = "FL_UTLS"

    private fun deleteRecursiveInternal(dir: File) {
        try {
            // Returns false if any part could not be removed, even though other parts may already
            // be gone.
            val result = dir.deleteRecursively()
            CoreLogger.logDebug(
                FL_TAG,
                "deleteRecursiveInternal",
                if (result) "File Deleted. Name: ${dir.name}" else "File NOT Deleted. Name: ${dir.name}"
            )
        } catch (e: Exception) {
            CoreLogger.logMessage(
                FL_TAG,
                "deleteRecursiveInternal",
                "Exception: ${e.localizedMessage}"
            )
        }
    }

    @JvmStatic
    fun deleteRecursively(directory: Path) {
        deleteRecursiveInternal(directory.toFile())
    }

    @JvmStatic
    fun deleteRecursively(directory: File) {
        deleteRecursiveInternal(directory)
    }
}
