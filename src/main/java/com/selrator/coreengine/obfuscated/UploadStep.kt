/*
 * Names the upload-related steps; declaration order sets each constant's ordinal.
 */
package com.selrator.coreengine.obfuscated

enum class UploadStep {
    UPLOAD_ADID,
    UPLOAD_TRIPS,
    UPLOAD_COMMON_EVENT_PAYLOAD,
    CREATE_RAWDATA_ZIP,
    FINALIZE_COMMON_EVENTS,
    UPLOAD_RAW_DATA
}
