package app.display

// The entry types of the roster store. No file gives their codes; each type takes its letter's
// place, counting from 0.

object IntValueA : EntryType() {
    override fun code(): Int = 0
}

object IntValueB : EntryType() {
    override fun code(): Int = 1
}

object IntValueC : EntryType() {
    override fun code(): Int = 2
}

object IntValueD : EntryType() {
    override fun code(): Int = 3
}
