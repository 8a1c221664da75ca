/*
 * Groups an event type, intervals before and after its end, and a result listener.
 */
package com.selrator.coreengine.obfuscated

data class MemsDataRequest(
    val commonEventModule: AmdEventType,
    val intervalBeforeEventEnd: Long,
    val intervalAfterEventEnd: Long,
    val memsDataListener: MemsDataManager.MemsDataListener
)
