package app.koin3

interface ScopedKoinComponent : KoinComponent {
    /**
     * Implementers must supply this; the interface gives no default.
     */
    val scope: gs.a_2
}
