package app.koin3

interface KoinComponent {
    /**
     * A getter with no backing field, so it looks up again on every access.
     */
    val koin: ur.a_2 get() = js.b_2.a().get()
}
