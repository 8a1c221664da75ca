package util

import android.content.Context
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.ixtaren.internal.api.Fson
import java.io.File

/** JSON files in the app's private files. */
object JsonFiles {

    /**
     * The file's value, read with the type given, or null when the file is absent or cannot be
     * read; with deleteOnFailure, a file that cannot be read is deleted. The mode is Context's
     * file mode, which reading leaves aside.
     */
    @JvmStatic
    fun <T> readJson(context: Context, fileName: String, mode: Int, type: TypeToken<T>, deleteOnFailure: Boolean): T? {
        val file = File(context.filesDir, fileName)
        if (!file.exists()) {
            return null
        }
        return try {
            Fson.fromJson(file.readText(), type)
        } catch (e: JsonParseException) {
            if (deleteOnFailure) {
                file.delete()
            }
            null
        }
    }
}
