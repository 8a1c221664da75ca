/*
 * Writes and reads app files whose location PathResolver works out for each PathRequest, choosing
 * plain or encrypted I/O by the request's file type. Writes arrive as queued items through onItem,
 * which calls writeFile; writeFile resolves the path and hands the message to writeEncrypted, and
 * the outcome goes back to the request's write listener. Reads are called directly: readStream
 * opens the right stream, and readFully drains and closes it. INFO files are plain text both ways,
 * CORE_ENGINE_LOGGER files are written as an encrypted string but read back as raw bytes, and
 * every other type goes through encrypted streams, with an optional IV on read.
 */
package com.selrator.coreengine.obfuscated

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption

/**
 * Writes queued PathRequest items through BufferedSender. Read and write must agree on which file
 * types are encrypted.
 */
internal class FileStorageHandler(
    sendCoroutineScope: CoroutineScope,
    processCoroutineScope: CoroutineScope
) : BufferedSender<PathRequest>(
    sendCoroutineScope,
    processCoroutineScope
) {

    companion object {
        private const val TAG = "CH_MGR"
    }

    /**
     * hasIv is passed only to the decrypting branch; plain types ignore it.
     */
    private fun openInputStream(
        filePath: Path,
        fileEnum: PathResolver,
        hasIv: Boolean
    ): InputStream {
        return when (fileEnum) {
            PathResolver.INFO,
            PathResolver.CORE_ENGINE_LOGGER -> Files.newInputStream(filePath)
            else -> EncryptedStreamUtils.openDecryptedInputStream(filePath, hasIv)
        }
    }

    /**
     * Returns null when the path cannot be resolved or the file does not exist; otherwise the
     * caller owns the stream and must close it.
     */
    fun readStream(fileData: PathRequest): InputStream? {
        val path = PathResolver.getFilePath(fileData)
        if (path == null) {
            CoreLogger.logMessage(TAG, "read", "filepath is null or empty")

        } else {
            if (Files.exists(path))
                return openInputStream(path, fileData.getFileEnum(), fileData.getHasIv())

            CoreLogger.logMessage(TAG, "read", "filepath does not exist for reading")
        }
        return null
    }

    fun readFully(fileData: PathRequest): ByteArray? {
        val stream = readStream(fileData)
        if (stream == null) {
            CoreLogger.logMessage(TAG, "readFully", "Input stream is null or empty")
            return null
        } else {
            // use closes the stream even if reading throws.
            return stream.use { it.readBytes() }
        }
    }

    /**
     * Returns false without writing when the path or the message is null; otherwise it returns
     * writeEncrypted's result.
     */
    fun writeFile(fileData: PathRequest): Boolean {
        val filePath = PathResolver.getFilePath(fileData)

        if (filePath == null) {
            CoreLogger.logMessage(TAG, "writeFile", "filepath is null or empty $fileData")
            return false
        }
        val message = fileData.getMessage()
        if (message == null) {
            CoreLogger.logMessage(TAG, "writeFile", "message is null $fileData")
            return false
        }

        return writeEncrypted(
            file = filePath,
            message,
            shouldAppend = fileData.getAppend(),
            fileEnum = fileData.getFileEnum()
        )

    }

    /**
     * The listener is notified in finally, so it hears about every item, even one that throws.
     * writeEncrypted catches its own exceptions, so those failures arrive as false with a null
     * error; error is set only for exceptions thrown elsewhere in writeFile.
     */
    override fun onItem(t: PathRequest) {
        var writeSuccess = false
        var error: Exception? = null
        try {
            writeSuccess = writeFile(t)
        } catch (e: Exception) {
            Log.e(TAG, "exception ${e.localizedMessage}")
            error = e
        } finally {
            t.getWriteListener()?.onComplete(writeSuccess, error)
        }
        t.getMessage()?.let { logMessage(it) }

    }

    // Logging of the written message is disabled.
    private fun logMessage(message: String) {
    }

    private fun writeBytes(
        file: Path,
        message: String,
        shouldAppend: Boolean
    ) {
        // Append adds to the end of an existing file; otherwise TRUNCATE_EXISTING clears the file
        // first. In both modes CREATE makes the file when it is missing.
        val openOptions = if(shouldAppend)
            arrayOf(
                StandardOpenOption.CREATE,
                StandardOpenOption.WRITE,
                StandardOpenOption.APPEND)
        else arrayOf(
            StandardOpenOption.CREATE,
            StandardOpenOption.WRITE,
            StandardOpenOption.TRUNCATE_EXISTING
        )
        // The bytes written are the message encoded as UTF-8.
        Files.newOutputStream(file, *openOptions)
            .use { outputStream ->
                outputStream.write(message.toByteArray())
            }

    }

    private fun writeEncrypted(
        file: Path,
        message: String,
        shouldAppend: Boolean,
        fileEnum: PathResolver
    ): Boolean {
        try {

            // Parent directories are created only when the file itself is missing, before any
            // branch opens it.
            if (!Files.exists(file))
                Files.createDirectories(file.parent)

            when (fileEnum) {
                PathResolver.INFO -> {
                    writeBytes(file, message, shouldAppend)
                }
                PathResolver.CORE_ENGINE_LOGGER -> {
                    // The log message is first encrypted to a string and then written like plain
                    // text, so appended entries sit one after another in the same file.
                    val encryptedString = EncryptedStreamUtils.encryptString(message, 1)
                    writeBytes(file, encryptedString, shouldAppend)
                }
                else -> {
                    // Other types go through an encrypting output stream with the same append
                    // choice.
                    EncryptedStreamUtils.openOutputStream(file, shouldAppend)
                        .use { outputStream ->
                            outputStream.write(message.toByteArray())
                        }
                }
            }
            return true
        } catch (e: Exception) {
            // Any failure, including directory creation, is logged and reported as false.
            CoreLogger.logMessage(TAG, "writeToEncryptedFile", "Exception: ${e.localizedMessage}")
        }
        return false
    }
}
