package app.sampling

/** The process's state while one of its processes is in the foreground. */
object LocationFallback : AbstractBase()
