/*
 * Carries one file request: a fixed file kind and an optional message from the constructor, plus a
 * path, write listener, append flag and IV flag set through chained setters that each return this
 * instance for PathResolver and file writers to read.
 */
package com.selrator.coreengine.obfuscated

import java.nio.file.Path
import java.nio.file.Paths

class PathRequest(private val fileEnum: PathResolver, private val message: String? = null) {
    /**
     * Stays empty until setPath is called; the summary, payload, trail and absolute kinds all
     * resolve against it.
     */
    private var path: Path = Paths.get("")
    private var writeListener: FileWriteLogger? = null
    private var append: Boolean = false
    private var hasIv: Boolean = true

    fun setWriteListener(writeListener: FileWriteLogger): PathRequest {
        this.writeListener = writeListener
        return this
    }

    fun setAppend(append: Boolean): PathRequest {
        this.append = append
        return this
    }

    fun setPath(filePath: Path): PathRequest {
        this.path = filePath
        return this
    }

    fun setHasIv(hasIv: Boolean): PathRequest {
        this.hasIv = hasIv
        return this
    }

    fun getAppend() = append

    fun getWriteListener() = writeListener

    fun getFileEnum() = fileEnum

    fun getMessage() = message

    fun getPath() = path

    fun getHasIv() = hasIv

    /**
     * Only the kind and message count here, so requests that differ just in path or flags are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PathRequest) return false

        if (fileEnum != other.fileEnum) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fileEnum.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PathRequest(fileEnum=$fileEnum, message=$message)"
    }
}
