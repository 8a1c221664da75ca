/*
 * Exposes files from a "shared" folder under the app's external files directory through this
 * FileProvider. Share URIs use an authority made of the package name plus a fixed suffix, and the
 * companion helpers resolve or copy named files into that folder.
 */
package com.ixtaren.pilgrimsdk.debugging

import android.content.Context
import android.net.Uri
import app.debug.createFileIfAbsent
import java.io.File
import androidx.core.content.FileProvider

class PilgrimDebuggingFileProvider : FileProvider() {

    companion object PilgrimDebugFiles {
        fun getShareUri(context: Context, file: File): Uri {
            // The authority string must match the one this provider is registered under for
            // getUriForFile to resolve the file.
            return FileProvider.getUriForFile(
                context,
                context.packageName + ".pilgrimsdk.debugging.log.email.provider",
                file
            )
        }

        fun findSharedFile(context: Context, filename: String): File? {
            val file = File(context.getExternalFilesDir(null), "shared")
            val finalFile = File(file, filename)
            // Gives null instead of a File whenever createFileIfAbsent reports false.
            return if (finalFile.createFileIfAbsent()) finalFile else null
        }

        fun copyToShared(context: Context, originalFile: File, filename: String): File {
            val file = File(context.getExternalFilesDir(null), "shared")
            val targetFile = File(file, filename)
            // Any earlier file with the same name is replaced; copyTo returns the target file.
            return originalFile.copyTo(target = targetFile, overwrite = true)
        }
    }
}
