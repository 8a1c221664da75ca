package com.selrator.appex.driving.mock

/**
 * Describes one mock playback source. A null provider means that stream is not supplied, so a
 * config may provide any subset of location, motion, transition and sensor data. mockDirectory
 * names where writeFilesToMockDirectory puts the copies.
 */
interface MockConfig {
    /**
     * The cadence of the mock data.
     */
    val cadence: Double

    /**
     * Provides object to load the location data.
     * This object is used to get a handle, or stream, of the data.
     */
    val locationFile: MockFileProvider?

    /**
     * Provides object to load the motion data.
     * This object is used to get a handle, or stream, of the data file.
     */
    val motionFile: MockFileProvider?

    /**
     * Provides object to load the transition data.
     * This object is used to get a handle, or stream, of the data file.
     */
    val transitionFile: MockFileProvider?

    /**
     * Provides object to load the accelerometer data.
     * This object is used to get a handle, or stream, of the data file.
     */
    val accelerometerFile: MockFileProvider?

    /**
     * Provides object to load the gyroscope data.
     * This object is used to get a handle, or stream, of the data file.
     */
    val gyroscopeFile: MockFileProvider?

    /**
     * Provides object to load the gravity data.
     * This object is used to get a handle, or stream, of the data file.
     */
    val gravityFile: MockFileProvider?

    /**
     * Returns the directory where the mock data exists currently.
     */
    val mockDirectory: String

    /**
     * Indicates if the mock playback of the data at as fast as possible.
     */
    val isFastMock: Boolean

    /**
     * Writes all the configured files into the directory where the configured mock files can
     * be known.
     *
     *
     * @see [mockDirectory]
     */
    fun writeFilesToMockDirectory()
}
