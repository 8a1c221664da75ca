package app.insights

object IsPositiveProvider : () -> Any? {
  override fun invoke(): Any? {
    // Every call hands back the same IsPositive singleton, never a new instance.
    return IsPositive
  }
}
