package app.consent2

/** A purpose's or vendor's consent in the consent list. */
enum class ConsentStatus {
    APPROVED,
    REJECTED,
    MANDATORY,
    LEGITIMATE;

    companion object {
        /** From the consent data's status: 1 given, 0 refused, 2 always on, 3 legitimate interest. */
        fun of(status: Int) = when (status) {
            1 -> APPROVED
            2 -> MANDATORY
            3 -> LEGITIMATE
            else -> REJECTED
        }
    }
}
