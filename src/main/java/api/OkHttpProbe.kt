/*
 * Reports whether an OkHttpClient can be built; a throwing constructor yields false.
 */
package api

import okhttp3.OkHttpClient

object OkHttpProbe : () -> Boolean {
    override fun invoke(): Boolean =
        runCatching { OkHttpClient() }.getOrNull() != null
}
