package app.setup

fun startApp(appDeclaration: (ur.b_2.() -> Unit)?): ur.b_2 = ur.b_2.c.a().apply {
    appDeclaration?.invoke(this)
    // Runs after the declaration block, which is skipped when null.
    b()
}
