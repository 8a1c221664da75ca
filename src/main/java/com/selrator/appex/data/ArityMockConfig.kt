/*
 * Holds the settings for a mock trip and copies the chosen sensor files into an app-private mock
 * directory under fixed names. The nested Builder collects the settings. Each add method wraps a
 * Uri in a file provider, and addDirectory picks files out of a folder tree by the sensor suffix
 * in their names. build copies the builder's current values into a config whose properties are
 * read-only. The copies exist only after writeFilesToMockDirectory runs: it empties the directory,
 * checks that the required files were picked, then streams each non-null provider into place.
 */
package com.selrator.appex.data

import android.content.Context
import android.net.Uri
import android.os.Build
import com.selrator.appex.core.io.copyInputStreamToFile
import com.selrator.appex.driving.mock.MockConfig
import com.selrator.appex.driving.mock.MockFileProvider
import com.selrator.appex.driving.mock.MockFileProviderStorageImpl
import java.io.File
import androidx.documentfile.provider.DocumentFile

/**
 * Defines Mock configuration that allows Fast-Mock or Sync Mock with or without
 * necessary components to be associated with it such as Location, Accelerometer,
 * etc with respect to the [cadence] as interval.
 *
 * @param mockDirectory data directory location
 * @param isFastMock true to fast mock mode, otherwise sync mock mode
 * @param cadence the mock interval
 */
