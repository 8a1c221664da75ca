package com.selrator.appex.driving.mock

import java.io.InputStream

/**
 * A source of one recorded sensor file for a mock trip.
 */
interface MockFileProvider {
    fun convertToStream(): InputStream?
}
