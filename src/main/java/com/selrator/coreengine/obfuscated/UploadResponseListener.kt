package com.selrator.coreengine.obfuscated

import android.content.Context

/**
 * A callback to receive the result of a file upload.
 */
interface UploadResponseListener {
    /**
     * Called when the upload of [fileName] succeeded.
     *
     * @param context A [Context].
     * @param responseCode The Http status code of the response.
     * @param fileName The name of the uploaded file.
     */
    fun onUploadSuccess(context: Context, responseCode: Int, fileName: String?)

    /**
     * Called when the upload of [fileName] failed.
     *
     * @param context A [Context].
     * @param responseCode A status code for the error that occurred.
     * @param fileName A name for the file on which an error occurred.
     */
    fun onUploadFailure(context: Context, responseCode: Int, fileName: String?)
}
