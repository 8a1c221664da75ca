/*
 * Supplies mock data from a packaged asset, opening a new stream on the named asset each time
 * convertToStream is called.
 */
package com.selrator.appex.driving.mock

import android.content.Context
import java.io.IOException
import java.io.InputStream

class MockFileProviderAssetImpl(private val context: Context, val assetName: String) :
    MockFileProvider {

    /**
     * Fetched from the context on first use, then reused for every later open.
     */
    private val assetManager by lazy {
        context.assets
    }

    @Throws(IOException::class)
    override fun convertToStream(): InputStream {
        return assetManager.open(assetName)
    }

    override fun toString(): String {
        return "Mock File Asset Provider: $assetName"
    }

}
