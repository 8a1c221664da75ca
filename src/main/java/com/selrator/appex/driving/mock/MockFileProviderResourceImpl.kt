/*
 * Supplies mock data from a raw resource, opening a new stream on the resource id through the
 * context's resources on every call.
 */
package com.selrator.appex.driving.mock

import android.content.Context
import java.io.InputStream

class MockFileProviderResourceImpl(private val context: Context, val fileResourceId: Int) :
    MockFileProvider {

    override fun convertToStream(): InputStream {
        return context.resources.openRawResource(fileResourceId)
    }

    override fun toString(): String {
        return "Mock File Resource Provider: $fileResourceId"
    }

}
