/*
 * Task that startMockTrip runs once the killswitch check passes: the mock config writes its files
 * first, then the engine starts a mock trip from that directory with its isFastMock and cadence
 * settings.
 */
package com.selrator.appex

import com.selrator.appex.driving.mock.MockConfig

internal class StartMockTripAction(
    private val mockConfig: MockConfig,
    private val impl: ArityAppImpl
) : () -> Unit {
    override fun invoke() {
        mockConfig.writeFilesToMockDirectory()

        impl.driving.startMockTrip(mockConfig.mockDirectory, mockConfig.isFastMock, mockConfig.cadence)
    }
}

internal fun startMockTripTask(mockConfig: MockConfig, impl: ArityAppImpl): () -> Unit = StartMockTripAction(mockConfig, impl)
