package app.setup

// Adds the type to the definition's extra types and registers the definition under it.
fun <S : Any> xr.d_2<out S>.bindClass(clazz: po.d_2<S>): xr.d_2<out S> {
    a().f().g(a().f().f() + clazz)
    val name = xr.b_2.a(
            clazz,
            a().f().d(),
            a().f().e()
    )
    b().h(name, a())
    return this
}

/**
 * Extra types are extended once with the whole array, then each element is registered under its
 * own name, as bindClass does.
 */
fun xr.d_2<*>.bindClasses(classes: Array<out po.d_2<*>>): xr.d_2<*> {
    a().f().g(a().f().f() + classes)
    for (clazz in classes) {
        val name = xr.b_2.a(
                clazz,
                a().f().d(),
                a().f().e()
        )
        b().h(name, a())
    }
    return this
}
