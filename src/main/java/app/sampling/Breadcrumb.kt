package app.sampling

/** The process's state while none of its processes is in the foreground. */
object Breadcrumb : AbstractBase()
