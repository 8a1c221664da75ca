/*
 * Gives static access to file operations on PathRequest objects through a single
 * FileStorageHandler that is created once. That handler gets an IO-dispatcher scope and a scope
 * that runs on the file-process executor. exists resolves the path itself, and every other call is
 * passed straight to the handler.
 */
package com.selrator.coreengine.obfuscated

import java.io.InputStream
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher


/**
 * Singleton for simplified file operations.
 *
 */
object FileAccess {

    /**
     * Built once, when the object is first initialised, by wrapping the executor that
     * ExecutorProvider returns.
     */
    private val job: ExecutorCoroutineDispatcher = ExecutorProvider.getFileProcessExecutor().asCoroutineDispatcher()
    private val scope: CoroutineScope = CoroutineScope(job)
    private val fileStore =
        FileStorageHandler(
            CoroutineScope(Dispatchers.IO),
            scope
        )


    @JvmStatic
    fun exists(fileData: PathRequest): Boolean {
        // If no path can be resolved, the call logs and returns false; the return inside run exits
        // exists itself.
        return PathResolver.getFilePath(fileData)?.let {
            Files.exists(it)
        } ?: run {
            CoreLogger.logMessage("Fmv1","exists", "Could not determine file path.")
            return false
        }
    }

    @JvmStatic
    fun openStream(fileData: PathRequest): InputStream? = fileStore.readStream(fileData)

    @JvmStatic
    fun readBytes(fileData: PathRequest): ByteArray? = fileStore.readFully(fileData)

    @JvmStatic
    fun write(fileData: PathRequest): Boolean = fileStore.writeFile(fileData)

    @JvmStatic
    fun preload(fileData: PathRequest) {
        // Queued: the write runs later on the file-process executor, which then calls the
        // request's write listener.
        fileStore.send(fileData)
    }

}
