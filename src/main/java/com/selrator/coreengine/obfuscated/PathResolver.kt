/*
 * Maps each file kind in a PathRequest to a concrete path, choosing staging or production
 * locations from the engine's environment flag. getFilePath is the entry point and picks one of
 * two private resolvers, each an exhaustive when over the kind. Summary and payload kinds join a
 * per-environment directory with the request's path, trail and absolute kinds return that path
 * unchanged, and the rest come from fixed storage helpers.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.driving.CoreEngineManager
import java.nio.file.Path
import java.nio.file.Paths

enum class PathResolver {
    CORE_ENGINE_LOGGER,
    INFO,
    FILE_MOTION_MOCK,
    FILE_LOCATION_MOCK,
    FILE_TRANS_INFO,
    FILE_GEOFENCE_INFO,
    TRIP_PREAMBLE,
    GPS_TRAIL,
    COMMON_EVENT_SUMMARY,
    COMMON_EVENT_PAYLOAD,
    ABSOLUTE_PATH,;

    companion object {

        private fun resolveProductionPath(data: PathRequest) = when (data.getFileEnum()) {
            // Apart from the summary and payload directories, this logger entry is the only one
            // that differs from staging, taking its path from ProductionLogFileManager.
            CORE_ENGINE_LOGGER -> Paths.get(ProductionLogFileManager.getLogFilePath())
            INFO -> Paths.get(StoragePaths.getInfoFile())
            FILE_MOTION_MOCK -> Paths.get(StoragePaths.getMotionFile())
            FILE_LOCATION_MOCK -> Paths.get(StoragePaths.getLocationFile())
            FILE_TRANS_INFO -> Paths.get(StoragePaths.getTransitionFile())
            FILE_GEOFENCE_INFO -> Paths.get(StoragePaths.getGeofenceFile())
            TRIP_PREAMBLE -> Paths.get(StoragePaths.getResearchGpsFile())
            // resolve appends the request's relative path to the directory, but returns the
            // request's path unchanged if it is already absolute.
            COMMON_EVENT_SUMMARY -> Paths.get(StoragePaths.getProductionSummaryDir()).resolve(data.getPath())
            COMMON_EVENT_PAYLOAD -> Paths.get(StoragePaths.getProductionPayloadDir()).resolve(data.getPath())
            GPS_TRAIL, ABSOLUTE_PATH -> data.getPath()
        }

        private fun resolveStagingPath(data: PathRequest) = when (data.getFileEnum()) {
            CORE_ENGINE_LOGGER -> Paths.get(StoragePaths.getCoreEngineLogFile())
            INFO -> Paths.get(StoragePaths.getInfoFile())
            FILE_MOTION_MOCK -> Paths.get(StoragePaths.getMotionFile())
            FILE_LOCATION_MOCK -> Paths.get(StoragePaths.getLocationFile())
            FILE_TRANS_INFO -> Paths.get(StoragePaths.getTransitionFile())
            FILE_GEOFENCE_INFO -> Paths.get(StoragePaths.getGeofenceFile())
            TRIP_PREAMBLE -> Paths.get(StoragePaths.getResearchGpsFile())
            COMMON_EVENT_SUMMARY -> Paths.get(StoragePaths.getStagingSummaryDir()).resolve(data.getPath())
            COMMON_EVENT_PAYLOAD -> Paths.get(StoragePaths.getStagingPayloadDir()).resolve(data.getPath())
            GPS_TRAIL, ABSOLUTE_PATH -> data.getPath()
        }

        fun getFilePath(data: PathRequest): Path? {
            // Any exception from either resolver, such as an invalid path string, is logged with
            // the kind name and turned into a null result, so callers must handle null.
            return try {
                if (CoreEngineManager.isStagingEnv()) {
                    resolveStagingPath(data)
                } else {
                    resolveProductionPath(data)
                }
            } catch (e: Exception) {
                CoreLogger.logMessage(
                    "FIL_ENUM",
                    "getFilePath",
                    "Could not find Path for file type: ${data.getFileEnum().name}"
                )

                null
            }
        }
    }
}
