package app.contacts.dao

import com.google.gson.JsonParser

/**
 * Makes the JSON parser that ContactsLazyHolder keeps.
 */
object CallbackDefaults : () -> JsonParser {
    override fun invoke(): JsonParser = JsonParser()
}
