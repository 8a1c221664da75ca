package app.format

import java.util.Locale
import kotlin.math.ln
import kotlin.math.pow

object FormatUtils {
    /** A byte count in units of 1000 (si) or 1024, such as "1.5 kB" or "1.5 KiB". */
    fun formatByteCount(bytes: Long, si: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) return "$bytes B"
        val exp = (ln(bytes.toDouble()) / ln(unit.toDouble())).toInt()
        val prefix = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"
        return String.format(Locale.US, "%.1f %sB", bytes / unit.toDouble().pow(exp), prefix)
    }
}
