package app.setup

/**
 * The declaration block runs at once on the new instance.
 */
fun module(
        createdAtStart: Boolean = false,
        moduleDeclaration: cs.a_2.() -> Unit
): cs.a_2 = cs.a_2(createdAtStart).apply { this.moduleDeclaration() }
