package app.insights

import app.state.BaseStateHolder

public class EmptyStringMapper public constructor(
  public val repository: SyncRepository,
) : (Any?) -> String {
  public override fun invoke(p1: Any?): String {
    // Non-BaseStateHolder input throws ClassCastException; otherwise the result is always an empty
    // string.
    val state = p1 as BaseStateHolder
    return ""
  }
}
