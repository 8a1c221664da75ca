package app.store

import app.codes.Code0
import app.codes.Code1
import app.codes.Code2
import app.codes.Code3
import app.codes.Code4
import app.codes.Code5
import app.codes.Code6
import app.codes.Code7
import app.codes.Flags

/**
 * Turns a stored status number back into its code; adapters store a code's bits.
 */
class StatusConverter {
    fun fromIndex(index: Int): Flags =
        listOf(Code0.INSTANCE, Code1.INSTANCE, Code2.INSTANCE, Code3.INSTANCE, Code4.INSTANCE, Code5.INSTANCE, Code6.INSTANCE, Code7.INSTANCE)[index]
}
