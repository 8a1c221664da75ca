package com.selrator.appex.service

/**
 * Schedules and cancels the SDK's keep-alive broadcast.
 */
interface KeepAliveManager {
    fun schedule()

    fun cancel()
}
