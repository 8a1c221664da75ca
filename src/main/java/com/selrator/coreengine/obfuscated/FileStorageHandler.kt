package com.selrator.coreengine.obfuscated

import android.util.Log
import com.selrator.coreengine.obfuscated.rq.m0_2
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption

/**
 * Writes queued FileData items through BufferedSender. Read and write must agree on which file
 * types are encrypted.
 */
internal class FileStorageHandler(
    sendCoroutineScope: m0_2,
    processCoroutineScope: m0_2
) : BufferedSender<FileData>(
    sendCoroutineScope,
    processCoroutineScope
) {

    companion object {
        private const val TAG = "CH_MGR"
    }

    private fun openInputStream(
        filePath: Path,
        fileEnum: FileType,
        hasIv: Boolean
    ): InputStream {
        // Must stay in step with writeEncrypted. Logger files hold encryptString output and are
        // returned as stored, without decoding.
        return when (fileEnum) {
            FileType.INFO,
            FileType.CORE_ENGINE_LOGGER -> Files.newInputStream(filePath)
            else -> CryptoUtils.instance.openDecryptedInputStream(filePath, hasIv)
        }
    }

    /**
     * Returns null when the path cannot be resolved or the file does not exist. The caller must
     * close the stream.
     */
    fun readStream(fileData: FileData): InputStream? {
        val path = FileType.getFilePath(fileData)
        if (path == null) {
            CoreLogger.logMessage(TAG, "read", "filepath is null or empty")

        } else {
            if (Files.exists(path))
                return openInputStream(path, fileData.fileEnum, fileData.hasIv)

            CoreLogger.logMessage(TAG, "read", "filepath does not exist for reading")
        }
        return null
    }

    fun readFully(fileData: FileData): ByteArray? {
        val stream = readStream(fileData)
        if (stream == null) {
            CoreLogger.logMessage(TAG, "readFully", "Input stream is null or empty")
            return null
        } else {
            return stream.use { it.readBytes() }
        }
    }

    /**
     * Returns false for an unresolvable path or a null message without touching disk.
     */
    fun writeFile(fileData: FileData): Boolean {
        val filePath = FileType.getFilePath(fileData)

        if (filePath == null) {
            CoreLogger.logMessage(TAG, "writeFile", "filepath is null or empty $fileData")
            return false
        }
        val message = fileData.message
        if (message == null) {
            CoreLogger.logMessage(TAG, "writeFile", "message is null $fileData")
            return false
        }

        return writeEncrypted(
            file = filePath,
            message = message,
            shouldAppend = fileData.append,
            fileEnum = fileData.fileEnum
        )

    }

    /**
     * The listener is called exactly once per item, even when writeFile throws. In that case
     * success is false and the exception is passed on.
     */
    override fun process(t: FileData) {
        var writeSuccess = false
        var error: Exception? = null
        try {
            writeSuccess = writeFile(t)
        } catch (e: Exception) {
            Log.e(TAG, "exception ${e.localizedMessage}")
            error = e
        } finally {
            t.writeListener?.onComplete(writeSuccess, error)
        }
        t.message?.let { logMessage(it) }

    }

    // Logging of the written message is disabled.
    private fun logMessage(message: String) {
    }

    private fun writeBytes(
        file: Path,
        message: String,
        shouldAppend: Boolean
    ) {
        // CREATE makes a missing file; the two modes differ only in append versus overwrite.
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
        Files.newOutputStream(file, *openOptions)
            .use { outputStream ->
                outputStream.write(message.toByteArray())
            }

    }

    private fun writeEncrypted(
        file: Path,
        message: String,
        shouldAppend: Boolean,
        fileEnum: FileType
    ): Boolean {
        try {

            // Parent folders are only created for a new file; an existing file implies they exist.
            if (!Files.exists(file))
                Files.createDirectories(file.parent)

            when (fileEnum) {
                FileType.INFO -> {
                    writeBytes(file, message, shouldAppend)
                }
                FileType.CORE_ENGINE_LOGGER -> {
                    val encryptedString = CryptoUtils.instance.encryptString(message, 1)
                    writeBytes(file, encryptedString, shouldAppend)
                }
                else -> {
                    // Other types go through the encrypting stream, which receives the append mode
                    // itself.
                    CryptoUtils.instance.openOutputStream(file, shouldAppend)
                        .use { outputStream ->
                            outputStream.write(message.toByteArray())
                        }
                }
            }
            return true
        } catch (e: Exception) {
            CoreLogger.logMessage(TAG, "writeToEncryptedFile", "Exception: ${e.localizedMessage}")
        }
        return false
    }
}
