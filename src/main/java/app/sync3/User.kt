package app.sync3

import app.codes.Flags
import app.state.BaseStateHolder

/** Picks a user's records: those of the name and flags given. */
class User(private val name: String, private val flags: Flags) : (Any?) -> Boolean {
    override fun invoke(record: Any?): Boolean =
        record is BaseStateHolder && record.name == name && record.flags() == flags
}
