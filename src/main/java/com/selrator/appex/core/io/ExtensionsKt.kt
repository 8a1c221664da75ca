package com.selrator.appex.core.io

import java.io.File
import java.io.InputStream

/**
 * Copies the whole stream into the file, replacing its contents, and returns the file; only the
 * output stream is closed.
 */
fun File.copyInputStreamToFile(inputStream: InputStream): File = apply {
    outputStream().use { output ->
        inputStream.copyTo(output)
    }
}
