/*
 * Supplies mock data from a content URI through the context's content resolver; the returned
 * stream may be null, and a missing file throws FileNotFoundException.
 */
package com.selrator.appex.driving.mock

import android.content.Context
import android.net.Uri
import java.io.FileNotFoundException
import java.io.InputStream

class MockFileProviderStorageImpl(val context: Context, val uri: Uri) :
    MockFileProvider {

    @Throws(FileNotFoundException::class)
    override fun convertToStream(): InputStream? {
        return context.contentResolver.openInputStream(uri)
    }

    override fun toString(): String {
        return "Mock File Storage Provider: $uri"
    }

}