class ArityMockConfig(
    override val mockDirectory: String,
    override val isFastMock: Boolean,
    override val cadence: Double,
    override val accelerometerFile: MockFileProvider?,
    override val gravityFile: MockFileProvider?,
    override val gyroscopeFile: MockFileProvider?,
    override val locationFile: MockFileProvider?,
    override val motionFile: MockFileProvider?,
    override val transitionFile: MockFileProvider?
) : MockConfig {

    private companion object {
        @Deprecated(
            message = "This has been specialized. Thus it's no longer possible to configure expected names",
            level = DeprecationLevel.WARNING
        )
        const val ACCELEROMETER_FILE_NAME = "_Accelerometer.csv"

        @Deprecated(
            message = "This has been specialized. Thus it's no longer possible to configure expected names",
            level = DeprecationLevel.WARNING
        )
        const val GRAVITY_FILE_NAME = "_Gravity.txt"

        @Deprecated(
            message = "This has been specialized. Thus it's no longer possible to configure expected names",
            level = DeprecationLevel.WARNING
        )
        const val GYROSCOPE_FILE_NAME = "_Gyroscope.csv"

        @Deprecated(
            message = "This has been specialized. Thus it's no longer possible to configure expected names",
            level = DeprecationLevel.WARNING
        )
        const val LOCATION_FILE_NAME = "_Location.csv"

        @Deprecated(
            message = "This has been specialized. Thus it's no longer possible to configure expected names",
            level = DeprecationLevel.WARNING
        )
        const val MOTION_FILE_NAME = "_Motion.txt"

        @Deprecated(
            message = "This has been specialized. Thus it's no longer possible to configure expected names",
            level = DeprecationLevel.WARNING
        )
        const val TRANSITION_FILE_NAME = "_Transition.txt"

        /**
         * addDirectory looks for these anywhere in a picked file's name, ignoring case, and
         * writeFilesToMockDirectory adds an extension to them to name the copies it writes.
         */
        private const val ACCELEROMETER_SUFFIX = "_Accelerometer"
        private const val GRAVITY_SUFFIX = "_Gravity"
        private const val GYROSCOPE_SUFFIX = "_Gyroscope"
        private const val LOCATION_SUFFIX = "_Location"
        private const val MOTION_SUFFIX = "_Motion"
        private const val TRANSITION_SUFFIX = "_Transition"
    }

    /**
     * Deletes only the direct children of the mock directory and ignores each result, and
     * File.delete fails on a non-empty subdirectory, so such folders stay. listFiles returns null
     * when the path is missing or is not a directory, and then nothing is deleted.
     */
    private fun clearDestinationDirectory() {
        File(mockDirectory).listFiles()?.let {
            for (file in it) {
                file.delete()
            }
        }
    }

    /**
     * A selection is usable only with a location file plus a transition file on Android 12 (API
     * 31) and later, or a motion file below that. For example, location and motion pass on API 30,
     * but the same pair fails on API 31 because transition is null.
     */
    private fun isValidDirectorySelected(): Boolean {
        return locationFile != null && (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            transitionFile != null
        } else {
            motionFile != null
        })
    }

    /**
     * Writes one provider's stream to mockDirectory/fileName. A null provider or a null stream
     * writes nothing and gives null. use closes the stream even when the copy throws, but the
     * exception still reaches writeFilesToMockDirectory and stops the remaining copies.
     */
    private fun saveFile(fileProvider: MockFileProvider?, fileName: String) =
        fileProvider?.let { file1 ->
            file1.convertToStream()?.use { tripStream ->
                val tripFile = File(mockDirectory, fileName)
                tripFile.copyInputStreamToFile(tripStream)
                tripStream.close()
            }
        }

    override fun toString(): String {
        return "Mock Config: " +
                "\nDirectory: $mockDirectory" +
                "\nFast Mock?: $isFastMock" +
                "\nCadence: $cadence" +
                "\nAccelerometer File: $accelerometerFile" +
                "\nGravity File: $gravityFile" +
                "\nGyroscope File: $gyroscopeFile" +
                "\nLocation File: $locationFile" +
                "\nMotion File: $motionFile"
    }

    /**
     * mkdirs makes sure the destination exists before anything is listed or written. The directory
     * is emptied before the validity check, so files from an earlier run do not mix with new ones,
     * and an invalid selection leaves it empty rather than holding the old trip.
     */
    override fun writeFilesToMockDirectory() {
        File(mockDirectory).mkdirs()
        clearDestinationDirectory()

        if (!isValidDirectorySelected()) {
            return
        }

        // Each copy gets a fixed name whatever the picked file was called. For example, a picked
        // "Trip1_Location.csv" is written as "_Location.csv". The copy order follows these lines,
        // so a failure part way leaves only the earlier copies.
        saveFile(accelerometerFile, "$ACCELEROMETER_SUFFIX.csv")
        saveFile(gravityFile, "$GRAVITY_SUFFIX.txt")
        saveFile(locationFile, "$LOCATION_SUFFIX.csv")
        saveFile(motionFile, "$MOTION_SUFFIX.txt")
        saveFile(transitionFile, "$TRANSITION_SUFFIX.txt")
        saveFile(gyroscopeFile, "$GYROSCOPE_SUFFIX.csv")
    }

    /**
     * Defines helper for [ArityMockConfig] to add files in a more consistent and properly
     * defined way
     *
     * @param context used to resolve the selected files and the data directory
     */
    class Builder(private val context: Context) {

        private companion object {
            @Deprecated(
                message = "No longer configurable",
                level = DeprecationLevel.WARNING
            )
            const val MOCK_FOLDER = "mock_trip"

            @Deprecated(
                message = "No longer configurable",
                level = DeprecationLevel.WARNING
            )
            const val DEFAULT_CADENCE = 0.1
        }

        private val separator = File.separator

        /**
         * Always the mock_trip folder under the app's filesDir, ending in a separator; callers
         * have no setter for it.
         */
        private val mockDirectory = context.filesDir.absolutePath + separator + MOCK_FOLDER + separator

        private var isFastMock = false

        /**
         * Stays at 0.1 unless setCadence changes it.
         */
        private var cadence = DEFAULT_CADENCE

        /**
         * Each provider field stays null until its add method or addDirectory sets it, and a later
         * call replaces an earlier value.
         */
        private var accelerometerFile: MockFileProvider? = null

        private var gravityFile: MockFileProvider? = null

        private var gyroscopeFile: MockFileProvider? = null

        private var locationFile: MockFileProvider? = null

        private var motionFile: MockFileProvider? = null

        private var transitionFile: MockFileProvider? = null

        /**
         * Set the mock interval
         *
         * @param cadence interval
         */
        fun setCadence(cadence: Double) = apply { this.cadence = cadence }

        /**
         * Set the mock mode
         *
         * @param isFastMock true to fast mock mode, otherwise sync mock mode
         */
        fun setFastMock(isFastMock: Boolean = true) = apply { this.isFastMock = isFastMock }

        /**
         * Specify file corresponding to accelerometer
         *
         * @param fileLocation
         */
        fun addAccelerometerFile(fileLocation: Uri) = apply { this.accelerometerFile = MockFileProviderStorageImpl(context, fileLocation) }

        /**
         * Specify file corresponding to gravity
         *
         * @param fileLocation
         */
        fun addGravityFile(fileLocation: Uri) = apply { this.gravityFile = MockFileProviderStorageImpl(context, fileLocation) }

        /**
         * Specify file corresponding to gyroscope
         *
         * @param fileLocation
         */
        fun addGyroscopeFile(fileLocation: Uri) = apply { this.gyroscopeFile = MockFileProviderStorageImpl(context, fileLocation) }

        /**
         * Specify file corresponding to locations
         *
         * @param fileLocation
         */
        fun addLocationFile(fileLocation: Uri) = apply { this.locationFile = MockFileProviderStorageImpl(context, fileLocation) }

        /**
         * Specify file corresponding to motion
         *
         * @param fileLocation
         */
        fun addMotionFile(fileLocation: Uri) = apply { this.motionFile = MockFileProviderStorageImpl(context, fileLocation) }

        /**
         * Specify file corresponding to transition
         *
         * @param fileTransition
         */
        fun addTransitionFile(fileTransition: Uri) = apply { this.transitionFile = MockFileProviderStorageImpl(context, fileTransition) }

        /**
         * Convenience function that provides the ability to identify/search files for the desired directories.
         *
         * @param directoryPath
         */
        fun addDirectory(directoryPath: Uri) = apply {
            // The lambda's mockDirectory is the picked folder tree, not the builder's destination
            // path. When fromTreeUri returns null, no file is added.
            DocumentFile.fromTreeUri(context, directoryPath)?.also { mockDirectory ->
                mockDirectory.listFiles().forEach {
                    // Each child goes to the first suffix it contains, in the order shown, so a
                    // name holding both "_Gravity" and "_Location" counts as gravity. Children
                    // with a null name or no matching suffix are skipped. When two children match
                    // the same suffix, the one listed later wins.
                    when {
                        it.name?.contains(ACCELEROMETER_SUFFIX, true) == true -> this.addAccelerometerFile(it.uri)
                        it.name?.contains(GRAVITY_SUFFIX, true) == true -> this.addGravityFile(it.uri)
                        it.name?.contains(LOCATION_SUFFIX, true) == true -> this.addLocationFile(it.uri)
                        it.name?.contains(MOTION_SUFFIX, true) == true -> this.addMotionFile(it.uri)
                        it.name?.contains(TRANSITION_SUFFIX, true) == true -> this.addTransitionFile(it.uri)
                        it.name?.contains(GYROSCOPE_SUFFIX, true) == true -> this.addGyroscopeFile(it.uri)
                    }
                }
            }
        }

        /**
         * Construct concrete [MockConfig] instance
         */
        fun build() = ArityMockConfig(
            mockDirectory,
            isFastMock,
            cadence,
            accelerometerFile,
            gravityFile,
            gyroscopeFile,
            locationFile,
            motionFile,
            transitionFile
        )
    }
}
