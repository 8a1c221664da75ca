package app.insights

object IsPositive : (Any?) -> Boolean {
  override fun invoke(p1: Any?): Boolean {
    // Non-Number input, including null, throws ClassCastException; toInt truncates, so 0.9 gives
    // false.
    return (p1 as Number).toInt() > 0
  }
}
