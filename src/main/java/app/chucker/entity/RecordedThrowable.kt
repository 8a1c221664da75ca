/*
 * Holds one recorded throwable with its tag, date, class name, message and content, kept in
 * private vars and read through getters; equality covers all six fields.
 */
package app.chucker.entity

data class RecordedThrowable(
    private var id: Long?,
    private var tag: String?,
    private var date: Long?,
    private var clazz: String?,
    private var message: String?,
    private var content: String?
) {
    fun getClazz(): String? {
        return clazz
    }

    fun getContent(): String? {
        return content
    }

    fun getDate(): Long? {
        return date
    }

    fun getId(): Long? {
        return id
    }

    fun getMessage(): String? {
        return message
    }

    fun getTag(): String? {
        return tag
    }
}
