package app.config3

// The counters a roster entry's pass count names. Each size is the number that ConfigLookup gives
// under one of this package's three keys, looked up once.

object CounterFirst : AbstractCounter() {
    private val value by lazy(ConstantSupplier8663)

    override fun size(): Int = value.toString().toInt()
}

object CounterSecond : AbstractCounter() {
    private val value by lazy(ConstantSupplier45003)

    override fun size(): Int = value.toString().toInt()
}

object CounterThird : AbstractCounter() {
    private val value by lazy(ConstantSupplier3275162)

    override fun size(): Int = value.toString().toInt()
}
