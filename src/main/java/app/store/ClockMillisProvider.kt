package app.store

object ClockMillisProvider : () -> Long {
  override fun invoke(): Long {
    // Wall-clock time, so values can jump when the device clock changes.
    return System.currentTimeMillis()
  }
}
