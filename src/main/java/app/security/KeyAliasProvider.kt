package app.security

import android.content.Context

/**
 * Names the master key of each encrypted preferences file: one alias a file, under the app's
 * package name.
 */
object KeyAliasProvider {
    fun getMasterKeyAlias(context: Context, key: String): String = context.packageName + "." + key
}
