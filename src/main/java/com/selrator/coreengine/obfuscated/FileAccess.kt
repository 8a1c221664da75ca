package com.selrator.coreengine.obfuscated

import java.io.InputStream
import java.nio.file.Files
import rq.b1_2
import rq.m0_2
import rq.n0_2
import rq.n1_2
import rq.p1_2

/**
 * Singleton for simplified file operations.
 *
 */
object FileAccess {

    /**
     * File work is tied to a job on the file-process executor. The handler also gets a second
     * scope built separately.
     */
    private val job: n1_2 = p1_2.b(ExecutorProvider.fileProcessExecutor)
    private val scope: m0_2 = n0_2.a(job)
    private val fileStore =
        FileStorageHandler(
            n0_2.a(b1_2.b()),
            scope
        )


    @JvmStatic
    fun exists(fileData: FileData): Boolean {
        // A path that cannot be resolved is logged and reported as not existing instead of
        // throwing.
        return FileType.resolvePath(fileData)?.let {
            Files.exists(it)
        } ?: run {
            CoreLogger.logMessage("Fmv1","exists", "Could not determine file path.")
            return false
        }
    }

    @JvmStatic
    fun openStream(fileData: FileData): InputStream = fileStore.readStream(fileData)

    @JvmStatic
    fun readBytes(fileData: FileData): ByteArray = fileStore.readFully(fileData)

    @JvmStatic
    fun delete(fileData: FileData): Boolean = fileStore.writeFile(fileData)

    @JvmStatic
    fun preload(fileData: FileData) {
        // The returned stream is not kept.
        fileStore.readStream(fileData)
    }

}
